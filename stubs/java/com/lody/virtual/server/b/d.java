// Stand-in for VirtualApp's broadcast system (obfuscated server.b.d): keeps which installed packages have been
// started for broadcasts.
package com.lody.virtual.server.b;

import com.lody.virtual.server.g.b.b;

import java.util.HashSet;
import java.util.Set;

public class d {
    private static final d instance = new d();
    private final Set<String> started = new HashSet<>();

    public static d a() {
        return instance;
    }

    public synchronized void a(b pkg) {
        started.add(pkg.m);
    }
}
