/*
 * Walks the personal-center page of the home screen through a signed-out and a signed-in session,
 * reading the three menu rows by position. While signed out, page 1 and row 2 both start
 * LoginActivity. After Run.signIn and a pause/resume, the menu and user name refresh. Row 0 then
 * opens TaskActivity, row 1 toasts the version, a confirmed long press on row 1 deletes the
 * saved_apps folder, and row 2 signs out.
 */
package com.meta.metaapp.viewimpl.personalcenter;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meta.metaapp.R;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metaapp.viewimpl.LoginActivity;
import com.meta.metaapp.viewimpl.other.TaskActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {

    @After
    public void tearDown() {
        Run.close();
    }

    private static String row(RecyclerView rv, int i) {
        // Menu label of the row at child index i; rows are read from the laid-out children, so i
        // counts visible rows.
        return ((TextView) rv.getChildAt(i).findViewById(R.id.tv_personal_center_item_name)).getText().toString();
    }

    @Test
    public void menuForSignedOutAndSignedInUser() throws Exception {
        ActivityController<HomeActivity> home = Run.home();
        ((ViewPager) home.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Opening page 1 while signed out starts LoginActivity at once.
        assertEquals("page 2 opens login for a signed-out user", LoginActivity.class.getName(), Run.next().getComponent().getClassName());
        RecyclerView rv = home.get().findViewById(R.id.rv_personal_center);
        // Lets the menu bind before its rows are counted.
        Run.idle(2);
        assertEquals(3, rv.getChildCount());
        assertEquals("立刻登录", row(rv, 2));
        rv.getChildAt(2).performClick();
        assertEquals(LoginActivity.class.getName(), Run.next().getComponent().getClassName());

        AppUser user = Run.signIn("pc-user");
        // Pause and resume make the page read the new current user, and the last row changes to
        // the sign-out label.
        home.pause().resume();
        Run.idle(2);
        assertEquals("退出登录", row(rv, 2));
        assertEquals(user.getUsername(), ((TextView) home.get().findViewById(R.id.tv_user_name)).getText().toString());
        rv.getChildAt(0).performClick();
        assertEquals(TaskActivity.class.getName(), Run.next().getComponent().getClassName());
        rv.getChildAt(1).performClick();
        assertEquals("版本号：1.0  code:1", ShadowToast.getTextOfLatestToast());

        // Creates a file in saved_apps under external storage, so the clean-up can be seen
        // removing the whole folder, not only the file.
        File saved = new File(Environment.getExternalStorageDirectory(), "saved_apps/a.apk");
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        rv.getChildAt(1).performLongClick();
        // Confirms the dialog the long press opens; the folder is gone after one idle round.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Run.idle(1);
        assertFalse(saved.getParentFile().exists());

        // Tapping the last row while signed in signs out, and the menu returns to the sign-in
        // label.
        rv.getChildAt(2).performClick();
        Run.idle(2);
        assertNull(AppUser.getCurrent());
        assertEquals("立刻登录", row(rv, 2));
    }
}
