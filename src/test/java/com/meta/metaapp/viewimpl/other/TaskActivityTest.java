/*
 * Checks where each control on the task screen leads. From page 1 of the signed-out home screen,
 * row 0 of the personal center opens TaskActivity. Its game controls restart HomeActivity on the
 * game tab, and its share controls open ShareActivity with action task. Run supplies the
 * navigation helpers, and tearDown destroys the home screen it opened.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.meta.metaapp.R;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metaapp.viewimpl.personalcenter.Run;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    @After
    public void tearDown() {
        Run.close();
    }

    @Test
    public void eachTaskOpensTheGameTabOrTheShareScreen() throws Exception {
        ActivityController<HomeActivity> hc = Run.home();
        HomeActivity home = hc.get();
        ViewPager pager = home.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Page 1 starts LoginActivity for a signed-out user; taking that intent off the queue lets
        // the next call return the task screen's intent.
        Run.next();
        ((RecyclerView) home.findViewById(R.id.rv_personal_center)).getChildAt(0).performClick();
        TaskActivity task = Run.open(TaskActivity.class, Run.next()).get();
        assertEquals("我的任务", ((TextView) task.findViewById(R.id.tv_title)).getText().toString());
        // Both game controls start HomeActivity with Fragment set to Game.
        for (int id : new int[] {R.id.ll_item_view, R.id.btn_task_game}) {
            task.findViewById(id).performClick();
            Intent next = Run.next();
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("Game", next.getStringExtra("Fragment"));
            // Moving to page 1 first makes the switch back to page 0 on the new intent observable.
            pager.setCurrentItem(1);
            hc.newIntent(next);
            assertEquals(0, pager.getCurrentItem());
        }
        // All three share controls start ShareActivity with action task; the intent is only
        // inspected, not opened.
        for (int id : new int[] {R.id.ll_item_view2, R.id.tv_right_share, R.id.btn_task_share}) {
            task.findViewById(id).performClick();
            Intent next = Run.next();
            assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("task", next.getStringExtra("action"));
        }
    }
}
