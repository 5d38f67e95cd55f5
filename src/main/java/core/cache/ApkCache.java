/*
 * Keeps a static map from package name to the path of its APK file, filled the first time any
 * public method runs init. init records the source path of every package installed on the device,
 * then scans the Consts.SCAN_PATH_LIST subdirectories of external storage for .apk files, whose
 * paths replace installed ones, and picks a saved_apps directory. Every public method locks on
 * pkg2path before calling init, so the map, inited and saved_app_dir are only touched under that
 * lock.
 */
package core.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import com.lody.virtual.a.d.a;
import com.lody.virtual.client.core.VirtualCore;

import core.Consts;
import core.meta.app.progress.IProgress;
import core.performance.AppPerformanceLog;
import core.performance.OtherPerformance;
import core.utils.debug.Debug;
import core.utils.http.Http;
import core.utils.http.HttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkCache {
    /**
     * Also the lock object for every public method and for delete; a later put for the same
     * package replaces the earlier path.
     */
    private static Map<String, String> pkg2path = new HashMap<String, String>();
    /**
     * Set true at the start of init, so the scan runs once per process even if it fails part way.
     */
    private static boolean inited = false;
    /**
     * Stays null when no suitable storage root is found; new File(null, name) then yields just the
     * bare file name.
     */
    private static File saved_app_dir = null;

    /**
     * Prefers publicSourceDir over sourceDir and skips packages where both are null; a later
     * PackageInfo for the same package overwrites an earlier one.
     */
    private static void cachePackageInfoList(List<PackageInfo> list) {
        for (PackageInfo l : list) {
            String apkPath = null;
            ApplicationInfo applicationInfo = l.applicationInfo;
            if (applicationInfo.publicSourceDir != null) {
                apkPath = applicationInfo.publicSourceDir;
            } else {
                apkPath = applicationInfo.sourceDir;
            }

            if (apkPath != null) {
                pkg2path.put(l.packageName, apkPath);
            }
        }
    }

    /**
     * Deletes the .dlt1 companion, the file, then the .dlf companion; after one deletion fails,
     * later existing files are left in place and false is returned. Files that do not exist count
     * as deleted.
     */
    private static boolean delete(File file) {
        boolean allDeleted = true;
        synchronized (pkg2path) {
            File downloaded_apk_dlt1 = new File(file.getAbsolutePath() + ".dlt1");
            if (downloaded_apk_dlt1.exists()) {
                if (downloaded_apk_dlt1.delete()) {
                    allDeleted = true;
                } else {
                    allDeleted = false;
                }
            }
            if (file.exists()) {
                if (allDeleted && file.delete()) {
                    allDeleted = true;
                } else {
                    allDeleted = false;
                }
            }
            File download_apk_dlf = new File(file.getAbsolutePath() + ".dlf");
            if (download_apk_dlf.exists()) {
                if (allDeleted && download_apk_dlf.delete()) {
                    allDeleted = true;
                } else {
                    allDeleted = false;
                }
            }
        }
        return allDeleted;
    }

    /**
     * Resolves apkFileName inside saved_apps and passes that absolute path to HttpDownloader while
     * still holding the pkg2path lock, so other ApkCache calls wait until the download returns.
     */
    public static Http.Result download(String packageName, String apkFileName, IProgress dp) {
        synchronized (pkg2path) {
            init();
            File saved_file = new File(ApkCache.saved_app_dir, apkFileName);
            return HttpDownloader.download(packageName, saved_file.getAbsolutePath(), dp);
        }
    }

    /**
     * 扫描某个本地目录中的apk文件
     */
    private static void findAndParseAPKs(Context context, File rootDir, String[] allowedSubDirs) {
        synchronized (pkg2path) {
            // A missing subdirectory makes listFiles return null below and is skipped, so only a
            // null list or missing root ends the scan early.
            if (allowedSubDirs == null || rootDir.exists() == false) {
                return;
            }
            List<PackageInfo> packageInfoList = new ArrayList<PackageInfo>();
            for (String s : allowedSubDirs) {
                File subDir = new File(rootDir, s);
                File[] files = subDir.listFiles();
                if (files != null)
                    for (File file : files) {
                        if (file.getName().toLowerCase().endsWith(".apk")) {
                            PackageInfo packageInfo = null;
                            try {
                                // If the archive cannot be parsed and null comes back, the field
                                // access on the next line throws NullPointerException, which the
                                // catch absorbs, leaving packageInfo null so the file is skipped.
                                packageInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                                packageInfo.applicationInfo.sourceDir = file.getAbsolutePath();
                                packageInfo.applicationInfo.publicSourceDir = file.getAbsolutePath();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (packageInfo != null) {
                                packageInfoList.add(packageInfo);
                            }
                        }
                    }
            }

            cachePackageInfoList(packageInfoList);
        }
    }

    public static File getAbsolutePath(String apkFileName) {
        synchronized (pkg2path) {
            init();
            return new File(ApkCache.saved_app_dir, apkFileName);
        }
    }

    /**
     * Returns null for packages neither installed, scanned nor put.
     */
    public static String getPath(String packageName) {
        synchronized (pkg2path) {
            init();
            if (pkg2path.containsKey(packageName)) {
                return pkg2path.get(packageName);
            }
            return null;
        }
    }

    public static File getSavedAppDir() {
        synchronized (pkg2path) {
            init();
            return ApkCache.saved_app_dir;
        }
    }

    /**
     * Not synchronized itself; every caller already holds the pkg2path lock.
     */
    private static void init() {
        if (inited == false) {
            inited = true;
            AppPerformanceLog.actionBegin(OtherPerformance.SEARCH_PACKAGE_LOCAL_PATH);
            pkg2path.clear();
            Context context = VirtualCore.get().getContext();
            // Installed packages go in first so that APKs found on storage, cached afterwards,
            // replace their paths.
            List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
            cachePackageInfoList(packageInfoList);

            // From Android N every storage volume is scanned; older releases only see the primary
            // external storage directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                for (StorageVolume storageVolume : manager.getStorageVolumes()) {
                    File f = a.a(storageVolume).d("getPathFile").a();
                    File[] firstLevelSubDirectories = f.listFiles();
                    if (firstLevelSubDirectories == null) {
                        continue;
                    }
                    // Only a volume whose path starts with /storage/emulated/0 supplies
                    // saved_apps; if several match, the last one wins.
                    if (f.getAbsolutePath().startsWith("/storage/emulated/0")) {
                        saved_app_dir = new File(f, "saved_apps");
                    }
                    findAndParseAPKs(context, f, Consts.SCAN_PATH_LIST);
                }
            } else {
                File f = Environment.getExternalStorageDirectory();
                if (f != null && f.isDirectory()) {
                    saved_app_dir = new File(f, "saved_apps");
                    findAndParseAPKs(context, f, Consts.SCAN_PATH_LIST);
                }
            }

            // A missing saved_apps root is reported as a failed action, yet actionEnd below still
            // runs.
            if (saved_app_dir == null) {
                AppPerformanceLog.actionFailed(OtherPerformance.SEARCH_PACKAGE_LOCAL_PATH, new Throwable("/storage/emulated/0 directory not found!"));
            } else {
                if (saved_app_dir.exists() == false) {
                    saved_app_dir.mkdirs();
                }
            }
            AppPerformanceLog.actionEnd(OtherPerformance.SEARCH_PACKAGE_LOCAL_PATH);
        }
    }

    /**
     * 绝对路径
     */
    public static void putAbsolutePath(String packageName, String path) {
        synchronized (pkg2path) {
            init();
            pkg2path.put(packageName, path);
        }
    }

    /**
     * 相对于待扫描父目录的相对地址
     */
    public static void putRelativePath(String packageName, String path) {
        synchronized (pkg2path) {
            init();
            // Resolved against saved_apps, e.g. "x.apk" becomes saved_apps/x.apk under the chosen
            // storage root.
            pkg2path.put(packageName, ApkCache.getAbsolutePath(path).getAbsolutePath());
        }
    }

    public static void show() {
        synchronized (pkg2path) {
            init();
            // Builds one multi-line message with a "package:path" line per entry and logs it in a
            // single call.
            String msg = "------- package to path map --------";
            for (Map.Entry<String, String> s : pkg2path.entrySet()) {
                msg = msg + "\n" + s.getKey() + ":" + s.getValue();
            }
            Debug.log(msg);
        }
    }
}
