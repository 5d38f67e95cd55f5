/*
 * Extends the server-side activity manager so that each activity start first trims the number of
 * live plugin processes inside the virtual environment. A single instance is created by
 * systemReady, which runs onCreate and publishes it in an atomic reference read by get().
 * startActivity calls autoManagePluginProcess with the target package before delegating. Both
 * steps sit inside one catch that reports errors instead of throwing.
 */
package core.virtual.app.ex;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import com.lody.virtual.server.b.g;
import com.lody.virtual.server.b.k;

import core.Consts;
import core.utils.debug.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Meta 的VActivityManagerService，在启动Activity时管理插件进程数
 */
public class MActivityManagerService extends k {

    private static final AtomicReference<MActivityManagerService> mService = new AtomicReference<>();

    /**
     * Builds the list of live records by matching each pid reported by the system against
     * mPidsSelfLocked. Records whose c_3 equals the target package are left out, and the others
     * count only when c_3 equals the reported process name. Once that count reaches
     * MAX_PROCESS_TO_RETAION, it walks mPidsSelfLocked from the last index down, keeps the first
     * MAX_PROCESS_TO_RETAION - 1 live records it meets, and kills the remaining live ones. For
     * example, with a limit of 3 and four live records, the two met first from the end are kept
     * and the other two are killed.
     */
    private void autoManagePluginProcess(String targetPkg) {
        if (mPidsSelfLocked == null) {
            Debug.warning("mPidsSelfLocked is null @ autoManagePluginProcess");
            return;
        }

        //返回的列表不一定都是正在运行的进程，但包含了所有真正运行中的进程
        List<ActivityManager.RunningAppProcessInfo> processList = ((ActivityManager)
                MetaCore.get().getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

        List<g> process_alive_inside = new ArrayList<>();

        //过滤出当前在虚拟机中存活的进程:
        for (int i = 0; i < processList.size(); i++) {
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = processList.get(i);
            // The lock is taken separately for each lookup, so mPidsSelfLocked may change between
            // iterations of this loop.
            synchronized (mPidsSelfLocked) {
                g record = mPidsSelfLocked.a(runningAppProcessInfo.pid);
                if (null != record) {
                    if (record.c_3.equals(targetPkg)) {
                        //this application's main process.
                    } else {
                        if (record.c_3.equals(runningAppProcessInfo.processName)) {
                            process_alive_inside.add(record);
                        }
                    }
                }
            }
        }

        Debug.log("process_alive_inside.size()", process_alive_inside.size());

        if (process_alive_inside.size() >= Consts.MAX_PROCESS_TO_RETAION) {
            //最近打开的待保留的进程，不超过 MAX_PROCESS_TO_RETAION - 1 个：
            List<g> process_to_retain = new ArrayList<>();
            List<g> process_to_kill = new ArrayList<>();

            //从后向前遍历mPidsSelfLocked，保留最后创建的几个插件存活进程
            synchronized (mPidsSelfLocked) {
                for (int bIndex = mPidsSelfLocked.b();
                     process_to_retain.size() < Consts.MAX_PROCESS_TO_RETAION - 1 && bIndex > 0;
                     bIndex--) {
                    g record = mPidsSelfLocked.e(bIndex - 1);
                    if (process_alive_inside.contains(record)) {
                        Debug.log("process to retain:", record.c_3);
                        process_to_retain.add(record);
                    }
                }

                // This second pass collects every record except the target package's and the
                // retained ones. Records that are not alive are dropped only later, in the kill
                // loop.
                for (int bIndex = mPidsSelfLocked.b(); bIndex > 0; bIndex--) {
                    g record = mPidsSelfLocked.e(bIndex - 1);
                    // always keep the main process
                    if (record.c_3.equals(targetPkg)) continue;

                    if (process_to_retain.contains(record)) continue;

                    Debug.log("process to kill:", record.c_3);
                    process_to_kill.add(record);
                }
            }

            //到最后，把过多的Process给全部杀掉！
            for (g record : process_to_kill) {
                if (process_alive_inside.contains(record)) {
                    Debug.log("kill", record.c_3);
                    // Killing runs after the synchronized block has ended, so the lock is not held
                    // during these system calls.
                    Process.killProcess(record.g);
                }
            }
        }
    }

    public static MActivityManagerService get() {
        return mService.get();
    }

    public static void systemReady(Context context) {
        new MActivityManagerService().onCreate(context);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        mService.set(this);
    }

    /**
     * 管理当前的进程数，如果超过最大进程数，则杀死一些多余的进程
     */
    @Override
    public int startActivity(Intent intent, ActivityInfo info, IBinder resultTo, Bundle options, String resultWho, int requestCode, int vuid) {
        // Any failure, from the trim or from the start, is reported through MetaRuntime.onError
        // and not rethrown; -1 is returned for it.
        try {
            autoManagePluginProcess(info.packageName);
            return super.startActivity(intent, info, resultTo, options, resultWho, requestCode, vuid);
        } catch (Throwable e) {
            MetaRuntime.onError(e);
        }
        return -1;
    }
}
