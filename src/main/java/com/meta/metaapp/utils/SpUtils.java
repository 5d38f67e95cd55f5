/*
 * Reads and writes values in one private SharedPreferences file. The file is opened lazily from
 * whichever context first reaches a method and then cached in a static field for all later calls.
 * Writes use apply(), so they return before the disk write ends, while later reads in the process
 * already see the new value. String lists are stored as one string joined with the ######
 * separator and split back on read.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreference的工具类
 */

public class SpUtils {
    /**
     * Every method uses this file name; changing it leaves values saved under the old name unread.
     */
    private static final String SP_NAME = "meta_app";
    private static SharedPreferences preferences;
    private static String TAG = SpUtils.class.getSimpleName();


    //保存Bollean值
    public static void putBoolean(Context context, String key, boolean value) {
        // Only the first call opens the file; after that, the context argument of every method is
        // ignored.
        if (preferences == null) {
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(key, value).apply();
    }


    //保存String
    public static void putString(Context context, String key, String value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        if (Logger.isEnabled()) {
            // With logging on, every saved key and value goes to standard output.
            Logger.logInfo(" 这是底层SP保存数据的地方： key："+key+"   value:"+value);
        }
        preferences.edit().putString(key, value).apply();
    }

    //保存long
    public static void putLong(Context context, String key, long value) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        preferences.edit().putLong(key, value).apply();
    }

    //获取String
    public static String getString(Context context, String key, String defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getString(key, defValue);
    }

    //获取Long
    public static long getLong(Context context, String key, long defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getLong(key, defValue);
    }


    //获取boolean
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, defValue);
    }


    /**
     * 取出存放的字符串数组
     *
     * @param context      上下文对象
     * @param strJsonKey   字符串string 数组的key
     * @param defStringArr 未保存时返回的默认数组
     */
    public static List<String> getStringList(Context context, String strJsonKey, List<String> defStringArr) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // The empty default means a missing key and a saved empty list both return defStringArr:
        // putStringList with [] stores "", which lands in the else branch.
        String strJson = preferences.getString(strJsonKey, "");
        List<String> stringLists;
        if (!"".equals(strJson)) {
            // Example: the stored "a######b" gives [a, b]. split drops trailing empty strings, so
            // empty items at the end of a list are not returned.
            String[] strArr = strJson.split("######");
            stringLists = new ArrayList<>();
            for (String s : strArr) {
                stringLists.add(s);
            }
        } else {
            // The caller's own default list object is returned, not a copy.
            stringLists = defStringArr;
        }
        return stringLists;
    }


    /**
     * 数组类型参数 putString
     *
     * @param context       传入上下文对象
     * @param keyString     str的key
     * @param stringArrList 字符串的数据(数组)
     */
    public static void putStringList(Context context, String keyString, List<String> stringArrList) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // A null list writes nothing and leaves any earlier value in place.
        if (null != stringArrList) {
            StringBuilder strgs = new StringBuilder();
            for (int i = 0; i < stringArrList.size(); i++) {
                // The separator goes only between items: [a, b, c] becomes "a######b######c", and
                // [a] becomes "a".
                strgs.append(stringArrList.get(i)).append(i == stringArrList.size() - 1 ? "" : "######");
            }
            preferences.edit().putString(keyString, strgs.toString()).apply();
        }

    }

}
