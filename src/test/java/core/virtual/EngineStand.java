package core.virtual;

import core.Consts;
import core.cache.ApkCache;
import core.meta.app.installer.PackageMap;
import core.meta.app.progress.ProgressListener;

import host.StandInHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.imageio.ImageIO;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import static org.robolectric.Shadows.shadowOf;

// Test environment for the engine side: the stand-in host serving a temp folder, the proxy pointed at it,
// Consts.APP_URL_HEAD at it, a fresh package map, downloads under the temp folder; plus test data makers.
public class EngineStand extends ExternalResource {
    /**
     * Hex certificate made once by sig() and shared by every test in the JVM; keys is the folder
     * holding its keystore, which signedApk reuses.
     */
    private static String sig;
    private static File keys;
    /**
     * Format arguments in order: package, version code, permission, fake-signature value.
     */
    private static final String MANIFEST = "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
            + " package=\"%s\" android:versionCode=\"%d\"><uses-permission android:name=\"%s\"/>"
            + "<application android:label=\"Game\" android:icon=\"@drawable/icon\"><meta-data android:name=\"fake-signature\" android:value=\"%s\"/>"
            + "<activity android:name=\".Main\"><intent-filter><action android:name=\"android.intent.action.MAIN\"/>"
            + "<category android:name=\"android.intent.category.LAUNCHER\"/></intent-filter></activity></application></manifest>";

    public final TemporaryFolder tmp = new TemporaryFolder();
    public File root;
    public StandInHost host;
    /**
     * IS_PLUGIN_RUNNING as it was before the test, restored in after since tests change it.
     */
    private boolean plugin;

    @Override
    protected void before() throws Throwable {
        tmp.create();
        root = tmp.newFolder("host");
        host = StandInHost.start(0, new File(System.getProperty("basedir"), "stubs/host/data"), root);
        System.setProperty("http.proxyPort", String.valueOf(host.port()));
        Consts.APP_URL_HEAD = "http://127.0.0.1:" + host.port() + "/";
        Consts.TEST_BASE_OPEN = false;
        plugin = Consts.IS_PLUGIN_RUNNING;
        set(PackageMap.class, "instance", null);
        set(ApkCache.class, "saved_app_dir", tmp.newFolder("saved"));
    }

    @Override
    protected void after() {
        host.stop();
        System.setProperty("http.proxyPort", "9");
        Consts.IS_PLUGIN_RUNNING = plugin;
        tmp.delete();
    }

    /**
     * Sets a private static field by reflection; the null target means only static fields work.
     */
    public static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    // an APK of that package and version with a launcher activity .Main, lib/armeabi-v7a/libgame.so and a fake signature
    public File apk(String pkg, int version) throws Exception {
        return apk(pkg, version, "android.permission.FAKE_PACKAGE_SIGNATURE");
    }

    // the same APK without the fake-signature permission, signed by jarsigner with sig()'s key
    public File signedApk(String pkg, int version) throws Exception {
        // The keystore under keys exists here because apk() has already called sig() while
        // formatting the manifest.
        File apk = apk(pkg, version, "android.permission.INTERNET");
        run(apk.getParentFile(), System.getProperty("java.home") + "/bin/jarsigner", "-keystore",
                new File(keys, "k.p12").getPath(), "-storepass", "secret", "base.apk", "a");
        return apk;
    }

    private File apk(String pkg, int version, String permission) throws Exception {
        // The folder is named pkg-version, and newFolder throws for an existing folder, so one
        // test cannot build the same package and version twice.
        File d = tmp.newFolder(pkg + "-" + version);
        File lib = new File(d, "lib/armeabi-v7a");
        lib.mkdirs();
        Files.write(new File(lib, "libgame.so").toPath(), pkg.getBytes());
        new File(d, "res/drawable").mkdirs();
        // A 4×4 PNG gives the manifest's @drawable/icon a resource to resolve.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(d, "res/drawable/icon.png"));
        Files.write(new File(d, "AndroidManifest.xml").toPath(), String.format(MANIFEST, pkg, version, permission, sig()).getBytes());
        File apk = new File(d, "base.apk");
        // aapt compiles manifest and resources against the framework resources at that fixed path;
        // the library is then added by its relative path so it sits inside the APK at
        // lib/armeabi-v7a/libgame.so.
        run(d, "aapt", "package", "-M", "AndroidManifest.xml", "-S", "res", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "base.apk");
        run(d, "aapt", "add", "base.apk", "lib/armeabi-v7a/libgame.so");
        return apk;
    }

    // a certificate made by keytool, in hex: what the fake-signature meta-data carries
    public static synchronized String sig() throws Exception {
        // synchronized, so concurrent callers create the key only once; the exported DER
        // certificate becomes hex through Signature.toCharsString.
        if (sig == null) {
            File d = keys = Files.createTempDirectory("sig").toFile();
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            run(d, keytool, "-genkeypair", "-alias", "a", "-keyalg", "RSA", "-dname", "CN=test", "-keystore", "k.p12",
                    "-storepass", "secret", "-storetype", "PKCS12");
            run(d, keytool, "-exportcert", "-alias", "a", "-keystore", "k.p12", "-storepass", "secret", "-file", "c.der");
            sig = new android.content.pm.Signature(Files.readAllBytes(new File(d, "c.der").toPath())).toCharsString();
        }
        return sig;
    }

    // a 7z archive of the named files of dir
    public static File sevenZip(File archive, File dir, String... names) throws Exception {
        // The command is 7z a -bd, the archive, then the names, run in dir so entries are stored
        // relative to it.
        String[] cmd = new String[names.length + 4];
        cmd[0] = "7z";
        cmd[1] = "a";
        cmd[2] = "-bd";
        cmd[3] = archive.getAbsolutePath();
        System.arraycopy(names, 0, cmd, 4, names.length);
        run(dir, cmd);
        return archive;
    }

    public static void serialize(Object o, File f) throws Exception {
        // Creates parent folders first, so callers may name files in folders not yet made.
        f.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(o);
        }
    }

    private static void run(File dir, String... cmd) throws Exception {
        // Output is read fully before waitFor so the tool cannot stall on a full pipe; a nonzero
        // exit throws with the command and its merged output.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
    }

    // runs the task on a worker thread (downloads refuse the main thread), idling the main looper meanwhile
    public static <T> T off(java.util.concurrent.Callable<T> task) throws Exception {
        Future<T> f = Executors.newSingleThreadExecutor().submit(task);
        // Idles the main looper every 10 ms so work the task posts to the main thread runs;
        // blocking on get alone could wait on that work forever.
        while (!f.isDone()) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return f.get();
    }

    public static class Progress extends ProgressListener {
        /**
         * Copy-on-write because reports arrive on the worker thread while the test reads them.
         */
        public final List<Float> values = new CopyOnWriteArrayList<>();
        public volatile Boolean completed;

        @Override
        public void onCompleteValue(boolean succ) {
            completed = succ;
        }

        @Override
        public void onProgressValue(float p) {
            values.add(p);
        }
    }
}
