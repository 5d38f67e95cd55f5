/*
 * Enables the sign-in buttons only while the text is a valid mobile number. It runs three sign-in
 * paths that all end in the shared loginCallback: an SMS code through AVUser phone login, and QQ
 * or WeChat through the share SDK's account lookup followed by AVUser.loginWithAuthData. Each path
 * shows the loading toast first. loginCallback, or the platform's error or cancel handler, hides
 * it again.
 */
package com.meta.metaapp.viewimpl;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.RequestMobileCodeCallback;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.bus.event.LoginSuccessEvent;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.widgets.LoadingToastView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Sign-in by phone number and SMS code, or with a QQ / WeChat account. A successful sign-in makes
 * the user current, posts a LoginSuccessEvent and closes the screen.
 */
public class LoginActivity extends BaseActivity {

    /**
     * ButterKnife.bind fills these fields in onCreate, and every one of them is null before that
     * call. bind fails if any of these ids is missing from activity_login.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_mobile_number)
    EditText mMobileNoView;
    @BindView(R.id.et_login_verify_code)
    EditText mVerifyCodeView;
    @BindView(R.id.btn_login_verify_code)
    Button mGetVerifyCodeBtn;
    @BindView(R.id.btn_wechat_login)
    ImageButton mWechatLoginBtn;
    @BindView(R.id.btn_qq_login)
    ImageButton mQQLoginBtn;
    @BindView(R.id.sso_view_stub)
    ViewStub mViewStub;
    @BindView(R.id.sso_layout)
    View mSsoLayout;
    @BindView(R.id.loading_toast_view)
    LoadingToastView mProgressView;
    @BindView(R.id.sign_in_button)
    Button mLoginBtn;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.disclaimer_title_text)
    TextView mDisclaimerView;
    @BindView(R.id.txt_debug)
    TextView txtDebug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bind must run after setContentView, because it looks up views in the inflated layout.
        // initStatusBar and the toolbar setup both depend on it.
        ButterKnife.bind(this);
        initStatusBar();
        toolbar.setTitle("登录");
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });
        // Sets the enabled state before anything is typed, so both buttons start disabled while
        // the number field is empty.
        updateButtons();
    }

    /**
     * Both buttons need a mobile number (11 digits, starting with 1); a missing code is refused at sign-in.
     */
    private void updateButtons() {
        // matches needs the whole text to fit. A 1 followed by ten digits passes. Ten digits, a
        // first digit of 2, or a trailing space all fail.
        boolean phoneOk = mMobileNoView.getText().toString().matches("1\\d{10}");
        mGetVerifyCodeBtn.setEnabled(phoneOk);
        mLoginBtn.setEnabled(phoneOk);
    }

    public void afterTextChangedOnMobileNumber(Editable s) {
        updateButtons();
    }

    /**
     * The code field has no effect on the buttons; this only recomputes them from the number.
     */
    public void afterTextChangedOnVerifyCode(Editable s) {
        updateButtons();
    }

    public void onClickGetVerifyCode() {
        // The exception in the callback is null on success. On failure its message is shown
        // instead.
        AVUser.requestLoginSmsCodeInBackground(mMobileNoView.getText().toString(), new RequestMobileCodeCallback() {
            @Override
            public void done(AVException e) {
                showToast(e == null ? "验证码已发送" : e.getMessage());
            }
        });
    }

    public void attemptLogin() {
        // Shown before the request starts; loginCallback hides it on both success and failure.
        mProgressView.show("正在登录...");
        // Passing AppUser.class makes the callback receive an AppUser. The number and the code are
        // sent exactly as typed.
        AVUser.signUpOrLoginByMobilePhoneInBackground(mMobileNoView.getText().toString(),
                mVerifyCodeView.getText().toString(), AppUser.class, loginCallback);
    }

    public void onClickQQ() {
        loginWithPlatform("QQ", "qq");
    }

    public void onClickWeChat() {
        loginWithPlatform("Wechat", "weixin");
    }

    /**
     * Asks the share SDK for the platform's account, then signs in the user tied to that account.
     */
    private void loginWithPlatform(String platformName, final String snsType) {
        mProgressView.show("正在登录...");
        // "QQ" and "Wechat" have to match the share SDK's platform names for getPlatform to find
        // them.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // Ties the login to the platform user id taken from the share SDK's stored account
                // data. snsType is the backend's name for the platform, "qq" or "weixin".
                AVUser.AVThirdPartyUserAuth auth =
                        new AVUser.AVThirdPartyUserAuth(null, null, snsType, platform.getDb().getUserId());
                // Uses the same loginCallback as the SMS path, so both paths handle the outcome
                // identically.
                AVUser.loginWithAuthData(AppUser.class, auth, loginCallback);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                // The share SDK can call back off the main thread, so the hide and the toast are
                // posted to the UI thread.
                runOnUiThread(() -> {
                    mProgressView.hide();
                    showToast(throwable.getMessage());
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                runOnUiThread(() -> mProgressView.hide());
            }
        });
        // showUser(null) requests the current platform user, authorizing first if needed. The
        // result arrives in the listener set above.
        platform.showUser(null);
    }

    private final LogInCallback<AppUser> loginCallback = new LogInCallback<AppUser>() {
        @Override
        public void done(AppUser user, AVException e) {
            // Hides the loading toast first, so it closes on both error and success.
            mProgressView.hide();
            if (e != null) {
                showToast(e.getMessage());
                return;
            }
            // Posted before the screen closes, so other screens can react to the new user. The
            // event's result keeps its default value, 1.
            EventBus.getDefault().post(new LoginSuccessEvent());
            showToast("登录成功");
            finishWithAnimation();
        }
    };

    @Override
    public String getPageName() {
        // BaseActivity reports this name to TCAgent in onResume and onPause.
        return "Activity: 登录";
    }
}
