/*
 * Connects a LoadingFragment to the views of its inflated layout: the constructor finds five views
 * under source by id and assigns them to the fragment's fields, and unbind() sets those fields
 * back to null. The fragment is held in target until unbind(), which can succeed only once.
 */
package com.meta.metaapp.viewimpl.loading;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meta.metaapp.R;

public class LoadingFragment_ViewBinding implements Unbinder {
  private LoadingFragment target;

  @UiThread
  public LoadingFragment_ViewBinding(LoadingFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw with the field name in the
    // message.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", ImageButton.class);
    target.rlLoadLayout = Utils.findRequiredViewAsType(source, R.id.rl_load_layout, "field 'rlLoadLayout'", RelativeLayout.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'nameView'", TextView.class);
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.loading_percentage, "field 'progressTextView'", TextView.class);
    target.prelaunchProgressBar = Utils.findRequiredViewAsType(source, R.id.prelaunch_progress_bar, "field 'prelaunchProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingFragment target = this.target;
    // Calling unbind() again after target was cleared throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views of that layout.
    target.closeButton = null;
    target.rlLoadLayout = null;
    target.nameView = null;
    target.progressTextView = null;
    target.prelaunchProgressBar = null;
  }
}
