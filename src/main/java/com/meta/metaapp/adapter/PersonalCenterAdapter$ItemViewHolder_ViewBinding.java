/*
 * Connects an item holder to its icon, name label and clickable row container, then releases them.
 * The constructor looks up each child by id and checks its type, throwing on a missing or
 * mismatched view. unbind clears all three fields after nulling the target.
 */
package com.meta.metaapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meta.metaapp.R;

public class PersonalCenterAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PersonalCenterAdapter.ItemViewHolder target;

  @UiThread
  public PersonalCenterAdapter$ItemViewHolder_ViewBinding(PersonalCenterAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.ivItemIcon = Utils.findRequiredViewAsType(source, R.id.iv_personal_center_item_icon, "field 'ivItemIcon'", ImageView.class);
    target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_personal_center_item_name, "field 'tvItemName'", TextView.class);
    target.llItemView = Utils.findRequiredViewAsType(source, R.id.ll_item_view, "field 'llItemView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing the fields is what makes a second unbind call throw
    // instead of running again.
    this.target = null;

    target.ivItemIcon = null;
    target.tvItemName = null;
    target.llItemView = null;
  }
}
