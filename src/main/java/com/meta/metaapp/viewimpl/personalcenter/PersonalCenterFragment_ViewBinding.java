/*
 * Binds a PersonalCenterFragment's layout to its fields: the constructor looks up four views by id
 * and stores them in the fragment, and it wires the user-info row's click to the fragment's
 * onClickUserInfo. unbind reverses this by clearing those fields and detaching the click listener.
 * It must run at most once per binding.
 */
package com.meta.metaapp.viewimpl.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meta.metaapp.R;
import com.meta.metaapp.widgets.RoundedImageView;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  private PersonalCenterFragment target;

  /**
   * Kept only so unbind can remove the click listener it set, since the fragment holds no field
   * for this row.
   */
  private View userInfoView;

  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing from source or the view has
    // another type; the quoted text names the field in that error.
    target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_personal_center, "field 'rvMenu'", RecyclerView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivAvatar'", RoundedImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_user_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onClickUserInfo'");
    userInfoView = view;
    // The debouncing listener drops a repeated click that arrives before the first one has been
    // handled, so a quick double tap opens the user info once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind finds null here and
    // throws instead of clearing the same fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMenu = null;
    target.ivAvatar = null;
    target.tvUserName = null;
    target.tvBalance = null;

    userInfoView.setOnClickListener(null);
    userInfoView = null;
  }
}
