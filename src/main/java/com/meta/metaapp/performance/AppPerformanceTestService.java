/*
 * Runs a test service that, once started, listens for a broadcast named after the package plus
 * _TEST_SERVICE and starts or kills an app in the virtual environment on request. A start request
 * does three things: it records the package path, prepares the package through MetaCore without a
 * progress listener, and then opens LoadingActivity or reports a launch failure to the performance
 * tracker. A stop request kills the app for user 0.
 */
package com.meta.metaapp.performance;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.lody.virtual.c.a_2;
import com.lody.virtual.client.core.VirtualCore;
import com.meta.metaapp.home.activities.LoadingActivity;

import core.meta.app.installer.AppInfo;
import core.performance.LaunchPerformance;
import core.virtual.app.ex.MetaCore;

public class AppPerformanceTestService extends Service {

    private PerformanceBroadcastReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String broadcastName = getPackageName() + "_TEST_SERVICE";
        // Only a sender holding DUMP (the shell, the system) reaches the receiver.
        if (receiver == null) {
            receiver = new PerformanceBroadcastReceiver();
            registerReceiver(receiver, new IntentFilter(broadcastName), Manifest.permission.DUMP, null);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) unregisterReceiver(receiver);
        super.onDestroy();
    }

    class PerformanceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras: pkg names the app, type selects start or stop, and path is handed to
            // MetaCore for that package on start.
            String pkg = intent.getStringExtra("pkg");
            String type = intent.getStringExtra("type");
            String path = intent.getStringExtra("path");
            switch (type) {
                case "start":
                    MetaCore.get().performanceStartApp(pkg);
                    AppInfo info = new AppInfo();
                    info.packageName = pkg;
                    MetaCore.get().putPackagePath(pkg, path);
                    // Without a listener no progress is reported; when field a is true the app
                    // opens for user 0, otherwise d becomes the message of the failure.
                    a_2 installResult = MetaCore.get().prelaunchPackage(info, null);
                    if(installResult.a){
                        LoadingActivity.start(VirtualCore.get().getContext(), pkg,0);
                    }
                    else
                        MetaCore.get().performanceActionFailed(LaunchPerformance.LAUNCH,
                                new Throwable(installResult.d));
                    break;
                case "stop":
                    VirtualCore.get().killApp(pkg, 0);
                    break;
            }
        }
    }
}
