// Stand-in for VirtualApp's ActivityClientRecord: one launched activity of a virtual app.
package com.lody.virtual.client.ipc;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.IBinder;

public class ActivityClientRecord {
    public final IBinder token;
    public final ActivityInfo info;
    public final Intent intent;

    public ActivityClientRecord(IBinder token, ActivityInfo info, Intent intent) {
        this.token = token;
        this.info = info;
        this.intent = intent;
    }
}
