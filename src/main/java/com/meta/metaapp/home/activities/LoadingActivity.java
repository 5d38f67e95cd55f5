/*
 * Shows a splash with the target app's icon and label while that app is launched inside the
 * virtualization engine. start resolves the engine's launch intent and opens this screen only when
 * one exists, passing the package, the intent and the user id as extras. onCreate runs two
 * background tasks: one pre-optimizes the package unless it is disabled, stores a launch timestamp
 * and starts the target activity; the other waits for the engine and pads the wait to at least
 * three seconds before finishing. The screen also finishes when the engine calls the UI callback.
 */
package com.meta.metaapp.home.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.apps.InstalledAppCache;
import com.meta.metaapp.home.appinfo.AppItem;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.home.callback.TaskRunner;
import com.meta.metaapp.utils.SpUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Locale;

public class LoadingActivity extends BaseActivity {

    @BindView(R.id.app_icon)
    ImageView iconView;
    @BindView(R.id.app_name)
    TextView nameView;

    private AppItem appInfo;

    public static void start(Context context, String pkg, int userId) {
        Intent intent = VirtualCore.get().getLaunchIntent(pkg, userId);
        if (intent != null) {
            Intent i = new Intent(context, LoadingActivity.class);
            i.putExtra("MODEL_ARGUMENT", pkg);
            // NEW_TASK lets this start from a context that is not an activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("KEY_INTENT", intent);
            i.putExtra("KEY_USER", userId);
            context.startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);

        // -1 when the extra is absent.
        final int userId = getIntent().getIntExtra("KEY_USER", -1);
        final String pkg = getIntent().getStringExtra("MODEL_ARGUMENT");
        // Looked up by package through the cache, which always uses engine user 0, whatever
        // KEY_USER holds.
        appInfo = InstalledAppCache.getInstance().getOrLoad(pkg);
        iconView.setImageDrawable(appInfo.icon);
        nameView.setText(String.format(Locale.ENGLISH, "启动%s...", appInfo.label));

        final Intent targetIntent = getIntent().getParcelableExtra("KEY_INTENT");

        if (targetIntent != null) {
            VirtualCore.get().setUiCallback(targetIntent, uiCallback);

            // A preOpt failure is printed and ignored, so the launch still goes ahead.
            TaskRunner.getDeferredManager().when(() -> {
                if (!appInfo.disabled) {
                    try {
                        VirtualCore.get().preOpt(appInfo.packageName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                SpUtils.putLong(MyApp.appContext, "launch_game_timestamp", System.currentTimeMillis());
                VActivityManager.get().startActivity(targetIntent, userId);
            });

            // Keep the loading screen for at least three seconds
            TaskRunner.getDeferredManager().when(() -> {
                long startTime = System.currentTimeMillis();
                waitForEngine();
                // For example, if waiting for the engine takes 1200 ms, rest is 1800 and the task
                // sleeps that long; if it takes 3500 ms, rest is negative, there is no sleep, and
                // finish runs at once from done.
                long rest = 3000 - (System.currentTimeMillis() - startTime);
                if (rest > 0) {
                    TaskRunner.sleep(rest);
                }
            }).done(v -> finish());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "Activity: 下载完成的Loading");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "Activity: 下载完成的Loading");
    }

    /**
     * Registered for the target intent in onCreate; any call to it finishes the loading screen.
     */
    private final VirtualCore.UiCallback uiCallback = new VirtualCore.UiCallback() {
        @Override
        public void a(String s, int userId) throws RemoteException {
            finish();
        }
    };

    private void waitForEngine() {
        if (!VirtualCore.get().isEngineLaunched()) {
            VirtualCore.get().waitForEngine();
        }
    }
}
