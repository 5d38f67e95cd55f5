/*
 * Robolectric tests for the start screens: SplashActivity opens GuideActivity while no didSeeSplah
 * flag is stored in the splashGuide preferences, and HomeActivity once that flag is stored.
 * GuideActivity's open button stores the flag. The first test also saves a VAppServiceConsts row
 * that names a static field of core.Consts. It checks that the start applies the row's value and
 * that Consts.save and Consts.load keep it. Each test reads the started intent through
 * nextStarted, which pumps the main looper, because the start can follow background work.
 */
package com.meta.metaapp.viewimpl;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.avos.avoscloud.AVObject;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import core.Consts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Idles the main looper until the app starts an activity, and returns that intent. */
    static Intent nextStarted() throws InterruptedException {
        // Polls up to 100 rounds with 50 ms sleeps, about five seconds. Each round idles the main
        // looper first so that posted callbacks run before the check. getNextStartedActivity
        // consumes the intent it returns, so each call yields the next start and not the same one
        // again.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void firstStartAppliesRemoteConfigThenOpensGuide() throws Exception {
        // The row gives class, field, type and value as strings. The test expects the splash flow
        // to set Consts.MAX_PROCESS_TO_RETAION to 7 from it.
        AVObject row = new AVObject("VAppServiceConsts");
        row.put("CLASS", "core.Consts");
        row.put("FIELD", "MAX_PROCESS_TO_RETAION");
        row.put("TYPE", "int");
        row.put("VALUE", "7");
        row.saveInBackground(null);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(GuideActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The value can be applied after the guide has already started, so this polls for up to
        // about five seconds while idling the looper.
        for (int i = 0; i < 100 && Consts.MAX_PROCESS_TO_RETAION != 7; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, Consts.MAX_PROCESS_TO_RETAION);
        // The field is overwritten in memory and then loaded. If load brings back 7, the applied
        // value was written to storage and not only set on the field.
        Consts.MAX_PROCESS_TO_RETAION = 3;
        Consts.load();
        assertEquals("the applied value was saved", 7, Consts.MAX_PROCESS_TO_RETAION);
        // Puts 3 back both in memory and in storage, so the 7 is not left saved after this test.
        Consts.MAX_PROCESS_TO_RETAION = 3;
        Consts.save();
    }

    @Test
    public void laterStartOpensHome() throws Exception {
        // Storing the flag before the splash starts sends it down the returning-user branch.
        MyApp.appContext.getSharedPreferences("splashGuide", Context.MODE_PRIVATE).edit().putBoolean("didSeeSplah", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void guideHasThreePagesAndItsOpenButtonStoresTheFlag() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.contentPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last of the three pages before pressing open.
        pager.setCurrentItem(2);
        guide.findViewById(R.id.open).performClick();
        assertTrue(MyApp.appContext.getSharedPreferences("splashGuide", Context.MODE_PRIVATE).getBoolean("didSeeSplah", false));
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
