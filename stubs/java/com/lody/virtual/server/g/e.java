// Stand-in for VirtualApp's package settings (obfuscated server.g.e): paths, app id, times and per-user state.
package com.lody.virtual.server.g;

import android.util.SparseArray;

public class e {
    public String a;    // package name
    public String b;    // apk path
    public String c;    // native library path
    public boolean d;   // runs from the host's own install
    public int f;       // app id
    public long g;      // first install time
    public long h;      // last update time

    // per user: {launched, hidden, installed}
    private final SparseArray<boolean[]> users = new SparseArray<>();

    public synchronized void a(int userId, boolean launched, boolean hidden, boolean installed) {
        users.put(userId, new boolean[]{launched, hidden, installed});
    }

    public synchronized boolean isLaunched(int userId) {
        boolean[] s = users.get(userId);
        return s != null && s[0];
    }

    public synchronized void setLaunched(int userId) {
        boolean[] s = users.get(userId);
        if (s != null) s[0] = true;
    }

    public synchronized int[] installedUsers() {
        int n = 0;
        int[] ids = new int[users.size()];
        for (int k = 0; k < users.size(); k++) {
            if (users.valueAt(k)[2]) ids[n++] = users.keyAt(k);
        }
        return java.util.Arrays.copyOf(ids, n);
    }
}
