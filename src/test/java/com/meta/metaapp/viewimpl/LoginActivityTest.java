/*
 * Robolectric tests of LoginActivity, run through the Run helper. Covered here are phone sign-in
 * with an SMS code reached from the personal centre, refusal of malformed numbers and wrong or
 * empty codes, and QQ and WeChat sign-in. Each successful sign-in posts one LoginSuccessEvent,
 * which is counted into events.
 */
package com.meta.metaapp.viewimpl;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.bus.event.LoginSuccessEvent;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.viewimpl.personalcenter.Run;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private int events;

    @Subscribe
    public void onEvent(LoginSuccessEvent event) {
        events++;
    }

    @Before
    public void setUp() {
        // Each test starts signed out and registered for events; tearDown reverses the
        // registration and calls Run.close.
        AppUser.logOut();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        Run.close();
    }

    private LoginActivity open() throws Exception {
        return Run.open(LoginActivity.class, new Intent(MyApp.appContext, LoginActivity.class)).get();
    }

    private String requestCode(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.et_mobile_number)).setText(phone);
        login.findViewById(R.id.btn_login_verify_code).performClick();
        Run.idle(5);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AVUser");
        String msg = logs.get(logs.size() - 1).msg;
        // The code is read from the last AVUser log line, taken as the text after its final space.
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private void signIn(LoginActivity login, String code) throws Exception {
        ((EditText) login.findViewById(R.id.et_login_verify_code)).setText(code);
        login.findViewById(R.id.sign_in_button).performClick();
        Run.idle(5);
    }

    @Test
    public void phoneAndCodeSignInFromPersonalCenter() throws Exception {
        HomeActivity home = Run.home().get();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The personal-centre page starts LoginActivity, which is then opened with the intent from
        // Run.next().
        LoginActivity login = Run.open(LoginActivity.class, Run.next()).get();
        String code = requestCode(login, "13800138000");
        // Requesting a code shows the code-sent toast; signing in then sets the user's phone,
        // posts one event, shows the login-success toast and finishes the activity.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        signIn(login, code);
        assertEquals("13800138000", AppUser.getCurrent().getString("mobilePhoneNumber"));
        assertEquals(1, events);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void invalidNumberDisablesButtonsAndWrongOrEmptyCodeIsRefused() throws Exception {
        LoginActivity login = open();
        EditText phone = login.findViewById(R.id.et_mobile_number);
        // Each value fails a different check: ten digits, a first digit other than 1, and a
        // letter. Each must leave both buttons disabled.
        for (String bad : new String[] {"1380013800", "23800138000", "1380013800a"}) {
            phone.setText(bad);
            assertFalse(bad, login.findViewById(R.id.btn_login_verify_code).isEnabled());
            assertFalse(bad, login.findViewById(R.id.sign_in_button).isEnabled());
        }
        String code = requestCode(login, "13800138000");
        assertTrue(login.findViewById(R.id.sign_in_button).isEnabled());
        // Picks 000000 unless that is the real code, in which case it picks 111111, so the first
        // try is always wrong; the empty string is the second case.
        for (String bad : new String[] {code.equals("000000") ? "111111" : "000000", ""}) {
            signIn(login, bad);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("invalid SMS code"));
            assertNull(AppUser.getCurrent());
            assertFalse(login.isFinishing());
            // The loading view must be hidden again after each refusal.
            assertFalse(login.findViewById(R.id.loading_toast_view).isShown());
        }
        assertEquals(0, events);
    }

    @Test
    public void qqAndWeChatSignInThroughShareSdk() throws Exception {
        LoginActivity login = open();
        // A QQ sign-in stores QQ auth data on the user and finishes; the user is then signed out
        // so WeChat can be tested on a fresh activity.
        login.findViewById(R.id.btn_qq_login).performClick();
        Run.idle(5);
        assertTrue(AppUser.getCurrent().getString("authData_qq") != null && login.isFinishing());
        AppUser.logOut();
        login = open();
        login.findViewById(R.id.btn_wechat_login).performClick();
        Run.idle(5);
        assertTrue(AppUser.getCurrent().getString("authData_weixin") != null && login.isFinishing());
        // One event from each of the two sign-ins.
        assertEquals(2, events);
    }
}
