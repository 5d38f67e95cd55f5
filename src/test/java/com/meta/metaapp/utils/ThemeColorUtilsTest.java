/*
 * Checks that ThemeColorUtils stores a chosen theme colour and that the checked tint of the
 * navigation icons depends on the position saved in the ThemeColor preferences.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.content.res.ColorStateList;

import com.meta.metaapp.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorUtilsTest {

    private static int checkedTint(int position) {
        // commit writes synchronously, so getNavIconColorList already sees the new position. The
        // tint for the checked state is returned, with 0 if the list has none.
        MyApp.appContext.getSharedPreferences("ThemeColor", Context.MODE_PRIVATE).edit().putInt("position", position).commit();
        ColorStateList list = ThemeColorUtils.getNavIconColorList();
        return list.getColorForState(new int[] {android.R.attr.state_checked}, 0);
    }

    @Test
    public void colourIsStoredAndNavTintFollowsThePosition() {
        // the class keeps the context of the first app it met; this test's app is a new one
        ReflectionHelpers.setStaticField(ThemeColorUtils.class, "context", MyApp.appContext);
        ThemeColorUtils.setThemeColor(0xFF123456);
        assertEquals(0xFF123456, ThemeColorUtils.currentThemeColor());
        // Positions 0, 3 and 6 each map to their own fixed colour.
        assertEquals(0xFFFF5A4F, checkedTint(0));
        assertEquals(0xFF212121, checkedTint(3));
        assertEquals(0xFF4CAF50, checkedTint(6));
        assertEquals("other positions fall back to the tab colours", 0xFF9E9E9E, checkedTint(8));
    }
}
