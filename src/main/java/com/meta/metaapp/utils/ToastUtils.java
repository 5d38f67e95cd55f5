/*
 * Shows toasts through one reused Toast, so a new message replaces the text of the current toast
 * instead of stacking another. The duration is fixed when that toast is first built, and later
 * longTime values do not change it. A null context shows nothing. showAppToast uses
 * MyApp.appContext.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.widget.Toast;

import com.meta.metaapp.MyApp;

public class ToastUtils {
    /**
     * Built from the application context, so keeping it in a static field does not hold any
     * activity.
     */
    private static Toast toast = null;

    //普通的Toast
    public static void showToast(Context context, String msg) {
        showToastDuration(context, msg, false);
    }

    //设置Toast显示时长
    public static void showToastDuration(Context context, String msg, boolean longTime) {
        if (context != null) {
            if (toast != null) {
                toast.setText(msg);
                toast.show();
            } else {

                if (longTime) {
                    toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        }
    }

    /**
     * 用于全局控制，不需传入上下文
     *
     * @param msg msg显示的文本
     */
    public static void showAppToast(String msg) {
        showToast(MyApp.appContext, msg);
    }
}
