/*
 * Answers connectivity questions through the system ConnectivityManager, using the application
 * captured once when the class loads. MyApp.getInstance() must therefore already return the app
 * before either method is first used. Both methods return false when the queried network info is
 * null.
 */
package com.meta.metaapp.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meta.metaapp.MyApp;

/**
 * 网络工具类...
 */
public class NetworkUtils {
    private static Application application;

    static {
        application = MyApp.getInstance();
    }

    public NetworkUtils() {
    }


    //判断Wifi是否连接
    public static boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // TYPE_WIFI asks about Wi-Fi only, so true means Wi-Fi itself is connected, whichever
        // network is active.
        NetworkInfo wifiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo != null && wifiNetworkInfo.isConnected();
    }

    //判断是否有网络连接
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

}
