/*
 * Robolectric tests for the inbox. SystemMessage rows saved through AVObject decide HomeActivity's
 * inbox icon: ic_inbox_unread while unread messages exist, and ic_inbox once SystemMessageActivity
 * has shown them. The inbox opens from the icon or from the drawer menu, lists the rows, shows an
 * empty-state view when there are none, and reloads on onRefresh. setUp blanks
 * key_new_system_message_time so each test starts with nothing marked read. waitFor advances
 * looper time as well as idling it, because loading is asynchronous.
 */
package com.meta.metaapp.viewimpl.inbox;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.meta.metaapp.R;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.viewimpl.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    @Before
    public void setUp() {
        SpUtils.putString(RuntimeEnvironment.getApplication(), "key_new_system_message_time", "");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, so delayed posts run as
     * well as immediate ones. After about five seconds the final assert fails.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    static void message(String content) {
        AVObject row = new AVObject("SystemMessage");
        row.put("content", content);
        row.saveInBackground(null);
    }

    static int badge(HomeActivity home) {
        // Returns the resource id the inbox button's current drawable was created from. This lets
        // the tests compare it with ic_inbox and ic_inbox_unread.
        return shadowOf(((ImageView) home.findViewById(R.id.ib_inbox)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks that the intent targets SystemMessageActivity before building the activity from it.
     */
    static SystemMessageActivity open(Intent intent) throws Exception {
        assertEquals(SystemMessageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SystemMessageActivity.class, intent).setup().get();
    }

    static int shown(SystemMessageActivity inbox) {
        return ((RecyclerView) inbox.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    @Test
    public void inboxFromHomeShowsMessagesAndMarksThemRead() throws Exception {
        message("Welcome aboard");
        message("New games this week");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> badge(home) == R.drawable.ic_inbox_unread);

        home.findViewById(R.id.ib_inbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SystemMessageActivity inbox = open(shadowOf(home).getNextStartedActivity());
        waitFor(() -> shown(inbox) == 2);
        RecyclerView list = inbox.findViewById(R.id.rv_list);
        // Measuring and laying out at 480 by 800 makes the list create holders, so
        // findViewHolderForAdapterPosition(1) returns one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        TextView content = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        // Position 1 holds the second message saved, so here the list follows save order.
        assertEquals("New games this week", content.getText().toString());
        assertEquals(View.GONE, inbox.findViewById(R.id.tv_not_data).getVisibility());
        // Showing the messages marks them read, and Home's icon switches back to the plain
        // drawable.
        assertEquals(R.drawable.ic_inbox, badge(home));
    }

    @Test
    public void emptyInboxFromDrawerThenPullToRefresh() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.id_navigationview)).getMenu().performIdentifierAction(R.id.nav_menu_setting, 0);
        shadowOf(Looper.getMainLooper()).idle();
        SystemMessageActivity inbox = open(shadowOf(home).getNextStartedActivity());
        waitFor(() -> inbox.findViewById(R.id.tv_not_data).getVisibility() == View.VISIBLE);
        // An empty load leaves the read-time key blank.
        assertEquals("", SpUtils.getString(inbox, "key_new_system_message_time", ""));

        message("Hello");
        inbox.onRefresh();
        waitFor(() -> shown(inbox) == 1);
        assertEquals(View.GONE, inbox.findViewById(R.id.tv_not_data).getVisibility());
        // A new Home, built after the inbox has shown Hello, does not flag it as unread.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_inbox, badge(again));
    }
}
