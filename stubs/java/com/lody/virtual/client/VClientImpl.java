// Stand-in for VirtualApp's client (VClientImpl): binds a virtual app's process to its application.
package com.lody.virtual.client;

import android.content.pm.ApplicationInfo;
import android.os.ConditionVariable;

import com.lody.virtual.client.ipc.VPackageManager;

public class VClientImpl {
    private static VClientImpl client = new VClientImpl();

    protected AppBindData mBoundApplication;

    public static VClientImpl get() {
        return client;
    }

    // makes the given client (a subclass with the app's hooks) the engine's client
    public static void set(VClientImpl c) {
        client = c;
    }

    public void bindApplication(String packageName, String processName) {
        ConditionVariable lock = new ConditionVariable();
        try {
            bindApplicationNoCheck(packageName, processName, lock);
        } finally {
            lock.open();
        }
    }

    protected void bindApplicationNoCheck(String packageName, String processName, ConditionVariable lock) {
        AppBindData data = new AppBindData();
        data.processName = processName;
        data.appInfo = VPackageManager.get().getApplicationInfo(packageName, 0, 0);
        mBoundApplication = data;
        startIOUniformer();
        lock.open();
    }

    // the app's file paths go to its own data directory
    protected void startIOUniformer() {
        com.lody.virtual.b.b.a(0, mBoundApplication.appInfo.packageName);
    }

    public static class AppBindData {
        public String processName;
        public ApplicationInfo appInfo;
    }
}
