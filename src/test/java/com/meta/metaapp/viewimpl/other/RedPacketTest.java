/*
 * Robolectric tests for the red packet that Home shows after a game, and for
 * RedPacketResultActivity, which credits it. gameFinished backdates launch_game_timestamp and
 * delivers a DidFinish intent, so Home picks a packet from play time and sign-in state. A
 * signed-out user gets the login packet and a signed-in user the share packet. Once the share
 * packet is used, 30 seconds of play gives none. The result screen adds cash or coins to the user
 * and must not credit twice. reload signs out and back in, so balances are read after a fresh
 * sign-in.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metaapp.viewimpl.LoginActivity;
import com.meta.metaapp.viewimpl.personalcenter.Run;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @After
    public void tearDown() {
        Run.close();
    }

    private static void gameFinished(ActivityController<HomeActivity> home, int seconds) throws Exception {
        // Sets the launch time the given number of seconds in the past, then hands the running
        // Home a new intent carrying Action DidFinish and idles with Run.idle(2).
        SpUtils.putLong(MyApp.appContext, "launch_game_timestamp", System.currentTimeMillis() - seconds * 1000L);
        home.newIntent(new Intent(MyApp.appContext, HomeActivity.class).putExtra("Action", "DidFinish"));
        Run.idle(2);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static AppUser reload() throws Exception {
        // Keeps the authData_qq value before logging out and signs in again with it, so the
        // returned user is the same account after a fresh sign-in.
        String id = AppUser.getCurrent().getString("authData_qq");
        AppUser.logOut();
        return Run.signIn(id);
    }

    @Test
    public void loginPacketAfterAGameCreditsTheCash() throws Exception {
        ActivityController<HomeActivity> home = Run.home();
        // 120 seconds of play with no one signed in brings up the login packet, shown as 0.12.
        gameFinished(home, 120);
        View root = home.get().findViewById(R.id.redpacket_root);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals("登录立即获得", text(home.get(), R.id.red_packet_title));
        assertEquals("¥ 0.12", text(home.get(), R.id.red_packet_amount));
        home.get().findViewById(R.id.open_redpackage_button).performClick();
        Intent login = Run.next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // Home is paused while LoginActivity's QQ button signs in, then resumed. The three seconds
        // of looper time let Home open the result screen and hide the packet.
        home.pause();
        Run.open(LoginActivity.class, login).get().findViewById(R.id.btn_qq_login).performClick();
        Run.idle(5);
        home.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent result = Run.next();
        assertEquals(RedPacketResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(View.GONE, root.getVisibility());
        // The login packet is recorded as opened, so it is not offered again.
        assertTrue(SpUtils.getBoolean(MyApp.appContext, "did_open_login_red_packet", false));
        Run.open(RedPacketResultActivity.class, result);
        assertEquals("已经充值到您的零钱余额，可以到个人中心查看", ShadowToast.getTextOfLatestToast());
        // The credited cash reaches the stored balance: 0.12 after a fresh sign-in.
        assertEquals(0.12, reload().getBalance(), 1e-6);
    }

    @Test
    public void signedInUserGetsTheSharePacketThenNoneWithoutPlayTime() throws Exception {
        ActivityController<HomeActivity> home = Run.home();
        Run.signIn("packet-user");
        // A signed-in user with zero seconds of play still gets the share packet of 0.15 while
        // did_open_share_red_packet is unset.
        gameFinished(home, 0);
        assertEquals("分享立即获得", text(home.get(), R.id.red_packet_title));
        assertEquals("¥ 0.15", text(home.get(), R.id.red_packet_amount));
        home.get().findViewById(R.id.open_redpackage_button).performClick();
        Intent share = Run.next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("red_packet", share.getStringExtra("action"));
        // The close button hides the packet without opening anything.
        home.get().findViewById(R.id.red_packet_close).performClick();
        Run.idle(1);
        assertEquals(View.GONE, home.get().findViewById(R.id.redpacket_root).getVisibility());

        // With the share packet marked as used, 30 seconds of play adds no view to the content
        // frame.
        SpUtils.putBoolean(MyApp.appContext, "did_open_share_red_packet", true);
        ViewGroup content = home.get().findViewById(android.R.id.content);
        int children = content.getChildCount();
        gameFinished(home, 30);
        assertEquals("under a minute of play gives no packet", children, content.getChildCount());
    }

    @Test
    public void resultScreenCreditsCashOnceOrCoins() throws Exception {
        AppUser user = Run.signIn("rich-user");
        user.setBalance(0.5);
        // With this user and a cash extra of 15, the screen shows a toast and leaves the balance
        // at 0.5.
        Intent cash = new Intent(MyApp.appContext, RedPacketResultActivity.class).putExtra("redPacketCashValue", 15);
        Run.open(RedPacketResultActivity.class, cash);
        assertEquals("您已经领过啦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0.5, AppUser.getCurrent().getBalance(), 1e-6);

        // 30 coins are shown and added once. Recreating the screen must not credit them again.
        Intent coins = new Intent(MyApp.appContext, RedPacketResultActivity.class).putExtra("redPacketCoinValue", 30);
        ActivityController<RedPacketResultActivity> result = Run.open(RedPacketResultActivity.class, coins);
        assertEquals("30 金币", ((TextView) result.get().findViewById(R.id.red_packet_amount)).getText().toString());
        assertEquals(30, reload().getCoin());
        result.recreate();
        Run.idle(5);
        assertEquals("a recreated screen credits nothing more", 30, reload().getCoin());

        // A corrupted _User.json makes the coin save fail with a JSONException toast. The file is
        // restored straight after opening.
        File users = new File(MyApp.appContext.getFilesDir(), "avoscloud/_User.json");
        byte[] rows = Files.readAllBytes(users.toPath());
        Files.write(users.toPath(), "not rows".getBytes());
        Run.open(RedPacketResultActivity.class, coins);
        Files.write(users.toPath(), rows);
        assertTrue("a failed save is told", ShadowToast.getTextOfLatestToast().contains("JSONException"));

        AppUser.logOut();
        // With nobody signed in, opening the screen must complete without throwing. The test has
        // no assert after this line.
        Run.open(RedPacketResultActivity.class, coins);
    }
}
