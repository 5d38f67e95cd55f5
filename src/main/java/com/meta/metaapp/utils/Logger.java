/*
 * Console logging gated by the single enabled flag, which starts true. logInfo and print write to
 * standard output, printError writes to standard error, and logDebug goes to Android's Log under
 * the tag the caller passes.
 */
package com.meta.metaapp.utils;

import android.util.Log;

/**
 * 此处为Logger.java
 * 日志工具类，往控制台打印log
 * 打印error 、info、debug类型的log
 */

public class Logger {

    //设置Log日志的TAG
    private static String tag = "";

    //由此字段控制是否打印Log,为false则不打印log,true才打印
    private static boolean enabled = true;

    //使用isEnabled()获取enabled字段的值
    public static boolean isEnabled() {
        return enabled;
    }

    //打印info
    public static void logInfo(String message) {
        Logger.print(" MetaApp："+ "",message);
    }

    public static void print(String key,String message) {
        //打印
        if (enabled) {
            System.out.println(key+" "+message);
        }
    }

    //打印error
    public static void printError(String message) {
        if (enabled) {
            System.err.println("MetaApp： " + message);
        }
    }

    //打印debug
    public static void logDebug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
