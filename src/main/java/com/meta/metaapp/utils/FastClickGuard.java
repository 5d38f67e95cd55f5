/*
 * Reports whether a click on the given id comes within 1000 ms of the previous click on that same
 * id. Switching to another id resets the stored time to 0, so the first click on a new id is never
 * fast. The time is updated even on fast clicks, so clicks every 800 ms keep returning true.
 */
package com.meta.metaapp.utils;

/**
 * 防止短时间多次点击   频繁弹出多个窗口等操作。
 *哪一个按钮快速点击
 */
public class FastClickGuard {

    private static int lastClickId;
    private static long lastClickTime = 0;

    public static boolean isFastClick(int id) {
        boolean flag=false;
        if (id!=lastClickId) {
            lastClickTime = 0;
        }
        lastClickId = id;
        long currentTime = System.currentTimeMillis();
        long durationTime = currentTime - lastClickTime;
        if (Logger.isEnabled()) {
            Logger.logInfo(String.format("lastClickTime==%s,currentTime==%s,duration==%s", lastClickTime, currentTime,durationTime));
        }
        lastClickTime = currentTime;
        if (durationTime <= 1000) {
            flag=true;
        }
        return flag;
    }
}
