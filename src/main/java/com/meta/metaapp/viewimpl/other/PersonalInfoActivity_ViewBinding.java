/*
 * Connects a PersonalInfoActivity to its layout. The constructor finds nine views under source by
 * id, checks each against the expected class and stores it in the matching activity field;
 * unbind() clears the same fields. The et_user_id view is bound as a plain TextView into tvUserId,
 * and item_profile_pic as a RoundedImageView. target holds the activity between the two calls.
 */
package com.meta.metaapp.viewimpl.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meta.metaapp.R;
import com.meta.metaapp.widgets.ClearableEditText;
import com.meta.metaapp.widgets.RoundedImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first missing or mistyped view, with the field name in
    // the exception message; fields assigned before that point stay assigned.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvToolbarRight'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'etNickName'", ClearableEditText.class);
    target.rgGender = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'rgGender'", RadioGroup.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.et_user_id, "field 'tvUserId'", TextView.class);
    target.etSignature = Utils.findRequiredViewAsType(source, R.id.et_personal_signature, "field 'etSignature'", ClearableEditText.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_profile_pic, "field 'ivAvatar'", RoundedImageView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A repeated unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to these views.
    target.toolbar = null;
    target.tvToolbarRight = null;
    target.tvTitle = null;
    target.etNickName = null;
    target.rgGender = null;
    target.tvUserId = null;
    target.etSignature = null;
    target.ivAvatar = null;
    target.btnLogout = null;
  }
}
