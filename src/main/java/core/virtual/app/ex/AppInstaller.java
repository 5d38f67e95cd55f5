/*
 * Installs packages into the virtual environment by picking a source and then running one shared
 * install pipeline. prelaunchPackage times the install and calls installApp, which locks the
 * progress dialog and uninstalls the package if anything throws. installPackage returns at once
 * for an installed package. Otherwise it tries, in order, a cached APK path, a package-map entry
 * whose archives are downloaded from the app server, a given URL, and an app store keyword search.
 * Each source ends in installApk, which parses, checks, places files, optimizes dex and registers
 * the package. init creates the single instance that getInstance returns.
 */
package core.virtual.app.ex;

import android.content.pm.PackageParser;
import android.content.pm.Signature;
import android.os.RemoteException;

import com.lody.virtual.a.b.g;
import com.lody.virtual.c.a_2;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.env.VirtualRuntime;
import com.lody.virtual.server.b.d;
import com.lody.virtual.server.b.k;
import com.lody.virtual.server.g.c;
import com.lody.virtual.server.g.e;
import com.lody.virtual.server.g.i;

import core.Consts;
import core.cache.ApkCache;
import core.meta.app.installer.AppInfo;
import core.meta.app.installer.InstallInfo;
import core.meta.app.installer.PackageMap;
import core.meta.app.progress.IProgress;
import core.meta.app.progress.ProgressUtils;
import core.performance.AppPerformanceLog;
import core.performance.InstallPerformance;
import core.utils.FileOp;
import core.utils.debug.Debug;
import core.utils.http.Http;
import core.utils.http.HttpGetter;
import core.utils.test.TestPoster;
import core.virtual.app.ex.interfaces.IMAppManger;

import dalvik.system.DexFile;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.meta.metaapp.utils.retrofit.api.model.SearchResponse;
import com.meta.metaapp.utils.retrofit.api.service.AppStoreClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppInstaller extends i implements IMAppManger {

    private static final String TAG = AppInstaller.class.getSimpleName();

    /**
     * Set only by init; getInstance returns null until init has run.
     */
    private static final AtomicReference<AppInstaller> instanceRef = new AtomicReference<>();

    /**
     * Search state shared with the asynchronous store callback: 0 while waiting, 1 when a matching
     * package URL was found, -1 on failure or no match. It is volatile so the polling loop in
     * installPackage sees the callback's writes.
     */
    private volatile int installStatus = 0;
    /**
     * URL of the first search hit whose package name equals the requested one; only read when
     * installStatus is 1.
     */
    private volatile String foundApkUrl = null;

    /**
     * Turns every exception into a failed result carrying the exception text, so callers never see
     * a throw. Each exception also uninstalls the package, which deletes its app dir. An
     * interruption additionally tells the dialog it was interrupted.
     */
    private a_2 installApp(AppInfo info, IProgress dialog) {
        a_2 r;
        try {
            ProgressUtils.lock(true, dialog);
            r = installPackage(info, dialog);
            ProgressUtils.lock(false, dialog);
            ProgressUtils.end(r.a, dialog);
        } catch (InterruptedException e) {
            e.printStackTrace();
            uninstallPackage(info.packageName);
            ProgressUtils.interrupt(dialog);
            r = a_2.a(e.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            uninstallPackage(info.packageName);
            r = a_2.a(e.toString());
        }

        return r;
    }

    /**
     * Shared install pipeline for every source. opt is the bit set tested below: installFromPath
     * passes 7 (1|2|4), and installFromZip passes 4, or 0 in plugin mode. Validation problems
     * return a failed result instead of throwing.
     */
    private a_2 installApk(String ins_apk, int opt, IProgress dialog, Signature[] sigFromZipSide) throws Throwable {
        ProgressUtils.subLeft(1f, dialog);

        if (ins_apk == null)
            return a_2.a("apk_path is null!");

        File baseApk = new File(ins_apk);
        if (!baseApk.exists())
            return a_2.a("ins_apk not exists!");
        if (!baseApk.isFile())
            return a_2.a("ins_apk is not a file!");

        // bit 4: collect signatures while parsing
        boolean useSignatureSpe = (opt & 4) != 0;
        com.lody.virtual.server.g.b.b pkgInfo = parseApk(baseApk, useSignatureSpe, dialog);
        if (pkgInfo == null)
            return a_2.a("can not parse apk!");
        if (sigFromZipSide != null) {
            // Signatures supplied from the zip side replace whatever parsing produced. This is why
            // installFromZip in plugin mode can skip signature collection with opt 0.
            pkgInfo.k = sigFromZipSide;
        }


        String pkg = pkgInfo.m;
        com.lody.virtual.server.g.b.b old = c.a(pkg);

        a_2 r = new a_2();
        // The new package's r must be strictly greater than the installed one's, which counts as 0
        // when nothing is installed. For example, 5 over 3 proceeds, while 5 over 5 is rejected.
        boolean isUpgrade = pkgInfo.r > (old != null ? old.r : 0);

        if (!isUpgrade)
            return a_2.a("apk version is lower than current!");

        File f = com.lody.virtual.b.b.c(pkg);
        File libPath = new File(f, "lib");

        if (!FileOp.mkDir(f)) return a_2.a("can not make dir for app_dir!");
        if (!FileOp.mkDir(libPath)) return a_2.a("can not make dir for lib_dir!");

        // When this is true, the source file is used in place: it is neither copied nor
        // dex-optimized.
        boolean isStaticInstall = VirtualCore.get().isOutsideInstalled(pkg);

        ProgressUtils.subLeft(1f, dialog);

        e appConfig;
        if (old != null) {
            appConfig = (e) old.v;
        } else {
            appConfig = new e();
        }

        // Runs before any file in the app dir is overwritten.
        k.get().killAppByPkg(pkg, -1);// clean first
        ProgressUtils.add(.1f, dialog);

        File baseApkDst = new File(f, "base.apk");

        if (!isStaticInstall) {
            // bit 2: copy the apk into the app dir
            if ((opt & 2) != 0) {

                AppPerformanceLog.actionBegin(InstallPerformance.COPY_APK);
                FileOp.copy(baseApk, baseApkDst);
                if (!baseApkDst.exists())
                    AppPerformanceLog.actionFailed(InstallPerformance.COPY_APK, new Throwable("copy failed!"));
                AppPerformanceLog.actionEnd(InstallPerformance.COPY_APK);

                ProgressUtils.add(.1f, dialog);
            }
            // Even with bit 2 clear, a non-static install points at base.apk in the app dir. That
            // file must already exist there, as installFromZip arranges, or the check below fails.
            baseApk = baseApkDst;
        }

        if (!baseApk.exists() && !isStaticInstall) {
            return a_2.a("finally found base apk not exist : " + baseApk.getAbsolutePath());
        }

        c.c(pkg);
        a(baseApk);

        // bit 1: unpack native libraries
        if ((opt & 1) != 0) {
            AppPerformanceLog.actionBegin(InstallPerformance.UNPACK_SO);
            g.a(baseApk, libPath);
            AppPerformanceLog.actionEnd(InstallPerformance.UNPACK_SO);

            ProgressUtils.add(.1f, dialog);
        }

        appConfig.d = isStaticInstall;
        appConfig.b = baseApk.getPath();
        appConfig.c = libPath.getPath();
        appConfig.a = pkg;
        appConfig.f = com.lody.virtual.b.c.b(a_4.a(pkgInfo));
        appConfig.g = System.currentTimeMillis();
        appConfig.h = appConfig.g;
        appConfig.a(0, false, false, true);
        ProgressUtils.add(.2f, dialog);


        if (!isStaticInstall) {
            optimizeDex(pkg, baseApk);
            ProgressUtils.add(.2f, dialog);
        }

        com.lody.virtual.server.g.b.a.b(pkgInfo);
        c.a(pkgInfo, appConfig);
        b_3.d();
        d.a().a(pkgInfo);

        a(appConfig, -1);
        r.a = true;
        r.c = pkg;
        r.b = false;

        ProgressUtils.set(1f, dialog);

        return r;
    }

    private a_2 installFromPath(String apk_path, IProgress dialog) throws Throwable {
        // all option bits: unpack libs, copy apk, collect signatures
        return installApk(apk_path, 7, dialog, null);
    }

    /**
     * Installs from archives already downloaded into the cache. The base archive is either a .7z
     * extracted into the app dir or a .apk copied there as base.apk; an optional so archive is
     * extracted into lib. installApk then runs without copying or unpacking libraries. Outside
     * plugin mode it also collects signatures, and mapSig arrives null from installPackage.
     */
    private a_2 installFromZip(String pkg, Signature[] mapSig, String streamingIniPathZ, String apkZ, String apkSoZ, IProgress dialog
    ) throws Throwable {
        ProgressUtils.subLeft(1f, dialog);

        if (apkZ == null)
            return a_2.a("ins_zip is null!");

        File f = com.lody.virtual.b.b.c(pkg);
        File libPath = new File(f, "lib");

        if (!FileOp.mkDir(f)) return a_2.a("can not make dir for app_dir!");
        if (!FileOp.mkDir(libPath)) return a_2.a("can not make dir for lib_dir!");


        // apkStreaming.ini in the app dir is the file AppClient passes to enableApkStreaming.
        if (Consts.IS_PLUGIN_RUNNING) {
            FileOp.copy(new File(streamingIniPathZ),
                    new File(f, "apkStreaming.ini")
            );
        }

        ProgressUtils.add(.1f, dialog);

        // The .7z archive must extract to base.apk, because installApk is later pointed at that
        // name. Any suffix other than .7z or .apk is rejected.
        if (apkZ.endsWith(".7z")) {
            AppPerformanceLog.actionBegin(InstallPerformance.UNZIP_BASE_APK);
            int state = MNativeEngine.un7zip(apkZ, f.getAbsolutePath());
            if (state != 0) {
                String msg = "unzip base.7z failed with code : " + state;
                AppPerformanceLog.actionFailed(InstallPerformance.UNZIP_BASE_APK, new Throwable(msg));
                return a_2.a(msg);
            } else
                AppPerformanceLog.actionEnd(InstallPerformance.UNZIP_BASE_APK);
        } else if (apkZ.endsWith(".apk")) {
            FileOp.copy(new File(apkZ), new File(f, "base.apk"));
        } else {
            return a_2.a("base_apk may wrong : " + apkZ);
        }


        ProgressUtils.add(.1f, dialog);

        // The so archive is optional: when its cache file is absent, no native libraries are
        // extracted.
        if (new File(apkSoZ).exists()) {
            AppPerformanceLog.actionBegin(InstallPerformance.UNZIP_SO_LIB);
            int state = MNativeEngine.un7zip(apkSoZ, libPath.getAbsolutePath());
            if (state != 0) {

                String msg = "unzip so.7z failed with code : " + state;
                AppPerformanceLog.actionFailed(InstallPerformance.UNZIP_SO_LIB, new Throwable(msg));
                return a_2.a(msg);
            } else
                AppPerformanceLog.actionEnd(InstallPerformance.UNZIP_SO_LIB);
        }

        ProgressUtils.add(.1f, dialog);

        a_2 result = installApk(new File(f, "base.apk").getAbsolutePath(), (Consts.IS_PLUGIN_RUNNING ? 0 : 4), dialog, mapSig);

        // Signatures collected locally are posted only outside plugin mode, one file per index.
        // For example, two signatures post signature0.sig and signature1.sig under the package
        // name.
        boolean shouldUploadSig = result.a && !Consts.IS_PLUGIN_RUNNING;

        if (shouldUploadSig) {
            com.lody.virtual.server.g.b.b bi = c.a(pkg);
            //post sig
            if (bi != null && bi.k != null) {
                if (bi.k.length > 0) {
                    for (int i = 0; i < bi.k.length; i++) {
                        Signature sig = bi.k[i];

                        String url = "../" + "sig/" + bi.m + "/signature" + i + ".sig";

                        TestPoster.postFile(url, sig.toByteArray());
                    }
                }
            }
        }

        return result;
    }

    /**
     * Parses the APK and builds the package info; a parse failure returns null, which installApk
     * reports as "can not parse apk". With useSig set, signatures are collected normally. The
     * exception is an app that requests FAKE_PACKAGE_SIGNATURE and carries fake-signature
     * meta-data: it instead gets a single signature built from that value. A failure while
     * collecting signatures is only logged, and the package info is still built.
     */
    private com.lody.virtual.server.g.b.b parseApk(File baseApk, boolean useSig, IProgress dialog) throws InterruptedException {
        ProgressUtils.subLeft(1f, dialog);

        PackageParser.Package _pkg = null;
        PackageParser parser = null;

        try {
            AppPerformanceLog.actionBegin(InstallPerformance.PARSE_APK);
            parser = com.lody.virtual.a.b.i.a(baseApk);
            _pkg = com.lody.virtual.a.b.i.a(parser, baseApk, 0);
            AppPerformanceLog.actionEnd(InstallPerformance.PARSE_APK);
        } catch (Throwable e) {
            AppPerformanceLog.actionFailed(InstallPerformance.PARSE_APK, e);
            e.printStackTrace();
            return null;
        }

        ProgressUtils.add(.1f, dialog);

        com.lody.virtual.server.g.b.b pkgInfo = null;
        if (!useSig) {
            pkgInfo = com.lody.virtual.server.g.b.a.a(_pkg);
        } else {
            try {
                AppPerformanceLog.actionBegin(InstallPerformance.PARSE_SIG);
                if (_pkg.requestedPermissions.contains("android.permission.FAKE_PACKAGE_SIGNATURE")
                        && _pkg.mAppMetaData != null) {
                    if (_pkg.mAppMetaData.containsKey("fake-signature")) {
                        String sig = _pkg.mAppMetaData.getString("fake-signature");
                        _pkg.mSigningDetails = new PackageParser.SigningDetails(new Signature[]{new Signature(sig)}, 1);

                        Debug.warningT(TAG, "Using fake-signature feature on :", _pkg.packageName);
                    } else
                        com.lody.virtual.a.b.i.a(parser, _pkg, 1);
                } else
                    com.lody.virtual.a.b.i.a(parser, _pkg, 1);

                AppPerformanceLog.actionEnd(InstallPerformance.PARSE_SIG);
            } catch (Throwable e) {
                AppPerformanceLog.actionFailed(InstallPerformance.PARSE_SIG, e);
                e.printStackTrace();
            }

            ProgressUtils.add(.1f, dialog);

            pkgInfo = com.lody.virtual.server.g.b.a.a(_pkg);
        }


        return pkgInfo;
    }

    /**
     * Writes optimized code for the APK to the package's dex output path. On ART it first tries
     * the oat compile and falls back to DexFile.loadDex when not on ART or when that compile
     * throws. Failures of both are only logged, so the install never fails here.
     */
    private void optimizeDex(String pkg, File baseApk) {
        File f = com.lody.virtual.b.b.b(pkg);
        boolean bOat = false;

        if (VirtualRuntime.isArt()) {
            try {
                AppPerformanceLog.actionBegin(InstallPerformance.DEX_TO_OAT);
                com.lody.virtual.a.a_2.a(baseApk.getPath(), f.getPath());
                bOat = true;
                AppPerformanceLog.actionEnd(InstallPerformance.DEX_TO_OAT);
            } catch (Throwable t) {
                AppPerformanceLog.actionFailed(InstallPerformance.DEX_TO_OAT, t);
                t.printStackTrace();
            }
        }

        if (!bOat) {
            try {
                AppPerformanceLog.actionBegin(InstallPerformance.DEX_TO_ODEX);
                DexFile.loadDex(baseApk.getPath(), f.getPath(), 0).close();
                AppPerformanceLog.actionEnd(InstallPerformance.DEX_TO_ODEX);
            } catch (Throwable e) {

                AppPerformanceLog.actionFailed(InstallPerformance.DEX_TO_ODEX, e);
                e.printStackTrace();

            }
        }
    }

    /**
     * Synchronized, so calls on this instance resolve one package at a time and never overwrite
     * each other's search fields. An already installed package returns success with its name and
     * does no work.
     */
    private synchronized a_2 installPackage(AppInfo appInfo, IProgress dialog) throws Throwable {
        ProgressUtils.subLeft(1f, dialog);

        String pkg = appInfo.packageName;
        com.lody.virtual.server.g.b.b pkgInfo = c.a(pkg);

        PackageMap map = PackageMap.INSTANCE();

        // not installed yet
        if (pkgInfo == null) {


            // In plugin mode, a path registered through putPackagePath or by an earlier URL
            // download is installed directly.
            if (Consts.IS_PLUGIN_RUNNING) {
                String apk_path = ApkCache.getPath(pkg);
                if (apk_path != null) {
                    return installFromPath(apk_path, dialog);
                }
            }

            if (map.isPackageExist(pkg)) {
                // The remote layout is APP_URL_HEAD + pkg/hash/. It holds install.ser, the base
                // archive (hole.7z in plugin mode, base.apk otherwise), per-ABI so archives and,
                // in plugin mode, the streaming ini and signature files. Cache names use the same
                // pkg/hash prefix without the head.
                String fileName = "/" + ((Consts.IS_PLUGIN_RUNNING) ? "hole.7z" : "base.apk");
                String pattern = pkg + "/" + map.getApkHash(pkg);

                String apkZCache = pattern + fileName;
                String apkSoZCache = pattern + "/" + "so.7z";
                String urlBaseApkZ = Consts.APP_URL_HEAD + pattern + fileName;
                String urlInstallInfo = Consts.APP_URL_HEAD + pattern + "/install.ser";

                InstallInfo installInfo = HttpGetter.unserialize(urlInstallInfo);

                // check abi
                String abi = installInfo.abiMatchLocal();

                ProgressUtils.add(.03f, dialog);
                ProgressUtils.subLeft(.2f,dialog);

                // download the apk files
                if (abi != null) { // download apk.so files
                    // The archive for the matched ABI is cached under the generic name so.7z,
                    // which installFromZip then looks for. A null ABI skips this download.
                    String urlSoZ = Consts.APP_URL_HEAD + pattern + "/" + abi + ".7z";

                    Http.Result r = ApkCache.download(urlSoZ, apkSoZCache, dialog);

                    if (r.not(0)) {
                        return a_2.a("download so.7z failed:\n" + r.description);
                    } // else: downloaded
                }

                ProgressUtils.subLeft(.85f,dialog);

                Http.Result result = ApkCache.download(urlBaseApkZ, apkZCache, dialog);

                if (result.not(0))
                    return a_2.a("download " + fileName + " failed\n" + result.description);

                Signature[] mapSigs = null;
                // This is a cache-relative path; it is resolved through ApkCache.getAbsolutePath
                // before being passed to installFromZip.
                String urlStreamingIni = pattern + "/apkStreaming.ini";

                if (Consts.IS_PLUGIN_RUNNING) {
                    ProgressUtils.subLeft(.03f,dialog);

                    Http.Result r = ApkCache.download(Consts.APP_URL_HEAD + pattern + "/apkStreaming-zipheader.ini", urlStreamingIni, dialog);

                    if (r.not(0)) {
                        return a_2.a("download apkStreaming.ini failed\n" + r.description);
                    }

                    // fetch signatures
                    int sigCount = installInfo.getSignatureCount();
                    // The count comes from install.ser. A missing signature file aborts the
                    // install, and the fetched signatures override parsed ones in installApk.
                    mapSigs = new Signature[sigCount];
                    for (int i = 0; i < sigCount; i++) {
                        String urlSignature = Consts.APP_URL_HEAD + pattern + "/" + "signature" + i + ".sig";

                        byte[] data = HttpGetter.getBytes(urlSignature);
                        if (data == null) {
                            Debug.warning("get sig " + i + "is null!");
                            return a_2.a("download signature" + i + ".sig failed");
                        }
                        mapSigs[i] = new Signature(data);
                    }
                }

                return installFromZip(pkg,
                        mapSigs,
                        ApkCache.getAbsolutePath(urlStreamingIni).getAbsolutePath(),
                        ApkCache.getAbsolutePath(apkZCache).getAbsolutePath(),
                        ApkCache.getAbsolutePath(apkSoZCache).getAbsolutePath(),
                        dialog);
            }
            else {

                // With no map entry, a URL already in appInfo is downloaded directly; otherwise
                // the app store is searched by app name.
                if (appInfo.apkUrl != null) {
                    return installFromUrl(appInfo, dialog);
                } else {
                    //global find
                    installStatus = 0;
                    foundApkUrl = null;

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("http://sj.qq.com/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();

                    AppStoreClient client = retrofit.create(AppStoreClient.class);

                    Call<SearchResponse> call = client.appsForKeyword(appInfo.name.toString());
                    // The callback may run on another thread and touches only installStatus and
                    // foundApkUrl. Each of its paths sets installStatus to 1 or -1, which ends the
                    // wait loop below.
                    call.enqueue(new Callback<SearchResponse>() {
                        @Override
                        public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                            SearchResponse result = response.body();
                            if (result == null || result.getObj() == null) {
                                installStatus = -1;
                                return;
                            }
                            List<SearchResponse.SearchItem> itemList = result.getObj().getItems();

                            if (itemList == null || itemList.size() == 0) {
                                installStatus = -1;
                            } else {

                                for (SearchResponse.SearchItem item : itemList) {
                                    if (item.getPkgName().equals(pkg)) {
                                        foundApkUrl = item.getAppDetail().getApkUrl();
                                        break;
                                    }
                                }
                                installStatus = (foundApkUrl != null ? 1 : -1);
                            }

                        }

                        @Override
                        public void onFailure(Call<SearchResponse> call, Throwable t) {
                            installStatus = -1;
                        }
                    });

                    // The calling thread polls in 10 ms steps, with no timeout, until the callback
                    // sets a nonzero status. An interrupt surfaces as InterruptedException, which
                    // installApp handles by uninstalling.
                    while (installStatus == 0) {
                        Thread.sleep(10);
                    }

                    ProgressUtils.add(.02f, dialog);

                    if (installStatus == 1) {
                        // Storing the found URL lets installFromUrl handle a search hit exactly
                        // like a supplied URL.
                        appInfo.apkUrl = foundApkUrl;
                        return installFromUrl(appInfo, dialog);
                    } else {
                        return a_2.a("no package found in local or server even qq!");
                    }
                }
            }
        } else {
            a_2 r = new a_2();
            r.c = pkgInfo.m;
            r.a = true;
            return r;
        }
    }

    /**
     * Downloads to the cache as <pkg>.apk and records the absolute path under the package name, so
     * a later plugin-mode install finds it through ApkCache.getPath. It then installs with all
     * option bits set.
     */
    private a_2 installFromUrl(AppInfo info, IProgress dialog) throws Throwable {
        a_2 r;

        ProgressUtils.subLeft(.85f,dialog);

        if (info.apkUrl == null) {
            r = a_2.a("apkUrl is null!");
        } else {
            String sPath = info.packageName + ".apk";
            Http.Result result = ApkCache.download(info.apkUrl, sPath, dialog);

            if (result.is(0)) {
                File saved = ApkCache.getAbsolutePath(sPath);
                String savePath = saved.getAbsolutePath();
                ApkCache.putAbsolutePath(info.packageName, savePath);

                r = installFromPath(savePath, dialog);
            } else {
                r = a_2.a("download failed or save(write) file failed:\n" + result.description);
            }
        }
        return r;
    }

    public static AppInstaller getInstance() {
        return instanceRef.get();
    }

    /**
     * Runs the static setup and initializes the new instance before publishing it, so getInstance
     * never returns an instance before a_4.a() has run on it.
     */
    public static void init() {
        com.lody.virtual.b.b.a();

        AppInstaller self = new AppInstaller();
        self.a_4.a();

        instanceRef.set(self);
    }

    @Override
    public String getPackageHash(String pkg) {
        // This is the same hash installPackage uses to build remote download paths.
        return PackageMap.INSTANCE().getApkHash(pkg);
    }

    @Override
    public void performanceActionBegin(String name) {
        AppPerformanceLog.actionBegin(name);
    }

    @Override
    public void performanceActionEnd(String name) {
        AppPerformanceLog.actionEnd(name);
    }

    @Override
    public void performanceActionFailed(String name, Throwable t) throws RemoteException {
        AppPerformanceLog.actionFailed(name, t);
    }

    @Override
    public void performanceAppStartOver() {
        AppPerformanceLog.appStartOver();
    }

    @Override
    public void performanceStartApp(String pkg) {
        AppPerformanceLog.startApp(pkg);
    }

    @Override
    public a_2 prelaunchPackage(AppInfo info, IProgress dialog) {
        // Times the whole install under INSTALL: the action ends on success, or is marked failed
        // with r.d as the throwable's message.
        AppPerformanceLog.actionBegin(InstallPerformance.INSTALL);
        a_2 r = installApp(info, dialog);
        if (r.a) {
            AppPerformanceLog.actionEnd(InstallPerformance.INSTALL);
        } else {
            AppPerformanceLog.actionFailed(InstallPerformance.INSTALL, new Throwable(r.d));
        }
        return r;
    }

    @Override
    public void putPackagePath(String pkg, String ins_apk) {
        ApkCache.putAbsolutePath(pkg, ins_apk);
    }

    @Override
    public void showApkPathCache() throws RemoteException {
        ApkCache.show();
    }

    @Override
    public synchronized boolean uninstallPackage(String pkg) {
        // Deleting the app dir removes the copied APK, the lib folder and the streaming ini before
        // the base class drops the package. installApp relies on this to clear partial installs.
        File app_dir = com.lody.virtual.b.b.c(pkg);
        FileOp.delete(app_dir);
        return super.uninstallPackage(pkg);
    }

}
