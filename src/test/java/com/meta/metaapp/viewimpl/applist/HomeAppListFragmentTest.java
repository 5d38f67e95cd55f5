/*
 * Robolectric tests for the home app list. RecommendedApp rows saved through AVObject fill
 * HomeActivity's list, and a tap installs the package into VirtualCore and launches it, shows a
 * loading overlay, asks first when offline, or requests storage permission. setUp copies a test
 * APK into a temp root given to StandInHost, points http.proxyPort at the host's port, clears the
 * deleted-package list and redirects ApkCache's saved_app_dir. tearDown destroys the activity,
 * uninstalls PKG and stops the host, so PKG is absent again after each test. The helpers poll the
 * main looper (until), read the adapter data (names) and view holders (item), and space taps more
 * than a second apart.
 */
package com.meta.metaapp.viewimpl.applist;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.lody.virtual.client.core.VirtualCore;
import com.meta.metaapp.R;
import com.meta.metaapp.apps.AppListManager;
import com.meta.metaapp.home.HomeAppListAdapter;
import com.meta.metaapp.home.activities.LoadingActivity;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metalibrary.utils.InstallationId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import core.cache.ApkCache;
import core.meta.app.installer.AppInfo;
import core.virtual.app.ex.AppInstaller;
import core.virtual.app.ex.MetaCore;
import host.StandInHost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeAppListFragmentTest {
    static final String PKG = "com.example.tinygame";
    /**
     * Every row's apkUrl. The APK copied to root/apk in setUp backs this URL: the failing-install
     * test renames that file to make downloads fail.
     */
    static final String APK_URL = "http://apk.example.com/apk/tinygame.apk";

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInHost host;
    private File root;
    /**
     * Set only by home(), so tearDown skips it for tests that never built Home.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A fresh temp root for each test. The bundled APK resource is copied under apk/ in this
        // root before the host is started on it.
        root = Files.createTempDirectory("host").toFile();
        new File(root, "apk").mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/apk/tinygame.apk")) {
            Files.copy(in, new File(root, "apk/tinygame.apk").toPath());
        }
        // The host gets fixture data from basedir/stubs/host/data and files from root. Its port
        // then becomes the http.proxyPort property, so HTTP requests are proxied through it.
        host = StandInHost.start(0, new File(System.getProperty("basedir"), "stubs/host/data"), root);
        System.setProperty("http.proxyPort", String.valueOf(host.port()));
        // SpUtils keeps one preferences object for the JVM; the device's primary storage is not a volume here
        SpUtils.putStringList(app, "deleted_pkg", new ArrayList<String>());
        // Saved APKs go to saved_apps on the emulated external storage. The directory is set on
        // ApkCache's static field by reflection.
        File saved = new File(Environment.getExternalStorageDirectory(), "saved_apps");
        saved.mkdirs();
        ReflectionHelpers.setStaticField(ApkCache.class, "saved_app_dir", saved);
        // Granted by default so that taps reach the install path. refusedPermissionShowsItsToast
        // denies it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Removes PKG from VirtualCore, because several tests expect a first install to start from
        // nothing.
        VirtualCore.get().uninstallPackageAsUser(PKG, 0);
        System.setProperty("http.proxyPort", "9");
        host.stop();
    }

    /**
     * Saves one RecommendedApp row that points at APK_URL. A null installationId leaves the field
     * absent, while an empty string stores it empty; the list test treats these as separate cases.
     * The 20 ms sleep spaces the saves apart, and that test expects newest-first order.
     */
    static void row(String pkg, String name, String installationId) throws Exception {
        AVObject o = new AVObject("RecommendedApp");
        o.put("packageName", pkg);
        o.put("appName", name);
        o.put("apkUrl", APK_URL);
        if (installationId != null) o.put("installation_id", installationId);
        o.saveInBackground(null);
        Thread.sleep(20);
    }

    /**
     * Polls up to 200 rounds, 50 ms apart (about ten seconds), and idles the main looper each
     * round. It then asserts the condition once more, so a timeout fails with the condition still
     * false.
     */
    static void until(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Builds HomeActivity and waits until the adapter holds exactly rows entries. home(0) returns
     * as soon as the list is empty.
     */
    private HomeActivity home(int rows) throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        until(() -> names().size() == rows);
        return controller.get();
    }

    private RecyclerView list() {
        return controller.get().findViewById(R.id.home_launcher);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (AppInfo info : ((HomeAppListAdapter) list().getAdapter()).getData()) names.add(info.getAppName());
        return names;
    }

    private View item(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Data index 0 is found at holder position 1, so the adapter puts one extra view before
        // the apps. Idling first lets pending layout create the holder.
        return list().findViewHolderForAdapterPosition(position + 1).itemView;
    }

    private HomeAppListFragment fragment() {
        // Takes the first fragment of the support fragment manager as the HomeAppListFragment.
        return (HomeAppListFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    private void tap(View view) throws Exception {
        Thread.sleep(1100); // the click guard drops a second click within a second
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Installs PKG through MetaCore.prelaunchPackage on a worker thread and joins it, so the
     * install has finished before the assertion checks VirtualCore.
     */
    private void install() throws Exception {
        AppInfo info = new AppInfo();
        info.packageName = PKG;
        info.apkUrl = APK_URL;
        Thread engine = new Thread(() -> MetaCore.get().prelaunchPackage(info, null));
        engine.start();
        engine.join();
        assertTrue(VirtualCore.get().isAppInstalled(PKG));
    }

    @Test
    public void listShowsSharedAndOwnRowsNewestFirstAndRefreshReloads() throws Exception {
        // Five rows: no id, an empty id, this installation's id, another device's id, and one then
        // marked deleted. home(3) and the order Mine, Empty, Shared show that the first three are
        // kept, the last two dropped, and the newest comes first.
        row("com.example.a", "Shared", null);
        row("com.example.b", "Empty", "");
        row("com.example.c", "Mine", InstallationId.id(app));
        row("com.example.d", "Other", "another-device");
        row("com.example.e", "Deleted", null);
        AppListManager.getInstance(app).markDeleted("com.example.e");
        home(3);
        assertEquals(Arrays.asList("Mine", "Empty", "Shared"), names());
        assertEquals("Mine", ((TextView) item(0).findViewById(R.id.item_app_name)).getText().toString());

        // A row added after the load only appears once onRefresh runs. The spinner stays on until
        // the reload arrives, and the new row takes the first place.
        row("com.example.f", "New", null);
        fragment().onRefresh();
        SwipeRefreshLayout refresh = controller.get().findViewById(R.id.id_swiperefreshlayout);
        assertTrue(refresh.isRefreshing());
        until(() -> names().size() == 4);
        assertEquals("New", names().get(0));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void installedGameLaunchesThroughTheEngineEvenOfflineAndRefreshesForThreeSeconds() throws Exception {
        row(PKG, "Tiny Game", null);
        install();
        // No active network. An installed game must still launch without the offline dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home(1);
        // Captures stdout during the tap to check that the launch logs its LaunchPerformance begin
        // marker. The finally block restores the real stream even if the tap throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            tap(item(0));
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("LaunchPerformance|LAUNCH[begin]"));
        assertNull("installed games start offline without asking", ShadowDialog.getLatestDialog());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG + ".MainActivity", started.getComponent().getClassName());
        SwipeRefreshLayout refresh = controller.get().findViewById(R.id.id_swiperefreshlayout);
        assertTrue(refresh.isRefreshing());
        // The refresh spinner started by the launch must stop within three seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void gameIsDownloadedInstalledAndStartedFromTheLoadingScreen() throws Exception {
        row(PKG, "Tiny Game", null);
        home(1);
        tap(item(0));
        // The install runs in the background. The test waits for VirtualCore to report PKG, then
        // polls started intents the way nextStarted does, for up to about five seconds.
        until(() -> VirtualCore.get().isAppInstalled(PKG));
        Intent loading = null;
        for (int i = 0; i < 100 && loading == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            loading = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        assertEquals("成功加载，按安卓后退键返回233小游戏", ShadowToast.getTextOfLatestToast());

        // LoadingActivity is built from the captured intent. It shows the app name and icon, then
        // starts the game's MainActivity and finishes.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        assertEquals("启动Tiny Game...", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.app_icon)).getDrawable());
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PKG + ".MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        until(activity::isFinishing);
    }

    @Test
    public void closeButtonInterruptsTheInstallAndHidesTheOverlay() throws Exception {
        row(PKG, "Tiny Game", null);
        home(1);
        // The test holds the AppInstaller instance's monitor for this block. Install work that
        // locks it waits while the overlay is checked at 0.1% and closed.
        synchronized (AppInstaller.getInstance()) {
            tap(item(0));
            until(() -> controller.get().findViewById(R.id.close_button) != null);
            View overlay = controller.get().findViewById(R.id.loading_placeholder);
            assertEquals("第一次启动Tiny Game，请稍候...", ((TextView) overlay.findViewById(R.id.app_name)).getText().toString());
            assertEquals("0.1%", ((TextView) overlay.findViewById(R.id.loading_percentage)).getText().toString());
            overlay.findViewById(R.id.close_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(controller.get().findViewById(R.id.close_button));
        }
        // After the monitor is released, the interrupted install reports through a toast that
        // names InterruptedException, and PKG stays uninstalled.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("InterruptedException"));
        assertFalse(VirtualCore.get().isAppInstalled(PKG));
    }

    @Test
    public void aFailedInstallIsTriedAgainOnTheNextTap() throws Exception {
        row(PKG, "Tiny Game", null);
        // Renaming the served APK makes the first tap's install fail. After the file is restored,
        // a second tap must install and launch, so a failure must leave nothing behind that blocks
        // a retry.
        File apk = new File(root, "apk/tinygame.apk"), away = new File(root, "away.apk");
        assertTrue(apk.renameTo(away));
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(ApkCache.class, "pkg2path")).remove(PKG); // an earlier test's copy
        home(1);
        tap(item(0));
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(VirtualCore.get().isAppInstalled(PKG));
        assertTrue(away.renameTo(apk));
        tap(item(0));
        until(() -> VirtualCore.get().isAppInstalled(PKG));
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void theOverlayKeepsNameAndProgressWhenHomeIsRecreated() throws Exception {
        // showLoading with 0.5f shows 50.0%, so the fraction is displayed as a percent with one
        // decimal. Name and progress must survive recreate.
        home(0);
        fragment().showLoading("Tiny Game", 0, 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        View overlay = controller.get().findViewById(R.id.loading_placeholder);
        assertEquals("第一次启动Tiny Game，请稍候...", ((TextView) overlay.findViewById(R.id.app_name)).getText().toString());
        assertEquals("50.0%", ((TextView) overlay.findViewById(R.id.loading_percentage)).getText().toString());
    }

    @Test
    public void refusedPermissionShowsItsToast() throws Exception {
        row(PKG, "Tiny Game", null);
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity home = home(1);
        tap(item(0));
        // The tap leads to a permission request. Its request code is fed back with a denial, which
        // must give a toast and no overlay.
        int code = shadowOf(home).getLastRequestedPermission().requestCode;
        home.onRequestPermissionsResult(code, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开文件读取权限", ShadowToast.getTextOfLatestToast());
        assertNull(home.findViewById(R.id.close_button));
    }

    @Test
    public void offlineNotInstalledAsksFirstOkInstallsAndCancelOnlyCloses() throws Exception {
        row(PKG, "Tiny Game", null);
        // Offline with PKG not installed, the tap opens a confirm dialog. Cancel must close it
        // without starting the overlay, and the 300 ms sleep gives any posted start time to show.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home(1);
        tap(item(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().findViewById(R.id.close_button));

        // The second tap, spaced by tap's wait, opens the dialog again. This time OK goes on to
        // install and open LoadingActivity.
        tap(item(0));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
        until(() -> VirtualCore.get().isAppInstalled(PKG));
        until(() -> shadowOf(app).peekNextStartedActivity() != null); // the install's done step, before Home goes
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressShakesTheItemAndATapOnItUninstallsAndHidesIt() throws Exception {
        row("com.example.a", "Other", null);
        row(PKG, "Tiny Game", null);
        install();
        home(2);
        // A long press enters edit mode. Only the pressed item shakes and shows its delete button,
        // and tapping a shaking item uninstalls the package and removes its row.
        item(0).performLongClick();
        View shaking = item(0);
        assertNotNull(shaking.getAnimation());
        assertEquals(View.VISIBLE, shaking.findViewById(R.id.app_icon_delete_btn).getVisibility());
        assertNull(item(1).getAnimation());
        tap(shaking);
        assertEquals(Arrays.asList("Other"), names());
        assertFalse(VirtualCore.get().isAppInstalled(PKG));
        // After the removal the remaining row is at index 0. It must enter edit mode too, and
        // removing it empties the list.
        item(0).performLongClick();
        assertNotNull("the item moved up shakes too", item(0).getAnimation());
        tap(item(0));
        assertEquals(0, names().size());
        // A refresh must not bring removed rows back, so a removal has to be remembered across
        // reloads.
        fragment().onRefresh();
        SwipeRefreshLayout refresh = controller.get().findViewById(R.id.id_swiperefreshlayout);
        until(() -> !refresh.isRefreshing());
        assertEquals(0, names().size());
    }

    @Test
    public void aTapElsewhereOrAScrollLeavesEditMode() throws Exception {
        row("com.example.a", "First", null);
        row("com.example.b", "Second", null);
        home(2);
        HomeAppListAdapter adapter = (HomeAppListAdapter) list().getAdapter();
        item(0).performLongClick();
        assertTrue(adapter.isEditMode());
        // Tapping a different item leaves edit mode without opening anything, so no overlay
        // appears.
        tap(item(1));
        assertFalse(adapter.isEditMode());
        assertNull(item(0).getAnimation());
        assertNull(controller.get().findViewById(R.id.close_button));

        item(0).performLongClick();
        assertTrue(adapter.isEditMode());
        // Scrolling also leaves edit mode, and no rows are removed.
        list().smoothScrollBy(0, 50);
        assertFalse(adapter.isEditMode());
        assertEquals(2, names().size());
    }
}
