// Stand-in for VirtualApp's app-manager service (obfuscated server.g.i): uids, the installed-package list,
// install notices and uninstall over the package cache.
package com.lody.virtual.server.g;

import android.util.Log;

import com.lody.virtual.server.b.k;
import com.lody.virtual.server.g.b.b;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class i {
    private static i instance;

    protected final UidSystem a_4 = new UidSystem();
    protected final PackageList b_3 = new PackageList();

    public i() {
        instance = this;
    }

    public static i get() {
        return instance;
    }

    // makes the installed apk readable by the app's processes
    protected void a(File apk) {
        apk.setReadable(true, false);
    }

    // tells that a package was installed (userId -1: all users)
    protected void a(e setting, int userId) {
        Log.i("VAppManager", "installed " + setting.a + " for user " + userId);
    }

    public boolean uninstallPackage(String pkg) {
        if (c.a(pkg) == null) return false;
        k.get().killAppByPkg(pkg, -1);
        c.c(pkg);
        com.lody.virtual.a.d.i.deleteDir(com.lody.virtual.b.b.a(0, pkg));
        com.lody.virtual.b.b.b(pkg).delete();
        b_3.d();
        return true;
    }

    public static class UidSystem {
        private static final int FIRST_UID = 10000;
        private final Map<String, Integer> uids = new HashMap<>();
        private int lastUid;

        public synchronized void a() {
            uids.clear();
            lastUid = FIRST_UID - 1;
        }

        public synchronized int a(b pkg) {
            Integer uid = uids.get(pkg.m);
            if (uid == null) {
                uid = ++lastUid;
                uids.put(pkg.m, uid);
            }
            return uid;
        }
    }

    // writes the installed packages and their apk paths to packages.list
    public static class PackageList {
        public void d() {
            try (FileWriter w = new FileWriter(new File(com.lody.virtual.b.b.m(), "packages.list"))) {
                for (b pkg : c.all()) {
                    w.write(pkg.m + " " + ((e) pkg.v).b + "\n");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
