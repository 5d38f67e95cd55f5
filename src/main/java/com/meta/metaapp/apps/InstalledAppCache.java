/*
 * Memoizes AppItem objects for apps installed in the virtualization engine, keyed by package name
 * and built from the engine's info for user 0. Both methods lock the same map, and the nested lock
 * in load re-enters that monitor. An unknown package returns null and is not cached, so the engine
 * is queried again on the next call.
 */
package com.meta.metaapp.apps;

import com.lody.virtual.client.core.VirtualCore;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.home.appinfo.AppItem;

import java.util.HashMap;
import java.util.Map;

public class InstalledAppCache {

    private static final InstalledAppCache instance = new InstalledAppCache();
    private final Map<String, AppItem> cache = new HashMap<>();

    public static InstalledAppCache getInstance() {
        return instance;
    }

    public AppItem getOrLoad(String pkg) {
        synchronized (cache) {
            AppItem item = cache.get(pkg);
            if (item == null) {
                item = load(pkg);
            }
            return item;
        }
    }

    private AppItem load(String pkg) {
        AppItem item;
        com.lody.virtual.c.b info = VirtualCore.get().getInstalledAppInfo(pkg, 0);
        if (info != null) {
            item = new AppItem(MyApp.getInstance(), info);
            synchronized (cache) {
                cache.put(pkg, item);
            }
            return item;
        } else {
            return null;
        }
    }
}
