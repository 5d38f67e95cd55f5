/*
 * Sets HomeActivity's fields to the views found by id under the given root, and fails at once if a
 * required view is missing or has the wrong type. Three of these views, the icon button, the
 * header title and the inbox button, also get click listeners that call the target. unbind
 * reverses all of this and can run only once.
 */
package com.meta.metaapp.viewimpl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.meta.metaapp.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value here is how a second unbind is detected.
   */
  private HomeActivity target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners. The other views
   * need no reference here.
   */
  private View ibIconView;
  private View headerTitleView;
  private View ibInboxView;

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // the method for that error message.
    view = Utils.findRequiredView(source, R.id.ib_icon, "field 'ibIcon' and method 'onViewClicked'");
    target.ibIcon = Utils.castView(view, R.id.ib_icon, "field 'ibIcon'", ImageButton.class);
    ibIconView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on an earlier one, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three listeners call the same method with the clicked view, so the handler has to
        // tell the three apart by the id of v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_header_title, "field 'searchHeaderTitle' and method 'onViewClicked'");
    target.searchHeaderTitle = Utils.castView(view, R.id.index_header_title, "field 'searchHeaderTitle'", RelativeLayout.class);
    headerTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one step, for views that take no
    // listener.
    target.textViewHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'textViewHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_inbox, "field 'ibInbox' and method 'onViewClicked'");
    target.ibInbox = Utils.castView(view, R.id.ib_inbox, "field 'ibInbox'", ImageButton.class);
    ibInboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.drawerlayoutHome = Utils.findRequiredViewAsType(source, R.id.drawerlayout_home, "field 'drawerlayoutHome'", DrawerLayout.class);
    target.relLayoutParent = Utils.findRequiredViewAsType(source, R.id.relLayoutParent, "field 'relLayoutParent'", RelativeLayout.class);
    target.bottomNavigationViewEx = Utils.findRequiredViewAsType(source, R.id.bottomNavViewBar, "field 'bottomNavigationViewEx'", BottomNavigationViewEx.class);
    target.loadingPlaceholder = Utils.findRequiredViewAsType(source, R.id.loading_placeholder, "field 'loadingPlaceholder'", FrameLayout.class);
    target.appbarlayout = Utils.findRequiredViewAsType(source, R.id.appbarlayout, "field 'appbarlayout'", AppBarLayout.class);
    target.coordinatorlayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorlayout'", CoordinatorLayout.class);
    target.idNavigationview = Utils.findRequiredViewAsType(source, R.id.id_navigationview, "field 'idNavigationview'", NavigationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    // Nulling the fields releases the views from the activity. Using any of them after unbind
    // gives a NullPointerException.
    target.ibIcon = null;
    target.searchHeaderTitle = null;
    target.textViewHeaderTitle = null;
    target.ibInbox = null;
    target.viewpager = null;
    target.drawerlayoutHome = null;
    target.relLayoutParent = null;
    target.bottomNavigationViewEx = null;
    target.loadingPlaceholder = null;
    target.appbarlayout = null;
    target.coordinatorlayout = null;
    target.idNavigationview = null;

    // The listeners are removed so that the views stop holding the anonymous listeners, which
    // reference the target.
    ibIconView.setOnClickListener(null);
    ibIconView = null;
    headerTitleView.setOnClickListener(null);
    headerTitleView = null;
    ibInboxView.setOnClickListener(null);
    ibInboxView = null;
  }
}
