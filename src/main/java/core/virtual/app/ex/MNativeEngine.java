/*
 * Exposes static wrappers over native methods declared here for 7z extraction, a plugin-running
 * flag, native-to-Java callback setup, APK segment setup and APK streaming. Each wrapper forwards
 * its arguments unchanged. Only enableApkStreaming catches failures.
 */
package core.virtual.app.ex;

import com.lody.virtual.client.NativeEngine;

import core.utils.debug.Debug;

import java.io.File;

/**
 * 从NativeEngine延续下来的native代码，添加对 7z 解压的能力
 */
public class MNativeEngine extends NativeEngine {
    /**
     * 解压 7zip
     * @param zipfile
     * @param outPath
     */
    public static int un7zip(String zipfile, String outPath) {
        return nativeUn7zip(zipfile, outPath);
    }


    /**
     * 解压 7z 压缩包
     *
     * @param file    zip文件路径
     * @param outPath 输出文件夹
     */
    public static int un7zip(File file, File outPath) {
        // The File overload converts both arguments to absolute paths for the String overload and
        // returns its native result code unchanged.
        return un7zip(file.getAbsolutePath(), outPath.getAbsolutePath());
    }

    /**
     * 通知底层插件是否正在运行
     *
     * @param isPlugin 是否是插件
     */
    public static void setPluginRunning(boolean isPlugin) {
        nativeSetPluginRunning(isPlugin);
    }

    /**
     * 查询底层插件是否正在运行
     *
     * @return true 是插件
     */
    public static boolean isPluginRunning() {
        return nativeIsPluginRunning();
    }

    /**
     * 初始化，调用java层的方法
     */
    public static void initCallJava() {
        nativeInitCallJava();
    }

    /**
     * The three strings reach native code exactly as given; no checks are made on them here.
     */
    public static void initApkSegment(String key, String pkg, String index) {
        nativeInitApkSegment(key, pkg, index);
    }

    public static void enableApkStreaming(String pkgPath, String signPkgPath) {

        // Any Throwable from the native call, including a link error if the native method cannot
        // be bound, is logged and printed rather than thrown. Callers therefore get no signal that
        // streaming was not enabled.
        try {
            Debug.log("enableApkStreaming start :", pkgPath, signPkgPath);
            nativeEnableApkStreaming(pkgPath, signPkgPath);
            Debug.log("enableApkStreaming end :", pkgPath, signPkgPath);
        } catch (Throwable e) {
            Debug.log("enableApkStreaming error :", e.toString());
            e.printStackTrace();
        }
    }


    private static native int nativeUn7zip(String zipfile, String outPath);
    private static native void nativeSetPluginRunning(boolean isPlugin);
    private static native boolean nativeIsPluginRunning();
    private static native void nativeInitCallJava();
    private static native void nativeInitApkSegment(String key, String pkg, String index);
    private static native void nativeEnableApkStreaming(String pkgPath, String signPkgPath);
}
