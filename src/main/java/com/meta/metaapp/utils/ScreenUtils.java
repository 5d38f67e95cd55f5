/*
 * Screen measurements taken from the application context. Status-bar height is found by reflection
 * into the platform's internal dimension resources, and it falls back to 0 on any error. Screen
 * size, width and height come from the default display of the WindowManager.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.meta.metaapp.MyApp;

import java.lang.reflect.Field;

public class ScreenUtils {

    /**
     * Read once when the class initializes, so MyApp.appContext must already be set by the first
     * use of this class.
     */
    private static Context appContext = MyApp.appContext;
    private static String errorText = "error";

    public static int getStatusBarHeight() {
        Class<?> c;
        Object obj;
        Field field;
        int x, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The field holds a resource id, read through toString and parsed back to an int
            // before pixel conversion.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = appContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static String getScreenSize() {
        WindowManager manager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        // Formats as width then height, for example "1080*1920".
        return String.valueOf(outPoint.x) + "*" + String.valueOf(outPoint.y);
    }

    public static int getScreenWidth() {
        WindowManager manager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        // Width in pixels of the default display, taken directly without a Point.
        return display.getWidth();
    }

    public static int getScreenHeight() {
        WindowManager manager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return display.getHeight();
    }
}
