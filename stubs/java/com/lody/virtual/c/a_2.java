// Stand-in for VirtualApp's install result (obfuscated c.a_2).
package com.lody.virtual.c;

public class a_2 {
    public boolean a;   // success
    public boolean b;   // was an update
    public String c;    // package name
    public String d;    // error

    public static a_2 a(String error) {
        a_2 r = new a_2();
        r.d = error;
        return r;
    }
}
