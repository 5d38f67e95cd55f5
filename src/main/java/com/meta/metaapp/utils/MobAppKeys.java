/*
 * Reads string entries from the app's own manifest meta-data; the two public methods differ only
 * in the key they pass.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MobAppKeys
{

    /**
     * 从Manifest中读数据
     */
    private static String readMetaData(Context context, String key) throws PackageManager.NameNotFoundException
    {
    	// A null context yields an empty string instead of a lookup.
    	if(null == context)
    		return "";
    	
         String pkgName = context.getPackageName();
         ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
         // Bundle.getString returns null when the key is not present, so callers can receive null.
         return info.metaData.getString(key);
    }

    /**
     * 提取AppKey
     */
    public static String getMobAppKey(Context context) throws PackageManager.NameNotFoundException
    {
         // The key string must match the meta-data name declared in the manifest exactly.
         return readMetaData(context, "Mob-AppKey");
     }

    /**
     * 提取AppSecret
     */
    public static String getMobAppSecret(Context context) throws PackageManager.NameNotFoundException
    {
         return readMetaData(context, "Mob-AppSecret");
     }
}
