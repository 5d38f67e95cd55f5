/*
 * Returns the icon drawable of an installed package, or null if none can be found. On API 15 and
 * later it first reads the icon from the package's own resources, trying densities from highest
 * down and returning the first non-null drawable. If that fails, it falls back to
 * ApplicationInfo.loadIcon. The method is static and synchronized, so concurrent calls run one at
 * a time.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

public class AppIconUtils {

    public synchronized static Drawable getAppIcon(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        // getDrawableForDensity needs API 15, so older devices go straight to the fallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(packageName, 0);
                // CONTEXT_IGNORE_SECURITY allows a context for another package to be created just
                // to read its resources.
                Context otherCtx = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                // try the sharpest icon first
                int[] densityList = new int[]{DisplayMetrics.DENSITY_XXXHIGH, DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH,
                        DisplayMetrics.DENSITY_TV};
                for (int density : densityList) {
                    try {
                        // A density the icon lacks throws NotFoundException, which is ignored so
                        // the loop tries the next density.
                        final Drawable iconDrawable = otherCtx.getResources().getDrawableForDensity(pi.applicationInfo.icon, density);
                        if (iconDrawable != null) {
                            return iconDrawable;
                        }
                    } catch (Resources.NotFoundException ex) {

                    }
                }

            } catch (Exception e) {
            }
        }

        try {
            // An unknown package throws NameNotFoundException here, which leaves icon null as the
            // result.
            icon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return icon;
    }
}
