// Stand-in for VirtualApp's VActivityManager: the client side of launching a virtual app's activity.
package com.lody.virtual.client.ipc;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.server.b.k;

public class VActivityManager {
    private static VActivityManager manager = new VActivityManager();

    public static VActivityManager get() {
        return manager;
    }

    // makes the given manager (a subclass with the app's hooks) the engine's activity manager
    public static void set(VActivityManager am) {
        manager = am;
    }

    // -1: the intent names no activity of an installed virtual app
    public int startActivity(Intent intent, int userId) {
        ActivityInfo info = intent.getComponent() == null ? null
                : VPackageManager.get().getActivityInfo(intent.getComponent(), 0, userId);
        if (info == null) return -1;
        return startActivity(intent, info, null, null, null, -1, userId);
    }

    public int startActivity(Intent intent, ActivityInfo info, IBinder resultTo, Bundle options, String resultWho, int requestCode, int userId) {
        return k.get().startActivity(intent, info, resultTo, options, resultWho, requestCode, userId);
    }

    public ActivityClientRecord onActivityCreate(ComponentName component, ComponentName caller, IBinder token,
                                                 ActivityInfo info, Intent intent, String resolvedType,
                                                 int taskId, int userId, int startId) {
        VirtualCore.UiCallback callback = VirtualCore.get().takeUiCallback(intent);
        if (callback != null) {
            try {
                callback.a(info.packageName, userId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return new ActivityClientRecord(token, info, intent);
    }

    // the host resumed an activity of a virtual app; the engine keeps no state of its own for it
    public void onActivityResumed(Activity a) {
    }
}
