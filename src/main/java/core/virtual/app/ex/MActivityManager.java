/*
 * Extends the virtual activity manager with a singleton that ties launch timing to activity
 * lifecycle callbacks and re-attaches a shared floating button view to each resumed activity.
 * startActivity opens the LAUNCH performance action through MetaCore. Both onActivityCreate and
 * onActivityResumed close that action and mark the app start as over, so whichever runs first ends
 * the measurement. The button is held in one field set through setFloatingButton and is moved from
 * window to window as activities resume.
 */
package core.virtual.app.ex;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lody.virtual.client.ipc.ActivityClientRecord;
import com.lody.virtual.client.ipc.VActivityManager;

import core.meta.app.view.FloatingButtonBase;
import core.performance.LaunchPerformance;

/**
 * Meta 扩展的VActivityManager，添加悬浮按钮和启动性能标记
 */
public class MActivityManager extends VActivityManager {

    /**
     * Eagerly created single instance returned by get(); the button and its current host view are
     * kept as state on this one object for the whole process.
     */
    private static final MActivityManager mAM = new MActivityManager();

    public static MActivityManager get() {
        return mAM;
    }

    private FloatingButtonBase mFloatingButton = null;

    private ViewGroup mContentView = null;

    /**
     * Does nothing until a button has been set. The root view gets match-parent FrameLayout params
     * only when it has none. It is detached from any previous parent before being added to the
     * decor view, because a View can have only one parent and addView would throw otherwise.
     */
    private void addFloatingButton(Activity a) {
        if (mFloatingButton != null) {
            // Overwritten on every call, so this field always refers to the decor view of the most
            // recently resumed activity.
            mContentView = (ViewGroup) a.getWindow().getDecorView();
            if (mFloatingButton.getRootFloatView().getLayoutParams() == null) {
                ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mFloatingButton.getRootFloatView().setLayoutParams(params);
            }
            mFloatingButton.setActivity(a);
            if (mFloatingButton.getRootFloatView() != null) {
                ViewGroup parent = (ViewGroup) mFloatingButton.getRootFloatView().getParent();
                if (parent != null) {
                    parent.removeView(mFloatingButton.getRootFloatView());
                }
                mContentView.addView(mFloatingButton.getRootFloatView());
            }
        }
    }

    @Override
    public ActivityClientRecord onActivityCreate(ComponentName component, ComponentName caller, IBinder token,
                                                 ActivityInfo info, Intent intent, String resolvedType,
                                                 int taskId, int userId, int startId) {
        // The superclass builds the record first; timing ends only after it returns, and the
        // record is passed back unchanged.
        ActivityClientRecord record = super.onActivityCreate(component, caller, token, info, intent, resolvedType, taskId, userId, startId);
        //核心结束标记点
        //代表插件的activity终于被实例化了
        MetaCore.get().performanceActionEnd(LaunchPerformance.LAUNCH);
        MetaCore.get().performanceAppStartOver();
        return record;
    }

    @Override
    public void onActivityResumed(Activity a) {
        //每一个resume都重新添加一次悬浮按钮
        addFloatingButton(a);

        super.onActivityResumed(a);

        //同样，核心结束标记点
        MetaCore.get().performanceActionEnd(LaunchPerformance.LAUNCH);
        MetaCore.get().performanceAppStartOver();
    }


    /**
     * 设置一个悬浮按钮，在之后每个resume的activity上显示
     */
    public void setFloatingButton(FloatingButtonBase floatButton) {
        this.mFloatingButton = floatButton;
    }


    /**
     * 捕捉原来源码中的用户Apk启动动作
     */
    @Override
    public int startActivity(Intent intent, ActivityInfo info, IBinder resultTo, Bundle options, String resultWho, int requestCode, int userId) {
        //核心启动标记点：这里证明用户有意向打开我们插件中的Activity
        MetaCore.get().performanceActionBegin(LaunchPerformance.LAUNCH);

        return super.startActivity(intent, info, resultTo, options, resultWho, requestCode, userId);
    }

}
