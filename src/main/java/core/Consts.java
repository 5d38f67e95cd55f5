/*
 * Holds process-wide settings as mutable static fields and persists them in the `ParcelableEx`
 * parcel format. Loading the class runs `load()`, which replaces the defaults with values read
 * from a saved file; `save()` writes the current values back. An instance only carries the data:
 * `readFrom` and `writeToParcel` move the static fields, preceded by a version int.
 */
package core;

import android.os.Parcel;
import android.os.Parcelable;

import com.lody.virtual.b.b;

import core.utils.debug.Debug;
import core.utils.serialize.ParcelableEx;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Consts extends ParcelableEx {

    public static final String SAVED_APP_DIR = "saved_apps";

    /**
     * Written first in each parcel; `readFrom` accepts only a matching value.
     */
    private static final int VERSION = 2;

    // 应用仓库地址
    private static String APP_URL_ADDR = "10.1.216.76/app_download_fragment";
    /**
     * Built once from `APP_URL_ADDR` at class init; `readFrom` assigns it directly afterwards.
     */
    public static String APP_URL_HEAD = "http://" + APP_URL_ADDR + "/";

    // 插件进程是否常驻
    public static boolean IS_PLUGIN_RUNNING = true;

    // 是否要使用 PACKAGE MAP
    public static boolean PACKAGE_MAP_EMPTY = false;

    public static boolean TEST_BASE_OPEN = true;

    // 最多容纳进程数量
    public static int MAX_PROCESS_TO_RETAION = 3;

    // 缺省扫描路径
    public static final String[] SCAN_PATH_LIST = {".", SAVED_APP_DIR, "pp/downloader/silent/apk"};

    // 加载和保存常量接口
    private static final File SAVE_FILE =
            new File(b.m(), "consts.pcl");

    // 类加载时用保存的值覆盖缺省值
    static {
        // Static initializers run in text order, so this must stay after `SAVE_FILE` and the
        // defaults, or `load` would see a null file or have its values overwritten by the
        // defaults.
        load();
    }

    /**
     * A throwaway instance reaches the inherited file methods; the data itself lives in the static
     * fields.
     */
    public static void load(){ new Consts().load(SAVE_FILE); }
    public static void save(){ new Consts().save(SAVE_FILE); }

    // 显示所有常量信息
    public static String show() {
        Field[] fields;
        String ret;
        ret = "Consts loaded:\n";
        fields = Consts.class.getDeclaredFields();
        for ( Field field : fields ) {
            if ( Modifier.isStatic(field.getModifiers()) ) {
                // Private statics such as `VERSION` need access enabled; a field whose read or
                // `toString` throws is skipped silently.
                field.setAccessible(true);
                try {
                    ret += field.getType().getSimpleName() + " "
                            + field.getName() + " = " + field.get(null).toString()
                            + "\n";
                }
                catch (Throwable e){ }
            }
        }
        return ret;
    }

    public Consts() { }
    protected Consts(Parcel in) { readFrom(in); }
    public static final Parcelable.Creator<Consts> CREATOR = new Parcelable.Creator<Consts>() {
        @Override
        public Consts createFromParcel(Parcel in) {
            return new Consts(in);
        }

        @Override
        public Consts[] newArray(int size) {
            return new Consts[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFrom(Parcel in) {
        int version;
        version = in.readInt();
        // On a mismatch nothing after the version is read, so every static keeps its current
        // value.
        if ( version != VERSION ) {
            Debug.warning("Consts get a wrong version when read from a parcel :",
                    version, ", current version is :", VERSION);
        }
        else {
            // Read order must mirror `writeToParcel` exactly; each boolean is one byte, and
            // nonzero means true.
            APP_URL_HEAD = in.readString();
            IS_PLUGIN_RUNNING = in.readByte() != 0;
            PACKAGE_MAP_EMPTY = in.readByte() != 0;
            TEST_BASE_OPEN = in.readByte() != 0;
            MAX_PROCESS_TO_RETAION = in.readInt();
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(VERSION);
        dest.writeString(APP_URL_HEAD);
        dest.writeByte(IS_PLUGIN_RUNNING ? (byte)1 : 0);
        dest.writeByte(PACKAGE_MAP_EMPTY ? (byte)1 : 0);
        dest.writeByte(TEST_BASE_OPEN ? (byte)1 : 0);
        dest.writeInt(MAX_PROCESS_TO_RETAION);
    }
}
