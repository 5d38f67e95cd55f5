/*
 * Ties a theme color holder to its circular color swatch and its chosen-mark image, then releases
 * them. Lookup by id checks each view's type and throws on a missing or mismatched view. unbind
 * nulls both fields and throws if it runs a second time, because the target is already cleared.
 */
package com.meta.metaapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meta.metaapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ThemeColorAdapter$ThemeColorViewHolder_ViewBinding implements Unbinder {
  private ThemeColorAdapter.ThemeColorViewHolder target;

  @UiThread
  public ThemeColorAdapter$ThemeColorViewHolder_ViewBinding(ThemeColorAdapter.ThemeColorViewHolder target,
      View source) {
    this.target = target;

    target.them_color = Utils.findRequiredViewAsType(source, R.id.them_color, "field 'them_color'", CircleImageView.class);
    target.chosen = Utils.findRequiredViewAsType(source, R.id.choose, "field 'chosen'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeColorAdapter.ThemeColorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.them_color = null;
    target.chosen = null;
  }
}
