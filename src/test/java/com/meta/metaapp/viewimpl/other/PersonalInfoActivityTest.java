/*
 * Robolectric test of the profile screen opened from the second page of Home. It shows the
 * signed-in user's nickname, object id and gender. The right-hand button saves edits of nickname,
 * gender and signature, and the logout button ends the session. Run supplies Home, sign-in,
 * activity start and looper idling, and Run.close in tearDown ends each test's session. Saved
 * edits are checked on a user obtained by logging out and signing in again with the same id.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metaapp.viewimpl.personalcenter.Run;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @After
    public void tearDown() {
        Run.close();
    }

    @Test
    public void profileIsShownEditedAndSaved() throws Exception {
        HomeActivity home = Run.home().get();
        AppUser user = Run.signIn("info-user");
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        home.findViewById(R.id.ll_user_info).performClick();
        PersonalInfoActivity info = Run.open(PersonalInfoActivity.class, Run.next()).get();
        assertEquals("info-user", ((EditText) info.findViewById(R.id.et_nickname)).getText().toString());
        assertEquals(user.getObjectId(), ((TextView) info.findViewById(R.id.et_user_id)).getText().toString());
        // The freshly signed-in user starts with the male button checked.
        assertEquals(R.id.radioMale, ((RadioGroup) info.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());
        ((EditText) info.findViewById(R.id.et_nickname)).setText("Bob");
        ((RadioGroup) info.findViewById(R.id.rg_gender)).check(R.id.radioFemale);
        ((EditText) info.findViewById(R.id.et_personal_signature)).setText("hello");
        // Corrupting the local _User.json makes the first save fail. The original bytes are kept
        // so they can be restored afterwards.
        File users = new File(MyApp.appContext.getFilesDir(), "avoscloud/_User.json");
        byte[] rows = Files.readAllBytes(users.toPath());
        Files.write(users.toPath(), "not rows".getBytes());
        info.findViewById(R.id.tv_right).performClick();
        Run.idle(5);
        // The file is restored before the asserts, so the retry and the later sign-ins read valid
        // rows.
        Files.write(users.toPath(), rows);
        // The failure shows a toast that names JSONException, and the screen stays open with the
        // edits, so a second click can save them.
        assertTrue("a failed save is told", ShadowToast.getTextOfLatestToast().contains("JSONException"));
        assertFalse("the edits stay on screen", info.isFinishing());
        info.findViewById(R.id.tv_right).performClick();
        Run.idle(5);
        assertEquals("成功保存您的个人信息", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());

        // Signing out and back in with the same id checks that the edits were stored, with gender
        // saved as F.
        AppUser.logOut();
        AppUser saved = Run.signIn("info-user");
        assertEquals("Bob", saved.getUsername());
        assertEquals("F", saved.getGender());
        assertEquals("hello", saved.getPersonalSignature());
        // A screen opened directly, without Home, reads the saved gender back.
        info = Run.open(PersonalInfoActivity.class, new Intent(MyApp.appContext, PersonalInfoActivity.class)).get();
        assertEquals(R.id.radioFemale, ((RadioGroup) info.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());
        // Logout clears the current user and closes the screen.
        info.findViewById(R.id.btn_logout).performClick();
        assertNull(AppUser.getCurrent());
        assertTrue(info.isFinishing());
    }
}
