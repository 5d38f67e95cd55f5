// Stand-in for VirtualApp's environment (obfuscated b.b): the engine's directories under the host app's data directory.
package com.lody.virtual.b;

import com.lody.virtual.client.core.VirtualCore;

import java.io.File;

public class b {
    private static File dir(String path) {
        File f = new File(new File(VirtualCore.get().getContext().getDataDir(), "virtual"), path);
        f.mkdirs();
        return f;
    }

    // prepares the directory tree
    public static void a() {
        dir("data/app");
        dir("data/user/0");
        dir("opt");
    }

    // the engine's own files
    public static File m() {
        return dir("system");
    }

    // an app's install directory (base.apk, lib/)
    public static File c(String pkg) {
        return new File(dir("data/app"), pkg);
    }

    // an app's optimized dex file
    public static File b(String pkg) {
        return new File(dir("opt"), pkg + ".dex");
    }

    // an app's data directory for one user
    public static File a(int userId, String pkg) {
        return dir("data/user/" + userId + "/" + pkg);
    }
}
