/*
 * Shows a share preview, opens a share dialog with a snapshot of that preview, and closes once
 * sharing ends or the screen is resumed again. The snapshot and dialog are scheduled 500 ms after
 * onCreate on the handler, and onDestroy removes that task if it has not yet run. Each share
 * outcome posts a LoginSuccessEvent on the default EventBus (1 for complete, -1 for error, 0 for
 * cancel) unless the action extra is task.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.bus.event.LoginSuccessEvent;
import com.meta.metaapp.utils.FileUtils;
import com.meta.metaapp.utils.Logger;
import com.meta.metaapp.utils.ShareUtils;
import com.meta.metaapp.utils.ToastUtils;
import com.meta.metaapp.utils.view.SharePreviewView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShareActivity extends BaseActivity {

    @BindView(R.id.share)
    SharePreviewView share;
    /**
     * True only until the first onResume; any resume after that closes the screen.
     */
    private boolean firstResume = true;
    /**
     * Defaults to false, so a missing or unrecognised action behaves like red_packet and posts
     * results.
     */
    private boolean taskMode;
    /**
     * Created on the thread running the constructor, and holds the delayed snapshot task.
     */
    private final Handler handler = new Handler();

    @Override
    public String getPageName() {
        return "activity:分享界面";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        firstResume = true;

        Intent intent = getIntent();
        String action = intent.getStringExtra("action");
        if ("red_packet".equals(action)) {
            taskMode = false;
        }else if ("task".equals(action)){
            taskMode = true;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The preview view is rendered into the bitmap that the dialog shares.
                Bitmap bitmap = FileUtils.getViewBitmap(share);

                ShareUtils.showShareDialog(ShareActivity.this, bitmap, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        if (Logger.isEnabled()) {
                            Logger.logInfo("分享完成！");
                        }
                        postShareResult(1);
                        closeActivity();
                    }

                    @Override
                    public void onError(Platform platform, int i, final Throwable throwable) {
                        postShareResult(-1);
                        if (Logger.isEnabled()) {
                            Logger.logInfo("分享失败！");
                        }
                        // Only the message toast goes through runOnUiThread; the result post and
                        // the close run on the calling thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showAppToast(throwable.getMessage());
                            }
                        });
                        closeActivity();
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        postShareResult(0);
                        if (Logger.isEnabled()) {
                            Logger.logInfo("分享取消");
                        }
                        closeActivity();
                    }
                });
            }
        }, 500);
    }

    /**
     * Worked example: a cancel in red_packet mode posts an event whose result is 0, while in task
     * mode nothing is posted.
     */
    private void postShareResult(int result){
        if (!taskMode){
            LoginSuccessEvent successEvent = new LoginSuccessEvent();
            successEvent.setResult(result);
            EventBus.getDefault().post(successEvent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume follows onCreate and is skipped; a later resume closes the screen.
        if (!firstResume) {
            closeActivity();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tapping the preview closes the screen without sharing, and no result event is posted.
     */
    @OnClick(R.id.share)
    public void onViewClicked() {
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending snapshot task when the activity ends within the 500 ms delay.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.alpha_next_in, R.anim.alpha_next_out);
    }
}
