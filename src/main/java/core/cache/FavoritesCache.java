/*
 * Keeps a most-recently-launched list of at most 16 packages, oldest at index 0 and newest at the
 * end, saved to favorites.pcl after each launch, with load called on that file in the no-argument
 * constructor. readFrom and writeToParcel share one layout: an int count followed by each
 * PackageLaunchInfo's own fields.
 */
package core.cache;

import android.os.Parcel;
import android.os.Parcelable;

import com.lody.virtual.b.b;

import core.utils.serialize.ParcelableEx;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FavoritesCache extends ParcelableEx {

    public static final Parcelable.Creator<FavoritesCache> CREATOR = new Parcelable.Creator<FavoritesCache>() {
        @Override
        public FavoritesCache createFromParcel(Parcel source) {
            return new FavoritesCache(source);
        }

        @Override
        public FavoritesCache[] newArray(int size) {
            return new FavoritesCache[size];
        }
    };
    public static final int CACHE_MAX = 16;
    private static final File SAVE_PATH = new File(b.m(), "favorites.pcl");
    private List<PackageLaunchInfo> cache = new ArrayList<PackageLaunchInfo>();

    protected FavoritesCache() {
        load(SAVE_PATH);
    }

    protected FavoritesCache(Parcel in) {
        readFrom(in);
    }

    /**
     * Builds a new instance and runs load on every call, so changes made through one instance are
     * not seen by instances created earlier.
     */
    public static FavoritesCache INSTANCE() {
        synchronized (FavoritesCache.class) {
            return new FavoritesCache();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns package names newest first, clamped to the list length; e.g. with 3 entries and size
     * 5 it returns 3 names, the last entry first.
     */
    public String[] getLastLaunched(int size) {
        int count = cache.size();
        if (size > count) {
            size = count;
        }
        String[] packageArray = new String[size];
        for (int i = 0; i < size; i++) {
            PackageLaunchInfo info = cache.get(count - i - 1);
            packageArray[i] = info.getPackageName();
        }
        return packageArray;
    }

    public PackageLaunchInfo[] getLastLaunchedInfo(int size) {
        int count = cache.size();
        if (size > count) {
            size = count;
        }
        PackageLaunchInfo[] infos = new PackageLaunchInfo[size];
        for (int i = 0; i < size; i++) {
            PackageLaunchInfo info = cache.get(count - i - 1);
            infos[i] = info;
        }
        return infos;
    }

    /**
     * An existing package is moved to the end with its count increased; a new one evicts index 0
     * when 16 entries are already held, so the size stays at 16.
     */
    public void launchOnce(String packageName) {
        for (int i = 0; i < cache.size(); i++) {
            PackageLaunchInfo info = cache.get(i);
            if (info.getPackageName().equals(packageName)) {
                cache.remove(i);
                info.onLaunch();
                cache.add(info);
                save(SAVE_PATH);
                return;
            }
        }
        if (cache.size() >= CACHE_MAX) {
            cache.remove(0);
        }
        PackageLaunchInfo info = new PackageLaunchInfo(packageName);
        info.onLaunch();
        cache.add(info);
        save(SAVE_PATH);
    }

    @Override
    public void readFrom(Parcel in) {
        cache.clear();
        // Reads exactly the count written first by writeToParcel, replacing any current contents.
        for (int i = in.readInt(); i > 0; i--) {
            PackageLaunchInfo plh = new PackageLaunchInfo(in);
            cache.add(plh);
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(cache.size());
        for (int i = 0; i < cache.size(); i++) {
            PackageLaunchInfo plh = cache.get(i);
            plh.writeToParcel(out, flags);
        }
    }
}
