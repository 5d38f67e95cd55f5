/*
 * Stores and reads a theme color and a theme position in the ThemeColor preferences file, using
 * the context taken from MyApp.appContext when the class is first loaded. setThemeColor writes the
 * color under themeColor, and loadThemeColor and currentThemeColor read it back. getThemePosition
 * reads the position key with 0 as default, and getNavIconColorList maps that position to a
 * navigation icon color list.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;

/**
 * 设置颜色的工具类
 */
public class ThemeColorUtils {

    /**
     * 默认主题颜色的值
     */
    private static int defaultColor = R.color.white;

    /**
     * 主题颜色
     */
    private static String THEME_COLOR = "themeColor";

    /**
     * Captured once at class load, so MyApp.appContext must be set before any method here is first
     * called.
     */
    private static Context context = MyApp.appContext;

    /**
     * 保存主题颜色
     */

    public static void setThemeColor(int themeColor) {
        SharedPreferences sp = context.getSharedPreferences("ThemeColor", context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(THEME_COLOR, themeColor);
        // commit() writes synchronously and returns only after the value is saved.
        edit.commit();

    }

    /**
     * 读取主题的位置
     */
    public static int getThemePosition() {
        SharedPreferences sp = context.getSharedPreferences("ThemeColor", context.MODE_PRIVATE);
        // The default 0 selects the first case in getNavIconColorList.
        return sp.getInt("position", 0);
    }

    /**
     * 获取主题颜色的值
     */

    public static int currentThemeColor() {

        return loadThemeColor();

    }

    /**
     * 读取保存的主题颜色，未保存时返回默认值
     */
    public static int loadThemeColor() {
        SharedPreferences sp = context.getSharedPreferences("ThemeColor", context.MODE_PRIVATE);
        // defaultColor is the resource id R.color.white, not a resolved color, so with nothing
        // saved the caller receives that id.
        return sp.getInt(THEME_COLOR, defaultColor);
    }


    /**
     * 根据主题位置获取导航图标的颜色列表
     */
    public static ColorStateList getNavIconColorList() {
        // Example: position 2 gives the light blue list. Any position outside 0 to 7 falls to the
        // default case.
        int position = ThemeColorUtils.getThemePosition();
        Resources resource = context.getResources();

        switch (position) {
            case 0:
                return resource.getColorStateList(R.color.theme_redbase_nav_menu_icontint);
            case 1:
                return resource.getColorStateList(R.color.theme_blue_navi_menu_icontint);
            case 2:
                return resource.getColorStateList(R.color.theme_lightblue_navi_menu_icontint);
            case 3:
                return resource.getColorStateList(R.color.theme_black_navi_menu_icontint);
            case 4:
                return resource.getColorStateList(R.color.theme_teal_navi_menu_icontink);
            case 5:
                return resource.getColorStateList(R.color.theme_brown_navi_menu_icontint);
            case 6:
                return resource.getColorStateList(R.color.theme_green_navi_menu_icontink);
            case 7:
                return resource.getColorStateList(R.color.theme_red_navi_menu_icontink);
            default:
                // Out-of-range positions fall back to the tab layout text color list.
                return resource.getColorStateList(R.color.theme_redbase_tablayout_text_colorlist);
        }
    }
}
