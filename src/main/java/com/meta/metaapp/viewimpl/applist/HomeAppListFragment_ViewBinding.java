/*
 * Fills HomeAppListFragment's recycler and swipe-refresh fields from its inflated view; each
 * lookup fails when its id is missing from the layout. unbind nulls both fields, and because the
 * target is cleared first, a second unbind throws.
 */
package com.meta.metaapp.viewimpl.applist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meta.metaapp.R;

public class HomeAppListFragment_ViewBinding implements Unbinder {
  private HomeAppListFragment target;

  @UiThread
  public HomeAppListFragment_ViewBinding(HomeAppListFragment target, View source) {
    this.target = target;

    target.mLauncherView = Utils.findRequiredViewAsType(source, R.id.home_launcher, "field 'mLauncherView'", RecyclerView.class);
    target.idSwiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.id_swiperefreshlayout, "field 'idSwiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAppListFragment target = this.target;
    // The null target marks bindings that were already cleared, so repeated unbinding is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLauncherView = null;
    target.idSwiperefreshlayout = null;
  }
}
