/*
 * Robolectric tests for three adapters: ThemeColorAdapter's chosen-colour tick,
 * TopRankingAppAdapter's rows, item clicks and load-more footer, and TitledFragmentPagerAdapter's
 * page titles and fragment attachment. The bind helper mimics RecyclerView by creating a holder
 * for a position's view type and then binding it.
 */
package com.meta.metaapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.bean.theme.ThemeColorItem;

import core.meta.app.installer.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * A bare parent that the adapters inflate their item views against; it is never shown.
     */
    private final FrameLayout parent = new FrameLayout(MyApp.appContext);

    private RecyclerView.ViewHolder bind(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position) {
        // The view type is asked for by position, so binding the last position creates the
        // footer's holder and not a row holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void themeColorAdapterTicksTheChosenColour() {
        ThemeColorAdapter adapter = new ThemeColorAdapter();
        adapter.setData(Arrays.asList(new ThemeColorItem(R.color.black, false), new ThemeColorItem(R.color.red_packet_red, true)));
        RecyclerView.ViewHolder holder = bind(adapter, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.choose).getVisibility());
        assertTrue(((android.widget.ImageView) holder.itemView.findViewById(R.id.them_color)).getDrawable() != null);
        // Rebinding the same holder to an unchosen colour must hide the tick again, as happens
        // when RecyclerView reuses a holder.
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.choose).getVisibility());
    }

    @Test
    public void topRankingRowsFooterAndClicks() {
        TopRankingAppAdapter adapter = new TopRankingAppAdapter(MyApp.appContext);
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            AppInfo app = new AppInfo();
            app.name = "Game " + i;
            app.averageRating = 4.5;
            apps.add(app);
        }
        adapter.setItems(apps);
        // Ten apps give eleven items, the extra one being the load-more footer at position 10.
        assertEquals(11, adapter.getItemCount());
        RecyclerView.ViewHolder first = bind(adapter, 0);
        // Ranks are one-based and padded to two digits: position 0 shows "01" and position 9 shows
        // "10". The rating shows with two decimals, so 4.5 reads 4.50 after the score label.
        assertEquals("01", text(first, R.id.tv_rank));
        assertEquals("评分: 4.50", text(first, R.id.tv_app_rating));
        assertEquals("10", text(bind(adapter, 9), R.id.tv_rank));
        List<Object> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((position, data) -> clicked.add(data));
        first.itemView.findViewById(R.id.ll_item_view).performClick();
        assertEquals(Arrays.asList(apps.get(0)), clicked);

        RecyclerView.ViewHolder footer = bind(adapter, 10);
        // Before any load state is set, the footer shows the pull-up-to-load-more prompt.
        assertEquals("上拉加载更多", text(footer, R.id.tv_load_prompt));
        // States traced here: 0 shows the loading text with a visible progress bar, 2 shows the
        // nothing-more-to-load text, and 3 hides the whole footer.
        adapter.setLoadState(0);
        adapter.bindViewHolder(footer, 10);
        assertEquals("正在加载...", text(footer, R.id.tv_load_prompt));
        assertEquals(View.VISIBLE, footer.itemView.findViewById(R.id.progress).getVisibility());
        adapter.setLoadState(2);
        adapter.bindViewHolder(footer, 10);
        assertEquals("已无更多加载", text(footer, R.id.tv_load_prompt));
        adapter.setLoadState(3);
        adapter.bindViewHolder(footer, 10);
        assertEquals(View.GONE, footer.itemView.getVisibility());
    }

    @Test
    public void titledPagerShowsEachFragmentUnderItsTitle() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Fragment transactions place fragments into a container by id, so the pager needs one
        // before the adapter adds fragments.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        List<Fragment> fragments = Arrays.asList(new Fragment(), new Fragment());
        pager.setAdapter(new TitledFragmentPagerAdapter(activity.getSupportFragmentManager(), new String[] {"A", "B"}, fragments));
        pager.setCurrentItem(1);
        // Runs the pending fragment transactions so isAdded and getActivity reflect the pager's
        // state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("B", pager.getAdapter().getPageTitle(1));
        assertTrue(fragments.get(1).isAdded());
        // Page 0 is still attached while page 1 is shown, because ViewPager keeps one neighbouring
        // page by default.
        assertSame(activity, fragments.get(0).getActivity());
    }
}
