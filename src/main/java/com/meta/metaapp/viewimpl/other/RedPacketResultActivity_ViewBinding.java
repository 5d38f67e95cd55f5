/*
 * Connects a RedPacketResultActivity to its layout: the constructor finds seven views under source
 * by id and assigns them to the activity's fields, and unbind() nulls those fields. The binding
 * keeps the activity in target until unbind(), which can succeed only once.
 */
package com.meta.metaapp.viewimpl.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meta.metaapp.R;
import com.meta.metaapp.widgets.RoundedImageView;

public class RedPacketResultActivity_ViewBinding implements Unbinder {
  private RedPacketResultActivity target;

  @UiThread
  public RedPacketResultActivity_ViewBinding(RedPacketResultActivity target, View source) {
    this.target = target;

    // Every view is required: a missing id or a view that is not of the named class throws, citing
    // the field name.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.iv_profile_pic = Utils.findRequiredViewAsType(source, R.id.item_profile_pic, "field 'iv_profile_pic'", RoundedImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'tvUsername'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.red_packet_amount, "field 'tvAmount'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.red_packet_subtitle, "field 'tvSubtitle'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.red_packet_rule, "field 'tvRule'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketResultActivity target = this.target;
    // target is already null after a first unbind(), so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the activity's references to these views.
    target.toolbar = null;
    target.tvTitle = null;
    target.iv_profile_pic = null;
    target.tvUsername = null;
    target.tvAmount = null;
    target.tvSubtitle = null;
    target.tvRule = null;
  }
}
