// Stand-in for VirtualApp's VirtualCore: the engine's entry point over one shared engine state (the package cache
// in server.g.c, the services in server.*), started with the host app's Context.
package com.lody.virtual.client.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.RemoteException;

import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.client.ipc.VPackageManager;
import com.lody.virtual.server.b.k;
import com.lody.virtual.server.g.b.b;
import com.lody.virtual.server.g.c;
import com.lody.virtual.server.g.e;
import com.lody.virtual.server.g.i;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VirtualCore {
    private static final VirtualCore core = new VirtualCore();
    private static volatile Context context;
    private static final ConditionVariable engineReady = new ConditionVariable();
    private static final Map<ComponentName, UiCallback> uiCallbacks = new HashMap<>();

    public static VirtualCore get() {
        return core;
    }

    // starts the engine on the host app's context: directories, the default activity-manager service, and the
    // forwarding of host resumes of virtual apps' activities to VActivityManager
    public void startup(Context ctx) {
        context = new EngineContext(ctx);
        com.lody.virtual.b.b.a();
        if (k.get() == null) new k().onCreate(ctx);
        if (ctx.getApplicationContext() instanceof Application) {
            ((Application) ctx.getApplicationContext()).registerActivityLifecycleCallbacks(new ResumeForwarder());
        }
        engineReady.open();
    }

    public Context getContext() {
        return context;
    }

    public boolean isEngineLaunched() {
        return context != null;
    }

    public void waitForEngine() {
        engineReady.block();
    }

    public boolean isAppInstalled(String pkg) {
        return c.a(pkg) != null;
    }

    public com.lody.virtual.c.b getInstalledAppInfo(String pkg, int flags) {
        b p = c.a(pkg);
        return p == null ? null : new com.lody.virtual.c.b((e) p.v);
    }

    // whether the host itself has the package installed
    public boolean isOutsideInstalled(String pkg) {
        try {
            context.getPackageManager().getApplicationInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    public Intent getLaunchIntent(String pkg, int userId) {
        b p = c.a(pkg);
        if (p == null || p.launcher == null) return null;
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, p.launcher.name);
    }

    // the callback hears when the intent's activity has been started
    public void setUiCallback(Intent intent, UiCallback callback) {
        synchronized (uiCallbacks) {
            uiCallbacks.put(intent.getComponent(), callback);
        }
    }

    public UiCallback takeUiCallback(Intent intent) {
        synchronized (uiCallbacks) {
            return uiCallbacks.remove(intent.getComponent());
        }
    }

    public void preOpt(String pkg) throws IOException {
        com.lody.virtual.c.b info = getInstalledAppInfo(pkg, 0);
        if (info != null && !info.d) {
            com.lody.virtual.a.a_2.a(((e) c.a(pkg).v).b, com.lody.virtual.b.b.b(pkg).getPath());
        }
    }

    /**
     * The userId is ignored and the package is removed for every user, whereas VirtualApp's call
     * uninstalls it only for the given user.
     */
    public boolean uninstallPackageAsUser(String pkg, int userId) {
        return i.get().uninstallPackage(pkg);
    }

    public void killApp(String pkg, int userId) {
        k.get().killAppByPkg(pkg, userId);
    }

    // the engine's context: a virtual app's package context comes from its installed APK
    private static class EngineContext extends ContextWrapper {
        EngineContext(Context base) {
            super(base);
        }

        @Override
        public Context createPackageContext(final String pkg, int flags) throws PackageManager.NameNotFoundException {
            ApplicationInfo info = VPackageManager.get().getApplicationInfo(pkg, 0, 0);
            if (info == null) return super.createPackageContext(pkg, flags);
            final Resources resources = getPackageManager().getResourcesForApplication(info);
            return new ContextWrapper(getBaseContext()) {
                @Override
                public Resources getResources() {
                    return resources;
                }

                @Override
                public String getPackageName() {
                    return pkg;
                }
            };
        }
    }

    public abstract static class UiCallback {
        public abstract void a(String pkg, int userId) throws RemoteException;
    }

    private static class ResumeForwarder implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity a) {
            ComponentName cn = a.getIntent() == null ? null : a.getIntent().getComponent();
            if (cn != null && c.a(cn.getPackageName()) != null) {
                VActivityManager.get().onActivityResumed(a);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
