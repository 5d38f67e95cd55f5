/*
 * Declares the calls a remote app manager offers: preparing an app package for launch while
 * reporting progress, querying and recording per-package values, dumping the path cache, and
 * marking named actions and app starts as begun, failed or ended. Every method can throw
 * RemoteException.
 */
package core.virtual.app.ex.interfaces;

import android.os.RemoteException;

import com.lody.virtual.c.a_2;

import core.meta.app.installer.AppInfo;
import core.meta.app.progress.IProgress;

public interface IMAppManger {

    a_2 prelaunchPackage(AppInfo info, IProgress progress) throws RemoteException;

    String getPackageHash(String pkg) throws RemoteException;

    void putPackagePath(String pkg, String path) throws RemoteException;

    void showApkPathCache() throws RemoteException;

    void performanceActionBegin(String action) throws RemoteException;

    void performanceActionFailed(String action, Throwable error) throws RemoteException;

    void performanceActionEnd(String action) throws RemoteException;

    void performanceStartApp(String pkg) throws RemoteException;

    void performanceAppStartOver() throws RemoteException;
}
