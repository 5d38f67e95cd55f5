/*
 * Drives a red-packet overlay. It binds its views with ButterKnife, fills in the texts for a
 * Login, Share or PlayTime packet, and scales the packet in or fades it out. The open button
 * either sends the user to login or sharing, or plays a multi-step open animation. When that
 * animation ends, the result activity starts with the cash and coin values and the overlay is
 * hidden. packetCallback decides from server values whether the overlay is shown at all.
 */
package com.meta.metaapp.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.bean.redpacket.RedPacketInfo;
import com.meta.metaapp.home.launch.HttpKeywordLoader;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.utils.ToastUtils;
import com.meta.metaapp.viewimpl.LoginActivity;
import com.meta.metaapp.viewimpl.other.RedPacketResultActivity;
import com.meta.metaapp.viewimpl.other.ShareActivity;

public class RedPacketAnimPresenter {

    @BindView(R.id.redpacket_root)
    View rootView;
    @BindView(R.id.rl_double_redpacket)
    RelativeLayout redPacketRoot;
    @BindView(R.id.red_packet_amount)
    TextView amountTextView;
    @BindView(R.id.red_packet_title)
    TextView titleTextView;
    @BindView(R.id.red_packet_subtitle)
    TextView subtitleTextView;
    @BindView(R.id.open_redpackage_button)
    Button openButton;
    @BindView(R.id.red_packet_close)
    ImageButton closeButton;
    @BindView(R.id.package_not_open)
    ImageView imagePackageNotOpen;
    @BindView(R.id.package_open)
    ImageView imagePackageOpen;
    @BindView(R.id.package_main)
    ImageView packageMain;

    private Activity activity;
    private float screenHeight;//屏幕高
    private float screenWidth;
    private int state = 0;

    private boolean shown = false;
    private boolean pending = false;

    private RedPacketType currentType;

    /**
     * Created on the constructing thread's looper; posts the delayed hand-off to the result
     * activity.
     */
    private Handler handler = new Handler();
    /**
     * Cash amount in cents, set by showAmount or packetCallback and passed to the login and result
     * activities.
     */
    private int cashValue = 0;
    /**
     * Coin amount, set only by packetCallback and passed to the result activity.
     */
    private int coinValue = 0;

    private int extraValue = 0;
    public enum RedPacketType{
        Login,
        Share,
        PlayTime
    }

    /**
     * With no views given, binds against the activity's content; otherwise against views[0].
     * Screen size is read once and later used as the off-screen Y target.
     */
    public RedPacketAnimPresenter(Activity context, View...views){
        activity = context;
        if(views == null || views.length == 0)
        ButterKnife.bind(this, context);
        else
            ButterKnife.bind(this, views[0]);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    public void showAmount(int amountInCent){
        cashValue = amountInCent;
        // Cents become currency with two decimals, e.g. 1234 gives ¥ 12.34 and 5 gives ¥ 0.05.
        amountTextView.setText(String.format( "¥ %.2f",(float)amountInCent/100f));
    }
    public void setPacketType(RedPacketType type){
        currentType = type;
        switch (type){
            case Login:
                openButton.setText("领取");
                titleTextView.setText("登录立即获得");
                subtitleTextView.setText("今日累计节省流量14.8MB");
                break;
            case Share:
                openButton.setText("领取");
                titleTextView.setText("分享立即获得");
                subtitleTextView.setText("今日累计清理内存235MB");
                break;
            // PlayTime changes only the button and the title, leaving the subtitle from any
            // earlier type.
            case PlayTime:
                openButton.setText("领取");
                titleTextView.setText("游戏红包，多玩多得！");
            default: break;
        }
    }

    public void showPacket(boolean shouldShow){
        shown = shouldShow;
        if(shown) {
            // Starts at one tenth size and grows to full size in 200 ms; alpha is reset because
            // hiding fades the root to 0.
            redPacketRoot.setScaleX(0.1f);
            redPacketRoot.setScaleY(0.1f);
            redPacketRoot.animate().scaleX(1f).scaleY(1f).setDuration(200)
                    .setInterpolator(new AccelerateInterpolator());
            rootView.setAlpha(1f);
            rootView.setVisibility(View.VISIBLE);
            state = 5;
        }else{
            state = 4;
            // The root becomes GONE only when the 200 ms fade ends, so it still takes touches
            // while fading.
            rootView.animate().alpha(0f).setDuration(200).setInterpolator(new AccelerateInterpolator()).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    rootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }

    /**
     * Acts on the type last set by setPacketType.
     */
    @OnClick(R.id.open_redpackage_button)
    public void didClickOpenButton(){
        switch (currentType){
            // NEW_TASK is needed because the activity is started from the application context; the
            // cash value goes along as an extra.
            case Login:
                Intent intent = new Intent(MyApp.appContext,LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("redPacketCashValue", cashValue);
                MyApp.appContext.startActivity(intent);
                activity.overridePendingTransition(R.anim.trans_next_in, R.anim.trans_next_out);
                break;
            case Share:
                openShareActivity();
                break;
            case PlayTime:
                // PlayTime opens in place, with no login or sharing step.
                openPacket(RedPacketType.PlayTime);
            default: break;
        }
    }

    @OnClick(R.id.red_packet_close)
    public void didClickCloseButton(){
        hideRoot();
    }

    public void openShareActivity(){
        Intent intent = new Intent();
        intent.setClass(activity, ShareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action", "red_packet");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_next_in, R.anim.alpha_next_out);
    }

    public void openPacket(RedPacketType type){
        switch (type){
            // Login and Share persist a flag that their packet was opened; PlayTime stores
            // nothing.
            case Login:
                playOpenAnimation();
                SpUtils.putBoolean(MyApp.appContext, "did_open_login_red_packet",true);
                break;
            case Share:
                playOpenAnimation();
                SpUtils.putBoolean(MyApp.appContext, "did_open_share_red_packet",true);
                break;
            case PlayTime:
                playOpenAnimation();
                break;
            default: break;
        }
    }

    public void playOpenAnimation(){
        state = 1;
        // The closed flap hinges on its top edge and the open flap on its bottom edge; the large
        // camera distance keeps the 3D rotation from looking stretched.
        imagePackageNotOpen.setPivotY(0f);
        imagePackageNotOpen.setCameraDistance(10000f);
        float h = imagePackageOpen.getHeight();
        imagePackageOpen.setPivotY(h);
        imagePackageOpen.setCameraDistance(10000f);
        ObjectAnimator disableAlpha = ObjectAnimator.ofFloat(imagePackageNotOpen,"alpha",1f,0f);
        // Zero-duration animators act as instant property changes between the timed steps of the
        // sequence.
        disableAlpha.setDuration(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(imagePackageNotOpen, "rotationX", 0f, 70f);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(300);

        ObjectAnimator title = ObjectAnimator.ofFloat(titleTextView, "alpha", 0f);
        title.setDuration(100);

        ObjectAnimator amount = ObjectAnimator.ofFloat(amountTextView, "alpha", 0f);
        amount.setDuration(100);

        ObjectAnimator subtitle = ObjectAnimator.ofFloat(subtitleTextView, "alpha", 0f);
        subtitle.setDuration(100);

        ObjectAnimator close = ObjectAnimator.ofFloat(closeButton, "alpha", 0f);
        close.setDuration(100);

        AnimatorSet s1 = new AnimatorSet();
        // Step one, 300 ms: the closed flap tilts back 70 degrees while the texts and the close
        // button fade out in 100 ms.
        s1.playTogether(animator,title,subtitle,amount,close);

        ObjectAnimator animatorOpen1 = ObjectAnimator.ofFloat(imagePackageOpen, "rotationX", 0f, -90f);
        animatorOpen1.setDuration(0);

        ObjectAnimator alphaOpen = ObjectAnimator.ofFloat(imagePackageOpen, "alpha", 0f, 1f);
        alphaOpen.setDuration(0);

        ObjectAnimator animatorOpen2 = ObjectAnimator.ofFloat(imagePackageOpen, "rotationX", -90f, 0f);
        animatorOpen2.setInterpolator(new DecelerateInterpolator());
        animatorOpen2.setDuration(300);

        // Moves every packet part below the screen; with a screen height of 1920, the closed flap
        // ends at Y 2190, the main body at 2170 and the rest at 1920.
        ObjectAnimator animator0 = ObjectAnimator.ofFloat(imagePackageNotOpen, "Y", 270 + screenHeight);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imagePackageOpen, "Y", screenHeight);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(packageMain, "Y", 250 + screenHeight);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(openButton, "Y", screenHeight);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(imagePackageNotOpen, "alpha", 0f,0f);
        animator4.setDuration(100);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(imagePackageOpen, "alpha", 1f,0f);
        animator5.setDuration(100);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(packageMain, "alpha", 1f,0f);
        animator6.setDuration(100);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(openButton, "alpha", 1f,0f);
        animator7.setDuration(100);

        AnimatorSet s2 = new AnimatorSet();
        // A duration set on an AnimatorSet applies to each child, so these alpha fades also run
        // for 500 ms instead of 100.
        s2.setDuration(500);
        s2.setInterpolator(new AccelerateDecelerateInterpolator());
        s2.playTogether(animator0,animator1,animator2,animator3,animator4,animator5,animator6,animator7);

        AnimatorSet s3 = new AnimatorSet();
        s3.playTogether(s2);

        AnimatorSet s4 = new AnimatorSet();
        // Runs in order: the flap tilts (300 ms), the closed flap hides at once, the open flap
        // flips to -90 degrees and shows at once, it unfolds to 0 (300 ms), then the 500 ms
        // slide-out follows, about 1.1 s in all.
        s4.playSequentially(s1,disableAlpha,animatorOpen1,alphaOpen,animatorOpen2,s3);
        s4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Waits 200 ms after the last step before starting the result activity and hiding
                // the overlay.
                handler.postDelayed(()->{
                    openResultActivity();
                    hideRoot();
                },200);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        s4.start();
    }

    protected void hideRoot(){
        // Hides at once, without the fade used by showPacket(false).
        rootView.setVisibility(View.GONE);
    }

    /**
     * Carries the stored cash value in cents and the coin value to the result screen.
     */
    private void openResultActivity(){
        Intent intent = new Intent(MyApp.appContext,RedPacketResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("redPacketCashValue", cashValue);
        intent.putExtra("redPacketCoinValue", coinValue);
        MyApp.appContext.startActivity(intent);
        activity.overridePendingTransition(R.anim.trans_next_in, R.anim.trans_next_out);

    }


    /**
     * Shows the packet only when the server gives a positive cash or coin value, e.g. cash 0 and
     * coin 50 shows it with both values stored; a failure only shows the error message as a toast.
     */
    HttpKeywordLoader.KeywordCallback<RedPacketInfo> packetCallback = new HttpKeywordLoader.KeywordCallback<RedPacketInfo>() {

        @Override
        public void onFailed(ErrorMessage error) {
            ToastUtils.showAppToast(error.getMsg());

        }

        @Override
        public void onSuccess(RedPacketInfo info) {

            if(info.getCashValue() <= 0 && info.getCoinValue() <= 0){
                showPacket(false);
            }
            else {
                cashValue = info.getCashValue();
                coinValue = info.getCoinValue();
                showPacket(true);
            }
        }

    };

}
