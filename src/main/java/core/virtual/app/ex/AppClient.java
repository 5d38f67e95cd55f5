/*
 * Hooks into process startup in the virtual client. After binding an app it records a first launch
 * in the favorites cache. After the base IO setup it configures the native engine to stream the
 * app's APK from a remote segment when a streaming hash exists. Any Throwable from binding goes to
 * MetaRuntime.onError instead of propagating.
 */
package core.virtual.app.ex;

import android.annotation.SuppressLint;
import android.os.ConditionVariable;

import com.lody.virtual.client.VClientImpl;

import core.Consts;
import core.cache.FavoritesCache;

public class AppClient extends VClientImpl {
    @Override
    protected void bindApplicationNoCheck(String packageName, String processName, ConditionVariable lock) {
        try {
            super.bindApplicationNoCheck(packageName, processName, lock);

            FavoritesCache.INSTANCE().launchOnce(packageName);

        } catch (Throwable t) {
            MetaRuntime.onError(t);
        }
    }

    @Override
    @SuppressLint("SdCardPath")
    protected void startIOUniformer() {
        super.startIOUniformer();

        String pkg = mBoundApplication.appInfo.packageName;
        String hash = MetaCore.get().getStreamingApkHash(pkg);

        // With no streaming hash, the native engine is left as the base IO setup configured it.
        if (hash != null) {
            String mapSegPath = Consts.APP_URL_HEAD + pkg + "/" + hash;
            // This is the same per-package app dir where AppInstaller places base.apk, lib and
            // apkStreaming.ini.
            String re_install_path = com.lody.virtual.b.b.c(pkg).getAbsolutePath();

            MNativeEngine.initApkSegment(mapSegPath, "base.apk", re_install_path);

            MNativeEngine.setPluginRunning(Consts.IS_PLUGIN_RUNNING);

            boolean isSysApp = false;
            if (Consts.IS_PLUGIN_RUNNING) {
                com.lody.virtual.c.b info = MetaCore.get().getInstalledAppInfo(pkg, 0);
                // A missing install record counts as a system app, so streaming is skipped for it
                // too.
                isSysApp = (info == null || info.d);

                if (!isSysApp) {
                    MNativeEngine.enableApkStreaming(re_install_path + "/apkStreaming.ini", pkg);
                }
            } else {
                MNativeEngine.enableApkStreaming(re_install_path + "/apkStreaming.ini", pkg);
            }

            MNativeEngine.initCallJava();
        }
    }
}
