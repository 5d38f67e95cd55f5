/*
 * Tests launching installed packages in the virtual engine. A launch must print begin and end
 * markers to standard output, record the package and its icon in the favourites cache, leave the
 * native engine reporting plugin running, and attach the floating button to each launched
 * activity's decor view. A second case checks that launching past the process limit kills another
 * process and never the one being launched. Packages are first installed from local APKs through
 * AppInstallerTest.install.
 */
package core.virtual;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;

import core.Consts;
import core.cache.FavoritesCache;
import core.meta.app.installer.PackageMap;
import core.meta.app.view.FloatingButtonBase;
import core.virtual.app.ex.MActivityManager;
import core.virtual.app.ex.MNativeEngine;
import core.virtual.app.ex.MetaCore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule public EngineStand stand = new EngineStand();

    /**
     * Local installs need the plugin flag on and a registered APK path for each package.
     */
    private void installLocal(String... pkgs) throws Exception {
        Consts.IS_PLUGIN_RUNNING = true;
        for (String pkg : pkgs) {
            MetaCore.get().putPackagePath(pkg, stand.apk(pkg, 1).getPath());
            assertTrue(AppInstallerTest.install(pkg, null).a);
        }
    }

    private static Intent launch(String pkg) {
        Intent intent = VirtualCore.get().getLaunchIntent(pkg, 0);
        // Each launch is expected to return 0 from startActivity.
        assertEquals(0, VActivityManager.get().startActivity(intent, 0));
        return intent;
    }

    @Test
    public void launchRunsHooksMarkersFavouritesStreamingAndFloatingButton() throws Exception {
        AppInstallerTest.serve(stand, new PackageMap(), "com.test.game", null, 0);
        installLocal("com.test.game");
        View button = new FrameLayout(RuntimeEnvironment.getApplication());
        MActivityManager.get().setFloatingButton(new FloatingButtonBase() {
            @Override
            public View getRootFloatView() {
                return button;
            }
        });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        // Standard output is captured because the launch markers are printed there; finally
        // restores it and clears the floating button for later tests.
        System.setOut(new PrintStream(out, true));
        try {
            MetaCore.get().performanceStartApp("com.test.game");
            Intent intent = launch("com.test.game");
            assertEquals(intent.getComponent(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
            Activity first = Robolectric.buildActivity(Activity.class, new Intent(intent)).setup().get();
            assertSame(first.getWindow().getDecorView(), button.getParent());
            // The second activity takes the same button, so it must move from the first decor view
            // to the new one.
            Activity second = Robolectric.buildActivity(Activity.class, new Intent(intent)).setup().get();
            assertSame(second.getWindow().getDecorView(), button.getParent());
        } finally {
            System.setOut(old);
            MActivityManager.get().setFloatingButton(null);
        }
        String log = out.toString();
        assertTrue(log, log.contains("com.test.game_shaheapp_log:LaunchPerformance|LAUNCH[begin]###"));
        // Three end markers are expected; split yields one piece more than there are markers when
        // text follows the last one.
        assertEquals(3, log.split("com.test.game_shaheapp_log:LaunchPerformance\\|LAUNCH\\[end]###").length - 1);
        assertTrue(log.contains("com.test.game_shahe_log_over"));
        assertEquals("com.test.game", FavoritesCache.INSTANCE().getLastLaunched(1)[0]);
        assertNotNull("the icon is cached", FavoritesCache.INSTANCE().getLastLaunchedInfo(1)[0].getHDIconFile());
        assertTrue(MNativeEngine.isPluginRunning());
    }

    @Test
    public void trimsProcessesPastMaxButNeverTheTarget() throws Exception {
        installLocal("com.test.p1", "com.test.p2", "com.test.p3", "com.test.p4");
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            launch("com.test.p" + i);
            // Fake process entries give package i the pid 9999 + i, so p1 is 10000 and p4 is
            // 10003.
            running.add(new ActivityManager.RunningAppProcessInfo("com.test.p" + i, 9999 + i, null));
        }
        // Nothing is killed while the limit is still at its default.
        assertFalse(ShadowProcess.wasKilled(10000));
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(running);
        // With four running and the limit at 3, relaunching p2 must trim one: p1 (pid 10000) is
        // killed, and p2, the target, survives.
        Consts.MAX_PROCESS_TO_RETAION = 3;
        launch("com.test.p2");
        assertTrue(ShadowProcess.wasKilled(10000));
        assertFalse(ShadowProcess.wasKilled(10001));
        assertFalse(ShadowProcess.wasKilled(10002));
        assertFalse(ShadowProcess.wasKilled(10003));
    }
}
