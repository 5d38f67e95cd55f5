/*
 * Shows the recommended apps and starts them inside the virtual environment. startApp asks for
 * storage read permission. launchOrInstall then either launches an app already installed in
 * VirtualCore, or prepares it through MetaCore.prelaunchPackage in a deferred task that reports
 * progress to the view through a ProgressListener. currentApp and progressListener persist between
 * calls: a repeated tap on the app being prepared is ignored, and a different app interrupts the
 * earlier preparation. The start and the finish of each preparation are sent as TCAgent events.
 */
package com.meta.metaapp.home.launch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.lody.virtual.GmsSupport;
import com.lody.virtual.c.a_2;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.home.activities.LoadingActivity;
import com.meta.metaapp.home.callback.TaskRunner;
import com.meta.metaapp.apps.AppListManager;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.utils.ToastUtils;
import com.meta.metaapp.viewimpl.AppListContract;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tendcloud.tenddata.TCAgent;

import core.meta.app.installer.AppInfo;
import core.meta.app.progress.ProgressListener;
import core.utils.debug.Debug;
import core.virtual.app.ex.MetaCore;

import java.util.HashMap;
import java.util.Map;

import jonathanfinerty.once.Once;

public class GameLauncherPresenter implements AppListContract.Presenter {

    /**
     * Set when a preparation starts and when its listener reports completion; their difference is
     * sent as TimeSpent.
     */
    private long endTime;
    private long startTime;
    private AppListContract.View view;
    private Activity activity;
    private AppListManager appListManager;
    /**
     * Written by the deferred task and read by its done callback; reset to null before each
     * preparation.
     */
    private a_2 launchResult;
    /**
     * Listener of the most recent preparation; older listeners compare themselves against it and
     * stop updating the view.
     */
    private ProgressListener progressListener = null;
    /**
     * App whose preparation is running, or null; cleared by release and by the done callback while
     * it still matches.
     */
    private AppInfo currentApp;

    public GameLauncherPresenter(AppListContract.View view) {
        this.view = view;
        this.activity = view.getActivity();
        this.appListManager = AppListManager.getInstance(MyApp.appContext);
        view.setPresenter(this);
    }

    @Override
    public void call() {
        refresh();
        // The flag is only marked done here, when an outside Google framework is found; nothing is
        // shown to the user.
        if (!Once.beenDone("va.extra.ASK_INSTALL_GMS") && GmsSupport.isOutsideGoogleFrameworkExist()) {
            Once.markDone("va.extra.ASK_INSTALL_GMS");
        }
    }

    @Override
    public void release() {
        currentApp = null;
        // Interrupting makes the running listener's progress check fail, so no more progress
        // reaches the view.
        if(progressListener != null){
            progressListener.interrupt();
        }
    }

    @Override
    public void startApp(AppInfo info) {
        new RxPermissions(activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        launchOrInstall(info);
                    } else {
                        ToastUtils.showAppToast("请打开文件读取权限");
                    }
                });
    }

    private void launchOrInstall(AppInfo info) {
        // Apps already installed in VirtualCore start directly for user 0; the launch time is
        // stored and the list refreshes after a delay of 3.
        if (VirtualCore.get().isAppInstalled(info.getPackageName())) {
            // 这个app被VA安装了, 可以启动它!
            Intent intent = VirtualCore.get().getLaunchIntent(info.getPackageName(), 0);
            SpUtils.putLong(MyApp.appContext, "launch_game_timestamp", System.currentTimeMillis());
            VActivityManager.get().startActivity(intent, 0);
            view.showRefreshDelayed(3);
        } else {
            // 其他App没有被安装过
            if(progressListener != null){
                // The same app already being prepared ignores the tap; a different app interrupts
                // the old preparation first.
                if(info.equals(currentApp))return;
                progressListener.interrupt();
            }
            startTime = System.currentTimeMillis();
            reportLaunchStart(startTime, info);
            progressListener = new ProgressListener() {
                @Override
                public void onProgressValue(float value) {
                    // to callback to the latest Progress Instance.
                    if(this == progressListener && !isInterrupt()){
                        view.showLoading(info.getAppName(), 0, (value == 0)?0.01f:value);
                        Log.e("Progress:", String.valueOf(value));
                    }
                }

                @Override
                public void onCompleteValue(boolean success) {
                    if (success)
                        Log.e("launchAppWithInfo", "Success");
                    else
                        Log.e("launchAppWithInfo", "Failed");
                    endTime = System.currentTimeMillis();
                    reportLaunchFinished(startTime, endTime, info, success);
                    Debug.log("complete success", success);
                }

                @Override
                public void onInterrupt() {
                    Log.e("launchAppWithInfo", "interrupt");
                    Debug.log("interrupt");
                }
            };
            // Guards against preparing the app already in progress when no earlier listener
            // existed to catch it above.
            if(info.equals(currentApp))return;
            currentApp = info;
            launchResult = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Asks for the permission again without waiting; the preparation below starts
                // whatever the answer.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                }
            }
            TaskRunner.getDeferredManager().when(() -> {
                view.showLoading(info.getAppName(), 0, 0.001f);
                launchResult = MetaCore.get().prelaunchPackage(info, progressListener);
            }).done(v -> {
                // Clearing currentApp only while it still matches keeps a newer app's guard
                // intact.
                if (info.equals(currentApp)) currentApp = null;
                // A null result means prelaunchPackage returned nothing. When field a is true, the
                // view is closed and LoadingActivity starts the app for user 0; otherwise d is
                // shown as the error text.
                if (launchResult == null) {
                    Toast.makeText(MyApp.appContext, "install crashed!", Toast.LENGTH_SHORT).show();
                    Debug.error("install crashed");
                } else if (launchResult.a) {
                    view.hideLoading();
                    Toast.makeText(MyApp.appContext, "成功加载，按安卓后退键返回233小游戏", Toast.LENGTH_LONG).show();
                    LoadingActivity.start(MyApp.appContext, info.packageName, 0);
                } else {
                    Toast.makeText(MyApp.appContext, launchResult.d, Toast.LENGTH_SHORT).show();
                    Debug.errorT("launchAppWithInfo", launchResult.d);
                }
            });
        }
    }

    @Override
    public void deleteApp(AppInfo info) {
        // Uninstalls for user 0, then marks the package deleted in the app list manager.
        appListManager.uninstallApp(info.packageName, 0);
        appListManager.markDeleted(info.packageName);
    }

    private void reportLaunchStart(long st, AppInfo info) {
        Map<String, String> extras = new HashMap<>();
        extras.put("StartTime", String.valueOf(st));
        extras.put("AppName", info.getAppName());
        TCAgent.onEvent(MyApp.appContext, "start_launching", "Starting", extras);
    }

    private void reportLaunchFinished(long st, long et, AppInfo info, boolean success) {
        Map<String, String> extras = new HashMap<>();
        extras.put("StartTime", String.valueOf(st));
        extras.put("EndTime", String.valueOf(et));
        // For example st 1000 and et 4500 give TimeSpent 3500, in milliseconds since both come
        // from currentTimeMillis.
        extras.put("TimeSpent", String.valueOf(et - st));
        extras.put("AppName", info.getAppName());
        TCAgent.onEvent(MyApp.appContext, "finished_launching", success ? "Success" : "Failed", extras);
    }

    @Override
    public void refresh() {
        view.showRefreshing();
        // The view stays in its refreshing state until the recommended apps arrive in the
        // callback.
        appListManager.loadRecommendedApps(appList -> view.showApps(appList));
    }

}
