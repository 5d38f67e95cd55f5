/*
 * Checks the share screen's outcomes. A task share reached from the personal center shows the
 * signed-in user's name, draws a bitmap preview and shares it without posting a result. A
 * red_packet share posts result 1 on the event bus, and a second resume or a tap closes the
 * screen. The test instance subscribes to LoginSuccessEvent for the length of each test and
 * collects every posted result. Screens are driven through Run, whose close in tearDown destroys
 * the home screen that home() opened.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.bus.event.LoginSuccessEvent;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metaapp.viewimpl.personalcenter.Run;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Results of LoginSuccessEvent posted while the test is registered, in posting order; empty
     * means the share posted none.
     */
    private final List<Integer> results = new ArrayList<>();

    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        results.add(event.getResult());
    }

    @Before
    public void setUp() {
        // Registering the test makes onEvent receive the app's posts; the unregister in tearDown
        // keeps a finished test from collecting later posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        Run.close();
    }

    private static ActivityController<ShareActivity> open(String action) throws Exception {
        // Builds the intent by hand with the given action extra; null leaves the action extra
        // without a value.
        return Run.open(ShareActivity.class, new Intent(MyApp.appContext, ShareActivity.class).putExtra("action", action));
    }

    private static void shareAfterDelay() throws Exception {
        // Advances the main looper clock by 600 ms so delayed work posted by the screen is due,
        // then idles a few rounds for the share and its callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Run.idle(3);
    }

    @Test
    public void taskShareDrawsThePreviewWithTheUserNameAndSharesIt() throws Exception {
        // Signs in after the home screen is up, so opening page 1 shows the signed-in menu, whose
        // row 0 starts TaskActivity.
        HomeActivity home = Run.home().get();
        AppUser user = Run.signIn("share-user");
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        ((RecyclerView) home.findViewById(R.id.rv_personal_center)).getChildAt(0).performClick();
        TaskActivity task = Run.open(TaskActivity.class, Run.next()).get();
        task.findViewById(R.id.btn_task_share).performClick();
        ShareActivity share = Run.open(ShareActivity.class, Run.next()).get();
        assertEquals(user.getUsername(), ((TextView) share.findViewById(R.id.tv_nickname)).getText().toString());
        shareAfterDelay();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        // The last line logged under the checked tag must describe a share whose image data is a
        // Bitmap, that is, the drawn preview.
        assertTrue(logs.get(logs.size() - 1).msg.contains("imageData=android.graphics.Bitmap"));
        assertTrue(share.isFinishing());
        assertTrue("a task share posts no result", results.isEmpty());
    }

    @Test
    public void redPacketSharePostsItsResult() throws Exception {
        // A red_packet share posts exactly one event, with result 1, and finishes.
        ShareActivity share = open("red_packet").get();
        shareAfterDelay();
        assertEquals(1, results.size());
        assertEquals(1, (int) results.get(0));
        assertTrue(share.isFinishing());
    }

    @Test
    public void secondResumeOrTapClosesIt() throws Exception {
        ActivityController<ShareActivity> c = open("red_packet");
        assertFalse(c.get().isFinishing());
        // The first resume is part of setup; pausing and resuming again finishes the screen.
        c.pause().resume();
        assertTrue(c.get().isFinishing());
        // With no action, tapping the share view closes the screen and still posts nothing.
        ShareActivity share = open(null).get();
        share.findViewById(R.id.share).performClick();
        Run.idle(1);
        assertTrue(share.isFinishing());
        assertTrue(results.isEmpty());
    }
}
