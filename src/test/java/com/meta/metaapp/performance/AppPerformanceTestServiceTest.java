/*
 * Tests AppPerformanceTestService's broadcast commands. A sender without the DUMP permission is
 * ignored. A start command installs the given APK into the virtual engine and opens
 * LoadingActivity for it, and a stop command still lets the app be launched and counted again.
 * Starting a missing APK prints a launch-failure log line and opens no activity. The EngineStand
 * rule provides the test APK and its root directory.
 */
package com.meta.metaapp.performance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.meta.metaapp.home.activities.LoadingActivity;

import core.Consts;
import core.cache.FavoritesCache;
import core.virtual.EngineStand;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPerformanceTestServiceTest {
    @Rule public EngineStand stand = new EngineStand();

    /**
     * The action is the package name plus _TEST_SERVICE. Idling the main looper runs the receiver
     * before the helper returns, so callers can check the results right away.
     */
    private static void send(Application app, String type, String pkg, String path) {
        app.sendBroadcast(new Intent(app.getPackageName() + "_TEST_SERVICE")
                .putExtra("type", type).putExtra("pkg", pkg).putExtra("path", path));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int launchCount(String pkg) {
        // Reads the count from the first entry of getLastLaunchedInfo(1).
        return FavoritesCache.INSTANCE().getLastLaunchedInfo(1)[0].getLaunchCount();
    }

    @Test
    public void startInstallsAndOpensLoadingStopKillsFailureLogsLaunch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the service is created so that it registers its receiver; the next assertion
        // checks that registration.
        Consts.IS_PLUGIN_RUNNING = true;
        Robolectric.buildService(AppPerformanceTestService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(app.getPackageName() + "_TEST_SERVICE")));

        File apk = stand.apk("com.test.perf", 1);
        send(app, "start", "com.test.perf", apk.getPath());
        assertFalse("a sender without DUMP is not heard", VirtualCore.get().isAppInstalled("com.test.perf"));
        shadowOf(app).grantPermissions(Manifest.permission.DUMP);
        send(app, "start", "com.test.perf", apk.getPath());
        assertTrue(VirtualCore.get().isAppInstalled("com.test.perf"));
        // The service opens LoadingActivity and passes the package in MODEL_ARGUMENT.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.test.perf", next.getStringExtra("MODEL_ARGUMENT"));

        Intent launch = VirtualCore.get().getLaunchIntent("com.test.perf", 0);
        VActivityManager.get().startActivity(launch, 0);
        VActivityManager.get().startActivity(launch, 0);
        // Taken after two launches, so the next check shows that a launch after stop still adds
        // exactly one.
        int count = launchCount("com.test.perf");
        send(app, "stop", "com.test.perf", null);
        VActivityManager.get().startActivity(launch, 0);
        assertEquals(count + 1, launchCount("com.test.perf"));

        // Clears earlier activity starts, so the null check at the end can only reflect the
        // failing start.
        shadowOf(app).clearNextStartedActivities();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // System.out is captured because the failure line is printed there; the finally restores
        // it for later tests even if send throws.
        System.setOut(new PrintStream(out, true));
        try {
            send(app, "start", "com.test.none", new File(stand.root, "none.apk").getPath());
        } finally {
            System.setOut(old);
        }
        // The expected line joins the package, _shaheapp_log, the LaunchPerformance|LAUNCH tag and
        // the thrown message about the missing APK.
        assertTrue(out.toString(), out.toString().contains("com.test.none_shaheapp_log:LaunchPerformance|LAUNCH[java.lang.Throwable: ins_apk not exists!!!!"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
