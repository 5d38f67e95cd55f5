package core.virtual;

import static org.junit.Assert.*;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VPackageManager;
import com.lody.virtual.c.a_2;

import core.Consts;
import core.meta.app.installer.AppInfo;
import core.meta.app.installer.InstallInfo;
import core.meta.app.installer.PackageMap;
import core.utils.http.HttpGetter;
import core.virtual.app.ex.AppInstaller;
import core.virtual.app.ex.MetaCore;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInstallerTest {
    @Rule public EngineStand stand = new EngineStand();

    /**
     * Wraps a bare package name in an AppInfo with no URL or name.
     */
    static a_2 install(String pkg, EngineStand.Progress p) throws Exception {
        AppInfo info = new AppInfo();
        info.packageName = pkg;
        return install(info, p);
    }

    static a_2 install(AppInfo info, EngineStand.Progress p) throws Exception {
        // Goes through EngineStand.off because the install downloads and refuses the main thread.
        return EngineStand.off(() -> MetaCore.get().prelaunchPackage(info, p));
    }

    // serves pkg under its hash folder with install.ser (abi, signature count) and the map in pmap.ser
    static File serve(EngineStand stand, PackageMap map, String pkg, String abi, int sigs) throws Exception {
        // The map points the package at folder "h" plus its name's hashCode, and the files go into
        // that same folder under the host root; pmap.ser is rewritten on each call, so one map can
        // publish several packages.
        map.put(pkg, "h" + pkg.hashCode());
        File dir = new File(stand.root, pkg + "/h" + pkg.hashCode());
        InstallInfo info = new InstallInfo();
        info.setAbiMatch(abi == null ? null : new String[]{abi});
        info.setSignatureCount(sigs);
        EngineStand.serialize(info, new File(dir, "install.ser"));
        EngineStand.serialize(map, new File(stand.root, "pmap.ser"));
        return dir;
    }

    private static File installed(String pkg, String file) {
        return new File(com.lody.virtual.b.b.c(pkg), file);
    }

    /**
     * Last reported progress value; throws if nothing was reported.
     */
    private static float last(EngineStand.Progress p) {
        return p.values.get(p.values.size() - 1);
    }

    @Test
    public void installsLocalApkAnswersAgainAtOnceAndUninstalls() throws Exception {
        Consts.IS_PLUGIN_RUNNING = true;
        File apk = stand.apk("com.test.local", 3);
        // Registering the path makes the installer use this local APK instead of downloading.
        MetaCore.get().putPackagePath("com.test.local", apk.getPath());
        EngineStand.Progress p = new EngineStand.Progress();
        a_2 r = install("com.test.local", p);
        assertTrue(r.d, r.a);
        assertEquals(Boolean.TRUE, p.completed);
        assertEquals(1f, last(p), 0f);
        // Progress must never go backwards.
        for (int i = 1; i < p.values.size(); i++) assertTrue(p.values.get(i) >= p.values.get(i - 1));

        assertTrue(VirtualCore.get().isAppInstalled("com.test.local"));
        assertEquals("com.test.local.Main", VirtualCore.get().getLaunchIntent("com.test.local", 0).getComponent().getClassName());
        PackageInfo info = VPackageManager.get().getPackageInfo("com.test.local", 0, 0);
        assertEquals(3, info.versionCode);
        // The installed signature comes from the fake-signature meta-data, which EngineStand fills
        // with sig().
        assertArrayEquals(new Signature[]{new Signature(EngineStand.sig())}, info.signatures);
        assertTrue(installed("com.test.local", "lib/libgame.so").isFile());

        // With the APK deleted a second install still succeeds, so the existing installation
        // answers without reading the file.
        apk.delete();
        assertTrue(install("com.test.local", null).a);
        assertTrue(AppInstaller.getInstance().uninstallPackage("com.test.local"));
        assertFalse(installed("com.test.local", "").exists());
        assertFalse(VirtualCore.get().isAppInstalled("com.test.local"));
    }

    @Test
    public void installsFromPackageMapWithAndWithoutPluginRunning() throws Exception {
        PackageMap map = new PackageMap();
        // One archive holds base.apk, one per ABI holds the native library, signature0.sig is the
        // single declared signature, and the zip header ini is served too.
        File plugin = serve(stand, map, "com.test.hole", "armeabi-v7a", 1);
        File apk = stand.apk("com.test.hole", 1);
        EngineStand.sevenZip(new File(plugin, "hole.7z"), apk.getParentFile(), "base.apk");
        EngineStand.sevenZip(new File(plugin, "armeabi-v7a.7z"), new File(apk.getParentFile(), "lib/armeabi-v7a"), "libgame.so");
        Files.write(new File(plugin, "signature0.sig").toPath(), "sig0".getBytes());
        Files.write(new File(plugin, "apkStreaming-zipheader.ini").toPath(), "header".getBytes());
        File plain = serve(stand, map, "com.test.plain", null, 0);
        // This package has no ABI archive and no signature file; it is served as a plain base.apk
        // signed by jarsigner.
        Files.copy(stand.signedApk("com.test.plain", 2).toPath(), new File(plain, "base.apk").toPath());

        Consts.IS_PLUGIN_RUNNING = true;
        EngineStand.Progress p = new EngineStand.Progress();
        a_2 r = install("com.test.hole", p);
        assertTrue(r.d, r.a);
        assertEquals(1f, last(p), 0f);
        assertTrue(installed("com.test.hole", "lib/libgame.so").isFile());
        assertEquals(installed("com.test.hole", "base.apk").getPath(),
                VPackageManager.get().getApplicationInfo("com.test.hole", 0, 0).sourceDir);
        assertArrayEquals(new Signature[]{new Signature("sig0".getBytes())},
                VPackageManager.get().getPackageInfo("com.test.hole", 0, 0).signatures);
        // where AppClient.startIOUniformer hands it to the native engine
        File ini = new File(com.lody.virtual.b.b.c("com.test.hole").getAbsolutePath() + "/apkStreaming.ini");
        assertEquals("header", new String(Files.readAllBytes(ini.toPath())));
        // The streaming hash is the map value that serve recorded.
        assertEquals("h" + "com.test.hole".hashCode(), MetaCore.get().getStreamingApkHash("com.test.hole"));

        Consts.IS_PLUGIN_RUNNING = false;
        // With TEST_BASE_OPEN on, the install posts the signer's certificate to the host; it is
        // switched off again once the post is seen.
        Consts.TEST_BASE_OPEN = true;
        assertTrue(install("com.test.plain", null).a);
        PackageInfo info = VPackageManager.get().getPackageInfo("com.test.plain", 0, 0);
        assertEquals(2, info.versionCode);
        // signed by jarsigner: the installed signature is the signer's certificate, and it is posted
        Signature signer = new Signature(EngineStand.sig());
        assertArrayEquals(new Signature[]{signer}, info.signatures);
        // Expected form body: the path under sig for this package and the certificate bytes in
        // Base64 without line breaks, both URL-encoded.
        String posted = "file=" + URLEncoder.encode("../sig/com.test.plain/signature0.sig", "UTF-8") + "&data="
                + URLEncoder.encode(Base64.encodeToString(signer.toByteArray(), Base64.NO_WRAP), "UTF-8");
        // The post is asynchronous, so this polls the host for up to about two seconds (100 × 20
        // ms).
        for (int i = 0; i < 100 && !stand.host.received().contains(posted); i++) Thread.sleep(20);
        Consts.TEST_BASE_OPEN = false;
        assertTrue(stand.host.received().contains(posted));
        assertTrue(installed("com.test.plain", "base.apk").isFile());
    }

    @Test
    public void refusesAPackageWhoseSignatureIsMissing() throws Exception {
        // install.ser declares two signatures but only signature0.sig exists, so fetching
        // signature1.sig fails the install.
        File dir = serve(stand, new PackageMap(), "com.test.nosig", null, 2);
        EngineStand.sevenZip(new File(dir, "hole.7z"), stand.apk("com.test.nosig", 1).getParentFile(), "base.apk");
        Files.write(new File(dir, "apkStreaming-zipheader.ini").toPath(), "h".getBytes());
        Files.write(new File(dir, "signature0.sig").toPath(), "sig0".getBytes());
        Consts.IS_PLUGIN_RUNNING = true;
        assertEquals("download signature1.sig failed", install("com.test.nosig", null).d);
        assertFalse(VirtualCore.get().isAppInstalled("com.test.nosig"));
    }

    @Test
    public void readsFromTheHostOnlyTheClassesTheInstallReads() throws Exception {
        File dir = serve(stand, new PackageMap(), "com.test.ser", "x86", 0);
        String url = Consts.APP_URL_HEAD + "com.test.ser/h" + "com.test.ser".hashCode() + "/install.ser";
        // unserialize reads the InstallInfo back; once install.ser holds a Date instead, the same
        // call returns null.
        Object info = EngineStand.off(() -> HttpGetter.unserialize(url));
        assertArrayEquals(new String[]{"x86"}, ((InstallInfo) info).getAbiMatch());
        EngineStand.serialize(new java.util.Date(0), new File(dir, "install.ser"));
        assertNull(EngineStand.off(() -> HttpGetter.unserialize(url)));
    }

    @Test
    public void installsFromApkUrlAndAfterStoreLookup() throws Exception {
        File apkDir = new File(stand.root, "apk");
        apkDir.mkdirs();
        Files.copy(stand.apk("com.test.url", 1).toPath(), new File(apkDir, "url.apk").toPath());
        // This APK is found only by the name lookup, since its AppInfo has no URL; the lookup is
        // expected to fill apkUrl with where it found it.
        Files.copy(stand.apk("com.example.starrunner", 5).toPath(), new File(apkDir, "starrunner.apk").toPath());
        Consts.IS_PLUGIN_RUNNING = false;

        AppInfo info = new AppInfo();
        info.packageName = "com.test.url";
        info.apkUrl = Consts.APP_URL_HEAD + "apk/url.apk";
        EngineStand.Progress p = new EngineStand.Progress();
        assertTrue(install(info, p).a);
        assertEquals(1f, last(p), 0f);
        assertTrue(VirtualCore.get().isAppInstalled("com.test.url"));

        info = new AppInfo();
        info.packageName = "com.example.starrunner";
        info.name = "Star Runner";
        info.apkUrl = null;
        a_2 r = install(info, null);
        assertTrue(r.d, r.a);
        assertEquals(5, VPackageManager.get().getPackageInfo("com.example.starrunner", 0, 0).versionCode);
        assertEquals(Consts.APP_URL_HEAD + "apk/starrunner.apk", info.apkUrl);
    }

    @Test
    public void refusesMissingOrDirApkLowerVersionFailedDownloadsAndUnpack() throws Exception {
        PackageMap map = new PackageMap();
        serve(stand, map, "com.test.nohole", null, 0);
        File bad = serve(stand, map, "com.test.bad7z", null, 0);
        Files.write(new File(bad, "hole.7z").toPath(), "not 7z".getBytes());
        Files.write(new File(bad, "apkStreaming-zipheader.ini").toPath(), "h".getBytes());
        Consts.IS_PLUGIN_RUNNING = true;
        // Local path failures each give their own message: a missing file, a folder, and version
        // 0, refused as lower than current.
        MetaCore.get().putPackagePath("com.test.missing", new File(stand.root, "none.apk").getPath());
        assertEquals("ins_apk not exists!", install("com.test.missing", null).d);
        MetaCore.get().putPackagePath("com.test.dir", stand.root.getPath());
        assertEquals("ins_apk is not a file!", install("com.test.dir", null).d);
        MetaCore.get().putPackagePath("com.test.zero", stand.apk("com.test.zero", 0).getPath());
        assertEquals("apk version is lower than current!", install("com.test.zero", null).d);

        // Package map failures: no hole.7z to download, and a hole.7z that 7z cannot unpack,
        // exiting with code 1.
        assertTrue(install("com.test.nohole", null).d.startsWith("download /hole.7z failed"));
        assertEquals("unzip base.7z failed with code : 1", install("com.test.bad7z", null).d);

        Consts.IS_PLUGIN_RUNNING = false;
        AppInfo info = new AppInfo();
        info.packageName = "com.test.gone";
        info.apkUrl = Consts.APP_URL_HEAD + "apk/gone.apk";
        // Without the plugin flag, a bad URL fails the download and an unknown name with no URL
        // fails the lookup; neither leaves the package installed.
        assertTrue(install(info, null).d.startsWith("download failed"));
        info.apkUrl = null;
        info.name = "no such game";
        assertEquals("no package found in local or server even qq!", install(info, null).d);
        assertFalse(VirtualCore.get().isAppInstalled("com.test.gone"));
    }
}
