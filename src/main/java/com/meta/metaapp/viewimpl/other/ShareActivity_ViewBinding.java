/*
 * Sets ShareActivity's share preview field and routes its debounced clicks to onViewClicked.
 * unbind clears the field and the listener, and throws if they were already cleared.
 */
package com.meta.metaapp.viewimpl.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meta.metaapp.R;
import com.meta.metaapp.utils.view.SharePreviewView;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View shareView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, because the same id carries both.
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", SharePreviewView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share = null;

    // Detaching the listener drops the view's reference to the activity.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
