/*
 * Connects SearchListActivity's bound fields and its cancel-button click to the views of the
 * inflated layout, and clears them again in unbind(). The constructor looks up each required id
 * under source and casts it to the field's type. It also keeps the cancel view so unbind can
 * detach its listener, and unbind throws if it is called a second time.
 */
package com.meta.metaapp.viewimpl.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meta.metaapp.R;

public class SearchListActivity_ViewBinding implements Unbinder {
  private SearchListActivity target;

  private View btnCancelView;

  @UiThread
  public SearchListActivity_ViewBinding(final SearchListActivity target, View source) {
    this.target = target;

    View view;
    // One lookup feeds both the field and the click handler. The description names both uses in
    // the error that a missing id raises.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.paginationList = Utils.findRequiredViewAsType(source, R.id.pagination_list, "field 'paginationList'", RecyclerView.class);
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", LinearLayout.class);
    target.rvHotKey = Utils.findRequiredViewAsType(source, R.id.rv_hot_key, "field 'rvHotKey'", RecyclerView.class);
    target.tvSearchHistoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_history_title, "field 'tvSearchHistoryTitle'", TextView.class);
    target.tvSearchHotKeyTitle = Utils.findRequiredViewAsType(source, R.id.tv_search_hot_key_title, "field 'tvSearchHotKeyTitle'", TextView.class);
    target.rtSearchContent = Utils.findRequiredViewAsType(source, R.id.rt_search_content, "field 'rtSearchContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchListActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.rvSearchHistory = null;
    target.paginationList = null;
    target.activityMain = null;
    target.rvHotKey = null;
    target.tvSearchHistoryTitle = null;
    target.tvSearchHotKeyTitle = null;
    target.rtSearchContent = null;

    // Removing the listener stops the button from holding the activity through the anonymous
    // listener.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
