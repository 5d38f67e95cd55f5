/*
 * Robolectric tests of HomeActivity's behaviour: how the header and the login redirect follow the
 * pager page, where the header buttons and drawer items lead, the inbox unread badge, the events
 * posted when a game finishes, and exit on a double back press. Each activity built by home is
 * recorded so tearDown can destroy it. EventBus events are collected into one list for the test
 * that registers.
 */
package com.meta.metaapp.viewimpl;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.meta.metaapp.R;
import com.meta.metaapp.bus.event.GameTimeEvent;
import com.meta.metaapp.bus.event.RedPacketDismissEvent;
import com.meta.metaapp.utils.DateUtils;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.viewimpl.inbox.SystemMessageActivity;
import com.meta.metaapp.viewimpl.other.SearchListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final List<Object> events = new ArrayList<>();
    private final List<ActivityController<HomeActivity>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // Every built activity is taken through pause, stop and destroy, and the looper is then
        // idled so those callbacks run before the next test.
        for (ActivityController<HomeActivity> c : controllers) c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Only one test registers this object, so the unregister is guarded.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void on(GameTimeEvent event) {
        events.add(event.getMinutes());
    }

    @Subscribe
    public void on(RedPacketDismissEvent event) {
        events.add(event.isOpen());
    }

    private HomeActivity home() {
        // setup runs create, start, resume and visible; the idle then runs anything those steps
        // posted to the main thread.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        controllers.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static String next() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the class name of the activity most recently asked to start, after pending
        // main-thread work has run.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean visible(HomeActivity home, int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void headerFollowsThePageAndPageOneWithoutAUserOpensLogin() {
        // With no user signed in, showing page 1 must redirect to LoginActivity.
        AVUser.logOut();
        HomeActivity home = home();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 shows the personal-centre title alone, with the search title, icon and inbox
        // buttons hidden; page 0 reverses that.
        assertEquals("个人中心", ((TextView) home.findViewById(R.id.tv_header_title)).getText().toString());
        assertTrue(visible(home, R.id.tv_header_title));
        assertFalse(visible(home, R.id.index_header_title) || visible(home, R.id.ib_icon) || visible(home, R.id.ib_inbox));
        assertEquals(LoginActivity.class.getName(), next());
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(0);
        assertFalse(visible(home, R.id.tv_header_title));
        assertTrue(visible(home, R.id.index_header_title) && visible(home, R.id.ib_icon) && visible(home, R.id.ib_inbox));
    }

    @Test
    public void headerButtonsAndDrawerItemsOpenTheirScreens() {
        HomeActivity home = home();
        home.findViewById(R.id.index_header_title).performClick();
        assertEquals(SearchListActivity.class.getName(), next());
        home.findViewById(R.id.ib_inbox).performClick();
        assertEquals(SystemMessageActivity.class.getName(), next());

        NavigationView nav = home.findViewById(R.id.id_navigationview);
        int[] items = {R.id.nav_menu_personal, R.id.nav_menu_search, R.id.nav_menu_setting};
        // Paired by index with items: each drawer item opens the screen at the same index and must
        // end up checked.
        String[] screens = {LoginActivity.class.getName(), SearchListActivity.class.getName(), SystemMessageActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i], next());
            assertTrue(nav.getMenu().findItem(items[i]).isChecked());
        }
    }

    @Test
    public void inboxBadgeShowsUnreadUntilTheLastMessageTimeIsStored() throws Exception {
        // An empty stored time means no message has been seen yet.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "key_new_system_message_time", "");
        AVObject message = new AVObject("SystemMessage");
        message.saveInBackground(null);
        // Waits up to 100 × 20 ms = 2 s for the background save to fill in updatedAt.
        for (int i = 0; i < 100 && message.get("updatedAt") == null; i++) Thread.sleep(20);
        ImageButton inbox = home().findViewById(R.id.ib_inbox);
        // The badge may be set after a background query, so the loop sleeps and idles until the
        // unread drawable appears or 2 s pass.
        for (int i = 0; i < 100 && shadowOf(inbox.getDrawable()).getCreatedFromResId() != R.drawable.ic_inbox_unread; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(R.drawable.ic_inbox_unread, shadowOf(inbox.getDrawable()).getCreatedFromResId());

        SpUtils.putString(RuntimeEnvironment.getApplication(), "key_new_system_message_time",
                DateUtils.format((Date) message.get("updatedAt"), "MM-dd HH:mm"));
        inbox = home().findViewById(R.id.ib_inbox);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_inbox, shadowOf(inbox.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void gameFinishPostsThePlayTimeAndARedPacketValuePostsTheDismiss() {
        EventBus.getDefault().register(this);
        home();
        // A launch 125 000 ms ago is 2 minutes and 5 seconds, and the first event carries 2
        // minutes.
        SpUtils.putLong(RuntimeEnvironment.getApplication(), "launch_game_timestamp", System.currentTimeMillis() - 125_000);
        // A DidFinish intent with a red-packet value posts the play time first and then a dismiss
        // event whose isOpen is true.
        controllers.get(0).newIntent(new Intent().putExtra("Action", "DidFinish").putExtra("OpenRedPacketWithValue", 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, events.get(0));
        assertEquals(true, events.get(1));
    }

    @Test
    public void twoBackPressesWithinThreeSecondsExit() {
        HomeActivity home = home();
        home.onBackPressed();
        // The first press only shows the press-again-to-exit toast.
        assertEquals("亲再按一次将退出应用", ShadowToast.getTextOfLatestToast());
        // After 3 seconds the earlier press no longer counts, so the next press is again a first
        // press and only the following one finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
