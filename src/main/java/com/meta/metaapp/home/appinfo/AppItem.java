/*
 * Holds the display data for one app installed in the virtual environment: its package name,
 * whether it has not yet been launched for user 0, and a label and icon loaded through the host
 * PackageManager from the ApplicationInfo of its first installed user.
 */
package com.meta.metaapp.home.appinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lody.virtual.remote.InstalledAppInfo;

public class AppItem {
    public Drawable icon;
    public String label;
    public String packageName;

    public boolean disabled;
    public boolean hidden;

    public AppItem(Context context, InstalledAppInfo ai) {
        packageName = ai.packageName;
        // disabled stays true until the app has been launched for user 0.
        disabled = !ai.isLaunched(0);

        ApplicationInfo applicationInfo = ai.getApplicationInfo(ai.getInstalledUsers()[0]);
        loadAppDetails(context, applicationInfo);
    }


    private void loadAppDetails(Context mContext, ApplicationInfo applicationInfo) {
        if (applicationInfo == null) {
            return;
        }
        PackageManager pm = mContext.getPackageManager();
        try {
            CharSequence loadLabel = applicationInfo.loadLabel(pm);
            if (loadLabel != null) {
                label = loadLabel.toString();
            }
            icon = applicationInfo.loadIcon(pm);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
