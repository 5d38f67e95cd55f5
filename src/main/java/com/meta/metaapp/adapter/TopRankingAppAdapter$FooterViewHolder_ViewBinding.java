/*
 * Butter Knife binding for the list footer holder: the constructor fills its prompt text and
 * progress bar fields from the footer layout, and unbind nulls them and drops the holder, failing
 * if called twice.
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

public class TopRankingAppAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private TopRankingAppAdapter.FooterViewHolder target;

  @UiThread
  public TopRankingAppAdapter$FooterViewHolder_ViewBinding(TopRankingAppAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Fails with IllegalStateException if the footer layout lacks either id or holds a view of
    // another type there.
    target.tv_load_prompt = Utils.findRequiredViewAsType(source, R.id.tv_load_prompt, "field 'tv_load_prompt'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopRankingAppAdapter.FooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_load_prompt = null;
    target.progress = null;
  }
}
