/*
 * Butter Knife binding for a ranking row holder: the constructor looks up each of the row's six
 * views in the inflated layout and stores it in the matching holder field, and unbind later nulls
 * those fields and drops the holder reference.
 */
package com.meta.metaapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meta.metaapp.R;
import com.meta.metaapp.widgets.RoundedImageView;

public class TopRankingAppAdapter$AppBoxViewHolder_ViewBinding implements Unbinder {
  private TopRankingAppAdapter.AppBoxViewHolder target;

  @UiThread
  public TopRankingAppAdapter$AppBoxViewHolder_ViewBinding(TopRankingAppAdapter.AppBoxViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException, with the quoted field name in its message, when the id is
    // missing from source or the view found is not of the given type.
    target.ivAppImg = Utils.findRequiredViewAsType(source, R.id.iv_app_img, "field 'ivAppImg'", RoundedImageView.class);
    target.tvAppTitle = Utils.findRequiredViewAsType(source, R.id.tv_app_title, "field 'tvAppTitle'", TextView.class);
    target.tvAppSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_app_subtitle, "field 'tvAppSubtitle'", TextView.class);
    target.tvAppRating = Utils.findRequiredViewAsType(source, R.id.tv_app_rating, "field 'tvAppRating'", TextView.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.llItemView = Utils.findRequiredViewAsType(source, R.id.ll_item_view, "field 'llItemView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopRankingAppAdapter.AppBoxViewHolder target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAppImg = null;
    target.tvAppTitle = null;
    target.tvAppSubtitle = null;
    target.tvAppRating = null;
    target.tvRank = null;
    target.llItemView = null;
  }
}
