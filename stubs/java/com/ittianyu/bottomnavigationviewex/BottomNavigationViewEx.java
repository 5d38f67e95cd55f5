// Stand-in for BottomNavigationViewEx: a design BottomNavigationView with switches for its shifting
// modes, labels and animation, label text sizes, and a two-way link to a ViewPager.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.transition.TransitionSet;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BottomNavigationViewEx extends BottomNavigationView {
    private boolean textVisible = true;
    private boolean shifting = true;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewGroup menuView() {
        return (ViewGroup) getChildAt(0);
    }

    private static Object field(Object target, Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void enableAnimation(boolean enable) {
        ViewGroup menuView = menuView();
        ((TransitionSet) field(menuView, menuView.getClass(), "set")).setDuration(enable ? 115 : 0);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void enableShiftingMode(boolean enable) {
        shifting = enable;
        updateLabels();
    }

    public void setTextVisibility(boolean visible) {
        textVisible = visible;
        updateLabels();
    }

    private void updateLabels() {
        setLabelVisibilityMode(!textVisible ? LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
                : shifting ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void setSmallTextSize(float sp) {
        setTextSize("smallLabel", sp);
    }

    public void setLargeTextSize(float sp) {
        setTextSize("largeLabel", sp);
    }

    private void setTextSize(String label, float sp) {
        try {
            Method scale = BottomNavigationItemView.class.getDeclaredMethod("calculateTextScaleFactors", float.class, float.class);
            scale.setAccessible(true);
            for (int i = 0; i < menuView().getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView().getChildAt(i);
                ((TextView) field(item, BottomNavigationItemView.class, label)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
                TextView small = (TextView) field(item, BottomNavigationItemView.class, "smallLabel");
                TextView large = (TextView) field(item, BottomNavigationItemView.class, "largeLabel");
                scale.invoke(item, small.getTextSize(), large.getTextSize());
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setupWithViewPager(final ViewPager viewPager, final boolean smoothScroll) {
        final Menu menu = getMenu();
        // This replaces any item-selected listener set before the call, and a listener set after
        // it replaces the pager link. The library instead keeps the app's own listener alongside
        // the pager link.
        setOnNavigationItemSelectedListener(item -> {
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i) == item) viewPager.setCurrentItem(i, smoothScroll);
            }
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < menu.size()) setSelectedItemId(menu.getItem(position).getItemId());
            }
        });
        if (viewPager.getCurrentItem() < menu.size()) setSelectedItemId(menu.getItem(viewPager.getCurrentItem()).getItemId());
    }
}
