/*
 * Records one package's launch count and last launch time and keeps a copy of its app icon as a
 * PNG named ic/<package>.png. Both constructors and readFrom go through init, which sets the icon
 * path and tries to save the icon if the file is not there yet, so even reading from a Parcel may
 * query the package manager and write to disk.
 */
package core.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.util.DisplayMetrics;

import com.lody.virtual.b.b;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VPackageManager;

import core.utils.FileOp;
import core.utils.debug.Debug;

import java.io.File;

public class PackageLaunchInfo {
    /**
     * Tried from highest to lowest density, so the sharpest available icon is saved.
     */
    private static final int[] iconDensities = new int[]{DisplayMetrics.DENSITY_XXXHIGH, DisplayMetrics.DENSITY_XXHIGH,
            DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV};
    private String packageName = null;
    private long lastLaunchTime = 0;
    private int launchCount = 0;
    private File hdIconFile = null;

    public PackageLaunchInfo(Parcel in) {
        readFrom(in);
    }

    public PackageLaunchInfo(String packageName) {
        init(packageName);
    }

    /**
     * An existing icon file is left untouched, so it is written at most once; failures are logged
     * and leave no file, so the next init tries again.
     */
    private void cacheIcon() {
        if (hdIconFile == null) {
            Debug.warning(packageName, "hdIconFile got null @ FavoritesCache @ cacheIcon");
            return;
        }
        if (hdIconFile.exists()) { // 原始图标存在，直接返回
            return;
        } else {
            PackageInfo pf = VPackageManager.get().getPackageInfo(packageName, 0, 0);
            if (pf == null) {
                Debug.warning(packageName, "PackageInfo got null @ FavoritesCache @ cacheIcon");
                return;
            }
            Context ct = this.createPackageContext(packageName);
            if (ct == null) {
                Debug.warning(packageName, "createPackageContext got null @ FavoritesCache @ cacheIcon");
                return;
            }

            for (int i = 0; i < iconDensities.length; i++) {
                Drawable drawable = null;
                try {
                    // A drawable that is not a BitmapDrawable throws ClassCastException here,
                    // which is caught and the next density tried; the first bitmap written ends
                    // the loop.
                    drawable = ct.getResources().getDrawableForDensity(pf.applicationInfo.icon, iconDensities[i]);
                    if (drawable != null) {
                        Bitmap bp = ((BitmapDrawable) drawable).getBitmap();
                        FileOp.write(bp, hdIconFile);
                        break;
                    }
                } catch (Throwable t) {
                    Debug.warning("getDrawableForDensity @ FavoritesCache @ cacheIcon", t);
                }
            }
        }
    }

    private Context createPackageContext(String packageName) {
        Context c = null;
        try {
            // CONTEXT_INCLUDE_CODE with CONTEXT_IGNORE_SECURITY loads the package's code as well
            // as its resources; a package the system does not know yields null.
            c = VirtualCore.get().getContext().createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return c;
    }

    private void init(String packageName) {
        this.packageName = packageName;
        hdIconFile = new File(b.m(), "ic/" + this.packageName + ".png");
        cacheIcon();
    }

    public File getHDIconFile() {
        // Null when the icon was never saved, so callers need a fallback.
        return (hdIconFile != null && hdIconFile.exists())  ? hdIconFile : null;
    }

    public long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public void onLaunch() {
        // Wall-clock milliseconds.
        lastLaunchTime = System.currentTimeMillis();
        launchCount++;
    }

    /**
     * Must read in the order writeToParcel writes: name, time, count.
     */
    public void readFrom(Parcel in) {
        init(in.readString());
        lastLaunchTime = in.readLong();
        launchCount = in.readInt();
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeLong(lastLaunchTime);
        out.writeInt(launchCount);
    }
}
