// Stand-in for StatusBarUtil: sets the status bar colour on the activity's window.
package com.jaeger.library;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The colour is used as given. The library's setColor first darkens it by its default
        // status-bar alpha.
        window.setStatusBarColor(color);
    }

    public static void setColorNoTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color) {
        setColor(activity, color);
        drawerLayout.setStatusBarBackgroundColor(color);
    }
}
