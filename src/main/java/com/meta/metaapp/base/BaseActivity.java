/*
 * Every screen that extends this class gets its page tracking and its navigation helpers from
 * here. onResume and onPause report the start and the end of the page to TCAgent. openActivity and
 * finishWithAnimation apply the next and previous transition animations right after the call that
 * changes the screen.
 */
package com.meta.metaapp.base;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.meta.metaapp.R;
import com.meta.metaapp.utils.ThemeColorUtils;
import com.meta.metaapp.utils.ToastUtils;
import com.tendcloud.tenddata.TCAgent;

/**
 * Base of the app's screens: page tracking under getPageName(), which a null name skips, and the
 * shared open/close transitions.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Subclasses override this with a fixed name. onResume and onPause each call it, so a name
     * that changed between the two calls would end a different page than the one that was started.
     */
    public String getPageName() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPageName() != null) {
            TCAgent.onPageStart(this, getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPageName() != null) {
            TCAgent.onPageEnd(this, getPageName());
        }
    }

    public void openActivity(Class<?> clazz) {
        openActivity(new Intent(this, clazz));
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
        // overridePendingTransition has to follow startActivity directly to apply to that
        // transition.
        overridePendingTransition(R.anim.trans_next_in, R.anim.trans_next_out);
    }

    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.trans_pre_in, R.anim.trans_pre_out);
    }

    /**
     * colorResId is a color resource id and is resolved here. initStatusBar instead passes a color
     * value that is already resolved.
     */
    public void setStatusBarColor(int colorResId) {
        StatusBarUtil.setColor(this, getResources().getColor(colorResId));
    }

    /**
     * Gives the status bar the current theme color.
     */
    public void initStatusBar() {
        StatusBarUtil.setColor(this, ThemeColorUtils.currentThemeColor());
    }

    public void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }
}
