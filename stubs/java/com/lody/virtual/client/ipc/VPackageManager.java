// Stand-in for VirtualApp's VPackageManager: package, application and activity info of installed virtual apps.
package com.lody.virtual.client.ipc;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lody.virtual.server.g.b.b;
import com.lody.virtual.server.g.c;
import com.lody.virtual.server.g.e;

/**
 * Reads the package cache directly and ignores flags, so signatures are always filled in;
 * VirtualApp's VPackageManager instead asks its package service over IPC, which applies the flags.
 */
public class VPackageManager {
    private static final VPackageManager instance = new VPackageManager();

    public static VPackageManager get() {
        return instance;
    }

    public PackageInfo getPackageInfo(String pkg, int flags, int userId) {
        b p = c.a(pkg);
        if (p == null) return null;
        PackageInfo info = new PackageInfo();
        info.packageName = p.m;
        info.versionCode = p.r;
        info.signatures = p.k;
        info.applicationInfo = getApplicationInfo(pkg, flags, userId);
        info.firstInstallTime = ((e) p.v).g;
        info.lastUpdateTime = ((e) p.v).h;
        return info;
    }

    public ApplicationInfo getApplicationInfo(String pkg, int flags, int userId) {
        b p = c.a(pkg);
        if (p == null) return null;
        e setting = (e) p.v;
        ApplicationInfo info = new ApplicationInfo(p.applicationInfo);
        info.sourceDir = info.publicSourceDir = setting.b;
        info.nativeLibraryDir = setting.c;
        info.dataDir = com.lody.virtual.b.b.a(userId, pkg).getPath();
        info.uid = userId * com.lody.virtual.b.c.PER_USER_RANGE + setting.f;
        return info;
    }

    public ActivityInfo getActivityInfo(ComponentName component, int flags, int userId) {
        b p = c.a(component.getPackageName());
        if (p == null) return null;
        for (ActivityInfo a : p.activities) {
            if (a.name.equals(component.getClassName())) {
                ActivityInfo info = new ActivityInfo(a);
                info.applicationInfo = getApplicationInfo(p.m, flags, userId);
                return info;
            }
        }
        return null;
    }
}
