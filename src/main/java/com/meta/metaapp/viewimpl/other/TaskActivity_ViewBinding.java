/*
 * Sets TaskActivity's view fields by id under the given root, and gives the share and game task
 * buttons click listeners that call the activity's no-argument handlers. The two buttons are kept
 * here only so their listeners can be removed; the activity has no fields for them. unbind undoes
 * both parts once, and a second call throws.
 */
package com.meta.metaapp.viewimpl.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meta.metaapp.R;

public class TaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  private TaskActivity target;

  private View shareButtonView;
  private View gameButtonView;

  @UiThread
  public TaskActivity_ViewBinding(final TaskActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The field tvToolbarRight is bound to the id tv_right_share; the field name and the id name
    // differ.
    target.tvToolbarRight = Utils.findRequiredViewAsType(source, R.id.tv_right_share, "field 'tvToolbarRight'", TextView.class);
    target.gameTaskItem = Utils.findRequiredViewAsType(source, R.id.ll_item_view, "field 'gameTaskItem'", LinearLayout.class);
    target.shareTaskItem = Utils.findRequiredViewAsType(source, R.id.ll_item_view2, "field 'shareTaskItem'", LinearLayout.class);
    target.loginTaskItem = Utils.findRequiredViewAsType(source, R.id.ll_item_view3, "field 'loginTaskItem'", LinearLayout.class);
    // Looked up only for its click, and no TaskActivity field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_task_share, "method 'onClickShareButton'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShareButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_task_game, "method 'onClickGameButton'");
    gameButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGameButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails the check above.
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.tvToolbarRight = null;
    target.gameTaskItem = null;
    target.shareTaskItem = null;
    target.loginTaskItem = null;

    // Removing the listeners stops the buttons from holding closures that reference the activity.
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    gameButtonView.setOnClickListener(null);
    gameButtonView = null;
  }
}
