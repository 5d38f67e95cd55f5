// Stand-in for VirtualApp's activity-manager service (obfuscated server.b.k): keeps the virtual process records,
// binds the app's client for a new process and hands the target intent to the Android host.
package com.lody.virtual.server.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;

import com.lody.virtual.client.VClientImpl;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.server.g.c;
import com.lody.virtual.server.g.e;

public class k {
    private static k instance;

    protected final PidArray mPidsSelfLocked = new PidArray();
    private Context context;
    private int nextPid = 10000;

    public static k get() {
        return instance;
    }

    public void onCreate(Context context) {
        this.context = context;
        instance = this;
    }

    public int startActivity(Intent intent, ActivityInfo info, IBinder resultTo, Bundle options, String resultWho, int requestCode, int userId) {
        String processName = info.processName != null ? info.processName : info.packageName;
        boolean bind = false;
        synchronized (mPidsSelfLocked) {
            if (find(processName, userId) == null) {
                int pid = nextPid++;
                mPidsSelfLocked.put(pid, new g(processName, pid, info.packageName, userId));
                bind = true;
            }
        }
        if (bind) {
            VClientImpl.get().bindApplication(info.packageName, processName);
        }
        ((e) c.a(info.packageName).v).setLaunched(userId);
        context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        VActivityManager.get().onActivityCreate(intent.getComponent(), null, new Binder(), info, intent, null, 0, userId, 0);
        return 0;
    }

    private g find(String processName, int userId) {
        for (int n = 0; n < mPidsSelfLocked.size(); n++) {
            g r = mPidsSelfLocked.valueAt(n);
            if (r.c_3.equals(processName) && r.userId == userId) return r;
        }
        return null;
    }

    // drops the package's process records (userId -1: all users)
    public void killAppByPkg(String pkg, int userId) {
        // Only the records are dropped and no process is killed, unlike VirtualApp, which ends the
        // package's running processes.
        synchronized (mPidsSelfLocked) {
            for (int n = mPidsSelfLocked.size() - 1; n >= 0; n--) {
                g r = mPidsSelfLocked.valueAt(n);
                if (r.pkg.equals(pkg) && (userId == -1 || r.userId == userId)) mPidsSelfLocked.removeAt(n);
            }
        }
    }

    public static class PidArray extends SparseArray<g> {
        public g a(int pid) {
            return get(pid);
        }

        public int b() {
            return size();
        }

        public g e(int index) {
            return valueAt(index);
        }
    }
}
