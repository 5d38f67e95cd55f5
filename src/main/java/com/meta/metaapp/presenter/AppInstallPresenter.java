/*
 * Presenter that shows the recommended app list and starts a chosen app. Starting asks for
 * external-storage read permission and, once granted, runs prelaunchPackage as a deferred task
 * while its progress feeds the view's loading indicator. When the result says to proceed, loading
 * is hidden and LoadingActivity opens for the package. progressListener is shared across starts:
 * each new start interrupts the previous listener before replacing it. The constructor registers
 * this presenter with the view.
 */
package com.meta.metaapp.presenter;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.apps.AppListManager;
import com.meta.metaapp.home.activities.LoadingActivity;
import com.meta.metaapp.home.callback.TaskRunner;
import com.meta.metaapp.viewimpl.AppListContract;
import com.tbruyelle.rxpermissions.RxPermissions;

import core.meta.app.installer.AppInfo;
import core.meta.app.progress.ProgressListener;
import core.virtual.app.ex.MetaCore;

public class AppInstallPresenter implements AppListContract.Presenter {

    private Activity activity;
    private AppListManager appListManager;
    private AppListContract.View view;
    /**
     * Listener for the most recent start only; replaced on every installPackage call after the old
     * one is interrupted.
     */
    private ProgressListener progressListener = null;

    public AppInstallPresenter(AppListContract.View view) {
        this.view = view;
        // The activity is taken from the view once, at construction, and is reused later for each
        // permission request.
        activity = view.getActivity();
        appListManager = AppListManager.getInstance(MyApp.appContext);
        view.setPresenter(this);
    }

    @Override
    public void call() {
        refresh();
    }

    @Override
    public void release() {

    }

    @Override
    public void startApp(AppInfo info) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // A denied permission ends the flow silently, with no loading shown and no
                    // message.
                    if (granted) {
                        installPackage(info);
                    }
                });
    }

    private void installPackage(final AppInfo info) {
        if (progressListener != null) {
            // Interrupting the earlier listener means only the newest start keeps reporting
            // progress to the view.
            progressListener.interrupt();
        }
        progressListener = new ProgressListener() {
            @Override
            public void onProgressValue(float progress) {
                // Progress goes in the third argument; the second is always 0 here, as in the
                // initial 0.05 call.
                view.showLoading(info.getAppName(), 0, progress);
                Log.e("Progress:", String.valueOf(progress));
            }

            @Override
            public void onCompleteValue(boolean result) {
                if (result) {
                    Log.e("launchAppWithInfo", "Success");
                } else {
                    Log.e("launchAppWithInfo", "Failed");
                }
            }

            @Override
            public void onInterrupt() {
                Log.e("launchAppWithInfo", "interrupt");
            }
        };
        view.showRefreshing();
        // The task hands its own launch's result to done(). A null value there means
        // prelaunchPackage returned null.
        TaskRunner.getDeferredManager().when(() -> {
            // Shows a small nonzero progress (0.05) before prelaunchPackage reports anything, so
            // the loading view appears at once.
            view.showLoading(info.getAppName(), 0, 0.05f);
            return MetaCore.get().prelaunchPackage(info, progressListener);
        }).done(
                installResult -> {
                    if (installResult == null) {
                        Toast.makeText(MyApp.appContext, "install crashed!", Toast.LENGTH_SHORT).show();
                    } else if (installResult.a) {
                        view.hideLoading();
                        LoadingActivity.start(MyApp.appContext, info.packageName, 0);
                    } else {
                        // When field a is false, field d is shown as the toast text.
                        Toast.makeText(MyApp.appContext, installResult.d, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


    @Override
    public void refresh() {
        view.showRefreshing();
        // The list arrives through the callback, and showApps replaces the refreshing state.
        appListManager.loadRecommendedApps(appList -> view.showApps(appList));
    }

    @Override
    public void deleteApp(AppInfo info) {
        // Uninstalls the package for virtual user 0, then marks it deleted in the list manager.
        appListManager.uninstallApp(info.packageName, 0);
        appListManager.markDeleted(info.packageName);
    }

}
