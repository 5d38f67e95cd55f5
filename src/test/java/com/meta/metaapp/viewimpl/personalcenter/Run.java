package com.meta.metaapp.viewimpl.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metaapp.viewimpl.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the personal-center, login, share and red-packet tests. */
public class Run {
    private static ActivityController<HomeActivity> last;

    /** Idles the main looper, letting background work and its callbacks finish. */
    public static void idle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app started, or null. */
    public static Intent next() throws InterruptedException {
        idle(5);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> clazz, Intent intent) throws InterruptedException {
        ActivityController<T> c = Robolectric.buildActivity(clazz, intent).setup();
        idle(5);
        return c;
    }

    /** From the app's start (guide already seen) to the home screen. */
    public static ActivityController<HomeActivity> home() throws InterruptedException {
        AppUser.logOut();
        MyApp.appContext.getSharedPreferences("splashGuide", Context.MODE_PRIVATE).edit().putBoolean("didSeeSplah", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            intent = next();
        }
        return last = open(HomeActivity.class, intent);
    }

    /** Destroys the home screen of this test, so its fragments leave the event bus. */
    public static void close() {
        if (last != null) {
            last.pause().stop().destroy();
            last = null;
        }
    }

    /** Signs in through the sign-in stand-in with a third-party account. */
    public static AppUser signIn(String uid) throws InterruptedException {
        AppUser.logOut();
        AVUser.loginWithAuthData(AppUser.class, new AVUser.AVThirdPartyUserAuth(null, null, "qq", uid),
                new LogInCallback<AppUser>() {
                    @Override
                    public void done(AppUser user, AVException e) {
                    }
                });
        for (int i = 0; i < 100 && AppUser.getCurrent() == null; i++) {
            idle(1);
        }
        return AppUser.getCurrent();
    }
}
