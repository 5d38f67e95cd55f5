/*
 * Connects a footer holder to the progress bar and load prompt inside its view, then releases
 * them. The constructor finds each child by id and type and throws if one is absent or of the
 * wrong type. unbind nulls both fields and may run only once, because a second call sees the
 * cleared target and throws.
 */
package com.meta.metaapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meta.metaapp.R;

public class PersonalCenterAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private PersonalCenterAdapter.FooterViewHolder target;

  @UiThread
  public PersonalCenterAdapter$FooterViewHolder_ViewBinding(PersonalCenterAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    target.tv_load_prompt = Utils.findRequiredViewAsType(source, R.id.tv_load_prompt, "field 'tv_load_prompt'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_load_prompt = null;
    target.progress = null;
  }
}
