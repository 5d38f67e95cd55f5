/*
 * Builds a process-wide list of recommended apps from a cloud "RecommendedApp" query, converting
 * each record into an AppInfo and hiding packages the user removed. Removed package names are kept
 * through SpUtils as a string list under "deleted_pkg". markDeleted appends to that list, and
 * loadRecommendedApps reads it once at the start of each load, so a mark made while a query is in
 * flight takes effect only on the next load. Uninstalling is passed straight to the virtualization
 * engine for the given user id.
 */
package com.meta.metaapp.apps;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.lody.virtual.client.core.VirtualCore;
import com.meta.metaapp.home.callback.ValueCallback;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metalibrary.utils.InstallationId;

import core.meta.app.installer.AppInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AppListManager {

    private static final Collator collator = Collator.getInstance(Locale.CHINA);
    // Relative directories where app stores keep downloaded APKs
    private static final List<String> apkDirs = Arrays.asList(new String[]{".", "wandoujia/app", "tencent/tassistant/apk",
            "BaiduAsa9103056", "360Download", "saved_apps", "pp/downloader", "pp/downloader/apk",
            "pp/downloader/silent/apk"});

    /**
     * Replaced by a new list at the start of every load, so a list obtained earlier from getApps
     * is not filled by later loads.
     */
    private List<AppInfo> apps = new ArrayList<>();
    private Context context;

    private static AppListManager instance;

    /**
     * Synchronized so that concurrent first calls build a single instance; the context passed on
     * any later call is ignored.
     */
    public synchronized static AppListManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppListManager(context);
        }
        return instance;
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    private AppListManager() {
    }

    private AppListManager(Context context) {
        this.context = context;
    }

    public void loadRecommendedApps(final ValueCallback<List<AppInfo>> callback) {
        // Results are added to this fresh list inside the query callback, and the callback is
        // invoked only on success; on error nothing is delivered and the stack trace is only
        // printed.
        apps = new ArrayList<>();
        final List<String> deletedPkgList = SpUtils.getStringList(context, "deleted_pkg", new ArrayList<String>());
        AVQuery<AVObject> query = new AVQuery<>("RecommendedApp");
        query.orderByDescending("updatedAt");
        // Asks for records tied to this installation's id as well as those whose id is empty or
        // null.
        List<String> installationIds = new ArrayList<>();
        installationIds.add(InstallationId.id(context));
        installationIds.add("");
        installationIds.add(null);
        query.whereContainedIn("installation_id", installationIds);
        // At most 500 records, newest updatedAt first, and the loop below keeps that order.
        query.setLimit(500);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    for (final AVObject app : list) {
                        // Checks the same three installation id cases again on the client before a
                        // record is used.
                        if (app.getString("installation_id") == null || app.getString("installation_id").equals("") || app.getString("installation_id").equals(InstallationId.id(context))) {
                            boolean deleted = false;
                            // Linear scan of the deleted list; any match hides the record, and
                            // duplicate entries change nothing.
                            for (String pkg : deletedPkgList) {
                                if (app.getString("packageName").equals(pkg)) {
                                    deleted = true;
                                }
                            }
                            if (!deleted) {
                                AppInfo appInfo = new AppInfo();
                                appInfo.packageName = app.getString("packageName");
                                appInfo.iconUrl = app.getString("iconUrl");
                                appInfo.name = app.getString("appName");
                                appInfo.apkUrl = app.getString("apkUrl");
                                appInfo.description = app.getString("desc");
                                appInfo.averageRating = app.getDouble("rating");
                                appInfo.imageUrl = app.getString("imageUrl");
                                apps.add(appInfo);
                            }
                        }
                    }
                    callback.onResult(apps);
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uninstalls the package for the given virtual user.
     *
     * @return true if uninstall successful otherwise false.
     */
    public boolean uninstallApp(String packageName, int userId) {
        return VirtualCore.get().uninstallPackageAsUser(packageName, userId);
    }

    /**
     * mark the app as deleted
     */
    public void markDeleted(String pkg) {
        // Read, append, write back: a package marked twice is stored twice, and the write replaces
        // the whole stored list.
        List<String> deletedList = SpUtils.getStringList(context, "deleted_pkg", new ArrayList<String>());
        deletedList.add(pkg);
        SpUtils.putStringList(context, "deleted_pkg", deletedList);
    }
}
