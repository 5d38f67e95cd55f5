// Stand-in for VirtualApp's AppInstrumentation: an Instrumentation that wraps the host's one.
package com.lody.virtual.client.hook.delegate;

import android.app.Instrumentation;

public class AppInstrumentation extends Instrumentation {
    protected final Instrumentation base;

    public AppInstrumentation(Instrumentation base) {
        this.base = base;
    }
}
