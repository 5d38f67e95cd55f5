// Stand-in for VirtualApp's VirtualRuntime.
package com.lody.virtual.client.env;

import android.os.Build;

public class VirtualRuntime {
    // rethrows; declared to return so callers can assign its "result"
    public static <T> T crash(Throwable e) {
        throw new RuntimeException(e);
    }

    public static boolean isArt() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
