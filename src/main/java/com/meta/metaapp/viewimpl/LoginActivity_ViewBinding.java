/*
 * Fills LoginActivity's view fields from a source view tree and wires its listeners. Two text
 * watchers forward the final text to the activity, and five debounced click listeners call its
 * handlers. The constructor does all binding in one pass, and unbind reverses it once. Unbind
 * nulls every activity field it set and detaches each listener it added. The private fields keep
 * the listened-to views and watchers so that unbind can still reach them after the activity's
 * fields are cleared. A second unbind throws.
 */
package com.meta.metaapp.viewimpl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meta.metaapp.R;
import com.meta.metaapp.widgets.LoadingToastView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Views that received listeners are kept here because unbind nulls the activity's fields before
   * detaching, so it cannot look them up there.
   */
  private View mobileNoView;
  /**
   * The same watcher instance must be kept, since removeTextChangedListener only removes the exact
   * object that was added.
   */
  private TextWatcher mobileNoWatcher;
  private View verifyCodeView;
  private TextWatcher verifyCodeWatcher;
  private View verifyCodeButton;
  private View wechatLoginView;
  private View qqLoginView;
  private View loginButtonView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups fail with the quoted description when the id is absent from
    // the layout, so every id below must exist.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Looked up once as a plain View, then cast separately, because the same view both fills a
    // typed field and receives a listener.
    view = Utils.findRequiredView(source, R.id.et_mobile_number, "field 'mMobileNoView' and method 'afterTextChangedOnMobileNumber'");
    target.mMobileNoView = Utils.castView(view, R.id.et_mobile_number, "field 'mMobileNoView'", EditText.class);
    mobileNoView = view;
    // Only afterTextChanged forwards to the activity; the other two callbacks are deliberately
    // empty.
    mobileNoWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChangedOnMobileNumber(s);
      }
    };
    ((TextView) view).addTextChangedListener(mobileNoWatcher);
    view = Utils.findRequiredView(source, R.id.et_login_verify_code, "field 'mVerifyCodeView' and method 'afterTextChangedOnVerifyCode'");
    target.mVerifyCodeView = Utils.castView(view, R.id.et_login_verify_code, "field 'mVerifyCodeView'", EditText.class);
    verifyCodeView = view;
    verifyCodeWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChangedOnVerifyCode(s);
      }
    };
    ((TextView) view).addTextChangedListener(verifyCodeWatcher);
    view = Utils.findRequiredView(source, R.id.btn_login_verify_code, "field 'mGetVerifyCodeBtn' and method 'onClickGetVerifyCode'");
    target.mGetVerifyCodeBtn = Utils.castView(view, R.id.btn_login_verify_code, "field 'mGetVerifyCodeBtn'", Button.class);
    verifyCodeButton = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a rapid double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGetVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat_login, "field 'mWechatLoginBtn' and method 'onClickWeChat'");
    target.mWechatLoginBtn = Utils.castView(view, R.id.btn_wechat_login, "field 'mWechatLoginBtn'", ImageButton.class);
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickWeChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq_login, "field 'mQQLoginBtn' and method 'onClickQQ'");
    target.mQQLoginBtn = Utils.castView(view, R.id.btn_qq_login, "field 'mQQLoginBtn'", ImageButton.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickQQ();
      }
    });
    // These bindings have no listener, so no private field is kept for them and unbind only nulls
    // them.
    target.mViewStub = Utils.findRequiredViewAsType(source, R.id.sso_view_stub, "field 'mViewStub'", ViewStub.class);
    target.mSsoLayout = Utils.findRequiredView(source, R.id.sso_layout, "field 'mSsoLayout'");
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.loading_toast_view, "field 'mProgressView'", LoadingToastView.class);
    view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'mLoginBtn' and method 'attemptLogin'");
    target.mLoginBtn = Utils.castView(view, R.id.sign_in_button, "field 'mLoginBtn'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.attemptLogin();
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.mDisclaimerView = Utils.findRequiredViewAsType(source, R.id.disclaimer_title_text, "field 'mDisclaimerView'", TextView.class);
    target.txtDebug = Utils.findRequiredViewAsType(source, R.id.txt_debug, "field 'txtDebug'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest of the teardown so any later unbind hits the exception above.
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.toolbar = null;
    target.mMobileNoView = null;
    target.mVerifyCodeView = null;
    target.mGetVerifyCodeBtn = null;
    target.mWechatLoginBtn = null;
    target.mQQLoginBtn = null;
    target.mViewStub = null;
    target.mSsoLayout = null;
    target.mProgressView = null;
    target.mLoginBtn = null;
    target.ivIcon = null;
    target.mDisclaimerView = null;
    target.txtDebug = null;

    ((TextView) mobileNoView).removeTextChangedListener(mobileNoWatcher);
    mobileNoWatcher = null;
    mobileNoView = null;
    ((TextView) verifyCodeView).removeTextChangedListener(verifyCodeWatcher);
    verifyCodeWatcher = null;
    verifyCodeView = null;
    // Setting a null click listener detaches the debouncing listener installed in the constructor.
    verifyCodeButton.setOnClickListener(null);
    verifyCodeButton = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
