/*
 * Extends VirtualCore with a singleton that forwards package-path, streaming-hash,
 * performance-timing and prelaunch requests to an IMAppManger obtained from appManagerProxy. Every
 * method follows one pattern: a RemoteException is handed to VirtualRuntime.crash, and any other
 * Throwable is printed or turned into a fallback value. Elsewhere, launch timing is paired through
 * performanceActionBegin and performanceActionEnd using the same action type.
 */
package core.virtual.app.ex;

import android.os.RemoteException;

import com.lody.virtual.a.c.d;
import com.lody.virtual.c.a_2;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.env.VirtualRuntime;

import core.meta.app.installer.AppInfo;
import core.meta.app.progress.IProgress;
import core.virtual.app.ex.interfaces.IMAppManger;

/**
 * VirtualCore的扩展Meta的主类，添加一些新的功能进来：
 * 1 增加一层系统监控。监控虚拟机内部发生的一些行为，比如启动插件，安装插件等，
 * 并将这些行为统一转化为PerformanceAction。
 * <p>
 * 2 增加StreamingApk相关的包路径和hash查询。
 */
public class MetaCore extends VirtualCore {
    /**
     * getAppManager asks this proxy for the manager on each call instead of caching the manager in
     * a field here.
     */
    protected d<IMAppManger> appManagerProxy = new d<>(IMAppManger.class);


    private IMAppManger getAppManager() {
        return appManagerProxy.a();
    }

    protected static MetaCore instance = new MetaCore();

    public static MetaCore get() {
        return instance;
    }


    public void putPackagePath(String packageName, String packagePath) {
        try {
            getAppManager().putPackagePath(packageName, packagePath);
        } catch (RemoteException e) {
            VirtualRuntime.crash(e);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the manager throws anything other than a RemoteException. For a
     * RemoteException, the result is whatever VirtualRuntime.crash returns.
     */
    public String getStreamingApkHash(String packageName) {
        String hash = null;
        try {
            hash = getAppManager().getPackageHash(packageName);
        } catch (RemoteException e) {
            hash = VirtualRuntime.crash(e);
        } catch (Throwable e) {
            //do nothing;
        }
        return hash;
    }

    public void showApkPathCache() {
        try {
            getAppManager().showApkPathCache();
        } catch (RemoteException e) {
            VirtualRuntime.crash(e);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void performanceActionBegin(String actionType) {
        try {
            getAppManager().performanceActionBegin(actionType);
        } catch (RemoteException e) {
            VirtualRuntime.crash(e);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public void performanceActionEnd(String actionType) {
        try {
            getAppManager().performanceActionEnd(actionType);
        } catch (RemoteException e) {
            VirtualRuntime.crash(e);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void performanceActionFailed(String actionType, Throwable exception) {
        try {
            getAppManager().performanceActionFailed(actionType, exception);
        } catch (RemoteException e) {
            VirtualRuntime.crash(e);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 大起动过程结束
     */
    public void performanceAppStartOver() {
        try {
            getAppManager().performanceAppStartOver();
        } catch (RemoteException e) {
            VirtualRuntime.crash(e);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 大起动过程开始
     */
    public void performanceStartApp(String appId) {
        try {
            getAppManager().performanceStartApp(appId);
        } catch (RemoteException e) {
            VirtualRuntime.crash(e);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the void methods, a non-remote failure is not only swallowed. It becomes the value
     * a_2.a returns for a message holding the exception text, so callers still receive a result.
     */
    public a_2 prelaunchPackage(AppInfo info, IProgress progress) {
        a_2 res = null;
        try {
            res = getAppManager().prelaunchPackage(info, progress);
        } catch (RemoteException e) {
            res = VirtualRuntime.crash(e);
        } catch (Throwable e) {
            res = a_2.a("failed with : " + e.toString());
        }
        return res;
    }

}
