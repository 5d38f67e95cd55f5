// Stand-in for VirtualApp's user handle (obfuscated b.c): uid arithmetic.
package com.lody.virtual.b;

public class c {
    public static final int PER_USER_RANGE = 100000;

    // the app id part of a uid
    public static int b(int uid) {
        return uid % PER_USER_RANGE;
    }
}
