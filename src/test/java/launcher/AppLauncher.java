/*
 * Runs the app against StandInHost instead of its remote servers. The host looks up files first in
 * a new temp folder and then in stubs/host/data under the basedir property. The http proxy
 * properties route literal hosts to it, and Consts.APP_URL_HEAD points at it. Starting from
 * SplashActivity, the test follows at most three activity starts, clicks the view with id open on
 * any screen that has one, and then stops the host.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import com.meta.metaapp.viewimpl.SplashActivity;

import core.Consts;
import host.StandInHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, under Robolectric: the manifest's Application (built before this runs),
 * then the launcher activity; it idles the main looper, follows each activity started and prints its screen.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        StandInHost host = StandInHost.start(0, new File(System.getProperty("basedir"), "stubs/host/data"), Files.createTempDirectory("host").toFile());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(host.port()));
        // Set before the first activity is built, so anything that reads Consts during setup
        // already sees the local host.
        Consts.APP_URL_HEAD = "http://127.0.0.1:" + host.port() + "/";
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // follow returns null when no new activity starts within its wait, which ends the loop
        // early.
        for (int i = 0; i < 3 && activity != null; i++) {
            activity = follow(activity);
            if (activity != null && activity.findViewById(com.meta.metaapp.R.id.open) != null) {
                activity.findViewById(com.meta.metaapp.R.id.open).performClick();
            }
        }
        host.stop();
    }

    /** Idles until the activity starts another, prints that one's screen and returns it. */
    static Activity follow(Activity from) throws Exception {
        // Up to 100 rounds of idling plus a 50 ms sleep, about 5 s, give background work time to
        // post the next start.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Idle, wait 300 ms for background threads to post their results, then idle again
                // so those posts run before the screen is printed.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(300);
                shadowOf(Looper.getMainLooper()).idle();
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView(), "");
                return activity;
            }
            Thread.sleep(50);
        }
        return null;
    }

    static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the package id Android gives an app's own resources,
        // are looked up by name; any other id prints with no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": " + ((TextView) view).getText());
        } else if (!id.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent grows only under a parent whose id was printed; containers without an
                // id pass the indent through unchanged.
                print(((ViewGroup) view).getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
