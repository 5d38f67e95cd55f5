// Stand-in for VirtualApp's InstalledAppInfo: an installed app as its package settings show it.
package com.lody.virtual.remote;

import android.content.pm.ApplicationInfo;

import com.lody.virtual.client.ipc.VPackageManager;
import com.lody.virtual.server.g.e;

public class InstalledAppInfo {
    public String packageName;
    private final e setting;

    public InstalledAppInfo(e setting) {
        this.setting = setting;
        packageName = setting.a;
    }

    public boolean isLaunched(int userId) {
        return setting.isLaunched(userId);
    }

    public int[] getInstalledUsers() {
        return setting.installedUsers();
    }

    public ApplicationInfo getApplicationInfo(int userId) {
        return VPackageManager.get().getApplicationInfo(packageName, 0, userId);
    }
}
