// Stand-in for VirtualApp's package cache (obfuscated server.g.c): the installed packages, filled by installs.
package com.lody.virtual.server.g;

import com.lody.virtual.server.g.b.b;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class c {
    private static final Map<String, b> packages = new LinkedHashMap<>();

    public static synchronized b a(String pkg) {
        return packages.get(pkg);
    }

    public static synchronized void a(b pkg, e setting) {
        pkg.v = setting;
        packages.put(pkg.m, pkg);
    }

    public static synchronized b c(String pkg) {
        return packages.remove(pkg);
    }

    public static synchronized List<b> all() {
        return new ArrayList<>(packages.values());
    }
}
