/*
 * Checks that the package-to-APK path cache, rebuilt from scratch, finds packages known to the
 * package manager and APKs in certain folders of each mounted storage volume. It then checks that
 * a package found only by that scan installs into the virtual engine. The setup registers an
 * outside package and adds a volume whose folders hold valid, misplaced and broken APK files. It
 * clears the cache's init flag so the next lookup scans again, and finally installs through
 * MetaCore on a worker thread.
 */
package core.cache;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.lody.virtual.client.core.VirtualCore;

import core.Consts;
import core.virtual.EngineStand;
import core.virtual.app.ex.MetaCore;
import core.meta.app.installer.AppInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.StorageVolumeBuilder;

@RunWith(RobolectricTestRunner.class)
public class ApkCacheTest {
    @Rule public EngineStand stand = new EngineStand();

    @Test
    public void scansInstalledPackagesAndVolumeFoldersThenInstallsFromScan() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PackageInfo host = new PackageInfo();
        host.packageName = "com.test.outside";
        host.applicationInfo = new android.content.pm.ApplicationInfo();
        host.applicationInfo.packageName = host.packageName;
        host.applicationInfo.sourceDir = "/data/app/outside/base.apk";
        shadowOf(ctx.getPackageManager()).installPackage(host);

        // Of the three folders, only the download folder and the volume root are expected to yield
        // a match; the copy under other must be skipped, and the unparseable file under saved_apps
        // must not stop the scan.
        File volume = stand.tmp.newFolder("volume");
        new File(volume, "pp/downloader/silent/apk").mkdirs();
        new File(volume, "saved_apps").mkdirs();
        new File(volume, "other").mkdirs();
        // The upper-case .APK extension shows the scan matches the suffix regardless of case.
        File scanned = new File(volume, "pp/downloader/silent/apk/game.APK");
        Files.copy(stand.apk("com.test.scanned", 1).toPath(), scanned.toPath());
        Files.copy(stand.apk("com.test.top", 1).toPath(), new File(volume, "top.apk").toPath());
        Files.copy(stand.apk("com.test.elsewhere", 1).toPath(), new File(volume, "other/x.apk").toPath());
        Files.write(new File(volume, "saved_apps/broken.apk").toPath(), "not an apk".getBytes());
        shadowOf(ctx.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("v", volume, "volume", UserHandle.CURRENT, "mounted").build());
        // Resetting the static init flag makes the next getPath scan again, now seeing the package
        // installed and the volume added just above.
        EngineStand.set(ApkCache.class, "inited", false);

        assertEquals("/data/app/outside/base.apk", ApkCache.getPath("com.test.outside"));
        assertEquals(scanned.getPath(), ApkCache.getPath("com.test.scanned"));
        // The expected path keeps a "." segment, so the volume root is scanned as volume/. and
        // stored paths are built from that.
        assertEquals(new File(new File(volume, "."), "top.apk").getPath(), ApkCache.getPath("com.test.top"));
        assertNull(ApkCache.getPath("com.test.elsewhere"));
        // A relative path is resolved against the saved-app folder, which EngineStand points at
        // its own temp folder.
        ApkCache.putRelativePath("com.test.rel", "rel.apk");
        assertEquals(new File(ApkCache.getSavedAppDir(), "rel.apk").getPath(), ApkCache.getPath("com.test.rel"));
        ApkCache.show();
        // show writes the whole map as one message under the Debug tag; taking the last such
        // message ignores earlier Debug logs.
        String shown = ShadowLog.getLogsForTag("Debug").get(ShadowLog.getLogsForTag("Debug").size() - 1).msg;
        assertTrue(shown, shown.startsWith("------- package to path map --------"));
        assertTrue(shown.contains("\ncom.test.rel:" + ApkCache.getPath("com.test.rel")));

        Consts.IS_PLUGIN_RUNNING = true;
        AppInfo info = new AppInfo();
        info.packageName = "com.test.scanned";
        // prelaunchPackage refuses the main thread, so EngineStand.off runs it on a worker while
        // idling the main looper.
        assertTrue(EngineStand.off(() -> MetaCore.get().prelaunchPackage(info, null)).a);
        assertTrue(VirtualCore.get().isAppInstalled("com.test.scanned"));
    }
}
