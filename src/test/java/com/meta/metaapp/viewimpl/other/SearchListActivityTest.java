/*
 * Drives the search screen end to end under Robolectric against a local HTTP host started for each
 * test. Hot keys load on open. A submitted keyword fills the result list and the saved history.
 * Picking a result stores a row in the RecommendedApp table and sends HomeActivity a Refresh
 * intent, and stored history can be replayed or deleted. setUp points both the HTTP proxy port and
 * Consts.APP_URL_HEAD at the host and clears the history, so each test starts with no history and
 * live data. Asynchronous loads are awaited with waitFor, which advances the main looper while
 * polling, and the list helpers force a layout so rows exist to click.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.meta.metaapp.R;
import com.meta.metaapp.apps.AppListManager;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metalibrary.utils.InstallationId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import core.Consts;
import host.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {
    private StandInHost host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the host pick a free port, read back through port(). Its data comes from
        // stubs/host/data under the basedir system property, and a fresh temporary directory keeps
        // what one test writes away from the next.
        host = StandInHost.start(0, new File(System.getProperty("basedir"), "stubs/host/data"), Files.createTempDirectory("host").toFile());
        // Using the host's port as the HTTP proxy port is what routes the app's HTTP calls to the
        // host.
        System.setProperty("http.proxyPort", String.valueOf(host.port()));
        Consts.APP_URL_HEAD = "http://127.0.0.1:" + host.port() + "/";
        // Empty stored history, so the history title starts hidden and history() sees only this
        // test's searches.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "key_search_history", "");
    }

    @After
    public void tearDown() {
        // Runs callbacks still queued on the main looper before the proxy is reset and the host
        // stops, so none of them land after the test.
        shadowOf(Looper.getMainLooper()).idle();
        // Port 9 is the same value unreachableHostShowsErrors uses to make connections fail with
        // ConnectException.
        System.setProperty("http.proxyPort", "9");
        host.stop();
    }

    /**
     * Polls the condition up to 100 times. Each pass sleeps 50 ms for background threads and
     * advances the main looper clock by 50 ms for posted callbacks, so the wait is roughly 5 s in
     * all. The final assertTrue fails the test if the condition is still false.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    /**
     * Gives the item count of a visible list that has an adapter, else -1, so a hidden list is
     * told apart from an empty one; waitFor conditions compare against exact counts.
     */
    static int count(SearchListActivity a, int id) {
        RecyclerView list = a.findViewById(id);
        return list.getVisibility() == View.VISIBLE && list.getAdapter() != null ? list.getAdapter().getItemCount() : -1;
    }

    static View item(SearchListActivity a, int id, int position) {
        RecyclerView list = a.findViewById(id);
        // Measuring and laying out at a fixed 480 by 800 px makes the RecyclerView bind view
        // holders for the rows that fit. findViewHolderForAdapterPosition returns null for a
        // position outside them, and the next line would then throw on itemView.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Enters text and fires the search IME action on the box, as pressing the keyboard's search
     * key would.
     */
    static void type(SearchListActivity a, String text) {
        EditText box = a.findViewById(R.id.rt_search_content);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static List<String> history() {
        // Persisted history in stored order, or an empty list when the key holds nothing.
        return SpUtils.getStringList(RuntimeEnvironment.getApplication(), "key_search_history", new ArrayList<String>());
    }

    static List<AVObject> rows(String table) throws Exception {
        List<AVObject> rows = new ArrayList<>();
        // One-element array, so the anonymous callback can set the flag that waitFor polls.
        boolean[] done = {false};
        // Queries the named table in the background. The callback fills rows before raising the
        // flag, so rows is complete when waitFor returns.
        new AVQuery<AVObject>(table).findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                rows.addAll(list);
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return rows;
    }

    @Test
    public void searchFromHomeAddsPickedResult() throws Exception {
        // Starts from the home screen, so the search screen is opened by the intent that tapping
        // the header title fires, not by the test.
        ActivityController<HomeActivity> hc = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = hc.get();
        home.findViewById(R.id.index_header_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class, open).setup().get();
        // The host serves five hot keys; there is no history yet, so its title is hidden.
        waitFor(() -> count(search, R.id.rv_hot_key) == 5);
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_history_title).getVisibility());

        type(search, "runner");
        // Searching "runner" yields two results, hides the hot keys and records the keyword as the
        // only history entry.
        waitFor(() -> count(search, R.id.pagination_list) == 2);
        assertEquals(View.GONE, search.findViewById(R.id.rv_hot_key).getVisibility());
        assertEquals(Arrays.asList("runner"), history());

        View first = item(search, R.id.pagination_list, 0);
        assertEquals("Star Runner", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
        // Picking a result saves it to RecommendedApp with the package name, this device's
        // installation id and an apkUrl ending in the host's apk path. It then starts HomeActivity
        // with action Refresh.
        first.performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent refresh = shadowOf(search).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), refresh.getComponent().getClassName());
        assertEquals("Refresh", refresh.getAction());
        List<AVObject> rows = rows("RecommendedApp");
        assertEquals(1, rows.size());
        assertEquals("com.example.starrunner", rows.get(0).getString("packageName"));
        assertEquals(InstallationId.id(search), rows.get(0).getString("installation_id"));
        assertTrue(rows.get(0).getString("apkUrl").endsWith("/apk/starrunner.apk"));
        // Delivering that intent to the live home screen makes it reload, after which its launcher
        // list holds the one saved app.
        hc.newIntent(refresh);
        RecyclerView homeList = home.findViewById(R.id.home_launcher);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) homeList.getAdapter()).getData().size() == 1);
    }

    /**
     * Opens the search screen directly and waits for the five hot keys, which also shows the host
     * answered.
     */
    SearchListActivity open() throws Exception {
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        waitFor(() -> count(search, R.id.rv_hot_key) == 5);
        return search;
    }

    @Test
    public void historyIsNewestFirstAtMostFourWithoutRepeats() throws Exception {
        SearchListActivity search = open();
        // The hot key at position 1 is Puzzle in the host's data, so clicking it runs a search
        // that records Puzzle.
        item(search, R.id.rv_hot_key, 1).performClick();
        waitFor(() -> history().contains("Puzzle"));
        // Trace: Puzzle gives [Puzzle], and tank gives [tank, Puzzle]. The repeated Puzzle is not
        // added again, so its waitFor passes at once. kart and star give [star, kart, tank,
        // Puzzle], and the last word pushes out the oldest entry, leaving the four asserted below.
        String[] words = {"tank", "Puzzle", "kart", "star", "单词"};
        for (String word : words) {
            type(search, word);
            waitFor(() -> history().contains(word));
        }
        assertEquals(Arrays.asList("单词", "star", "kart", "tank"), history());
    }

    @Test
    public void emptyKeywordSearchesNothingAndCancelOrBackClose() throws Exception {
        SearchListActivity search = open();
        type(search, "");
        // An empty keyword starts no request, so there is nothing to await; the pause and idle
        // give any stray search time to show before the result list is checked as still hidden.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.findViewById(R.id.pagination_list).getVisibility());
        // Cancel and back each finish the screen; a second instance is opened because the first is
        // already finishing.
        search.findViewById(R.id.btn_cancel).performClick();
        assertTrue(search.isFinishing());
        SearchListActivity other = open();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void storedHistoryIsShownPickedAndDeleted() throws Exception {
        // Seeds two history entries before opening, so the history list shows them in stored
        // order.
        SpUtils.putStringList(RuntimeEnvironment.getApplication(), "key_search_history", Arrays.asList("tank", "kart"));
        SearchListActivity search = open();
        assertEquals(2, count(search, R.id.rv_search_history));
        // Position 1 is kart. Tapping an entry puts it in the box and searches it, which yields
        // one result.
        item(search, R.id.rv_search_history, 1).performClick();
        waitFor(() -> count(search, R.id.pagination_list) == 1);
        assertEquals("kart", ((EditText) search.findViewById(R.id.rt_search_content)).getText().toString());

        // A fresh instance reloads history from storage, still [tank, kart], since searching an
        // existing entry adds nothing.
        SearchListActivity again = open();
        // Deleting row 0 removes tank from storage at once, and the title stays while one entry
        // remains.
        item(again, R.id.rv_search_history, 0).findViewById(R.id.ib_del).performClick();
        assertEquals(Arrays.asList("kart"), history());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_search_history_title).getVisibility());
        // Deleting the last entry empties storage and, once the looper runs, hides the history
        // title.
        item(again, R.id.rv_search_history, 0).findViewById(R.id.ib_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ArrayList<String>(), history());
        assertEquals(View.GONE, again.findViewById(R.id.tv_search_history_title).getVisibility());
    }

    @Test
    public void pickedAppAlreadyListedIsNotSavedAgain() throws Exception {
        // Seeds RecommendedApp with the app the tank search returns. The recommended apps are then
        // loaded through AppListManager, and the test waits for its callback so the app already
        // holds that entry.
        AVObject row = new AVObject("RecommendedApp");
        row.put("packageName", "com.example.tankduel");
        row.put("installation_id", "");
        row.saveInBackground(null);
        boolean[] loaded = {false};
        AppListManager.getInstance(RuntimeEnvironment.getApplication()).loadRecommendedApps(apps -> loaded[0] = true);
        waitFor(() -> loaded[0]);
        SearchListActivity search = open();
        type(search, "tank");
        waitFor(() -> count(search, R.id.pagination_list) == 1);
        item(search, R.id.pagination_list, 0).performClick();
        // Picking an app that is already listed finishes the screen with a toast naming it and
        // adds no second row.
        waitFor(search::isFinishing);
        assertEquals("你已经收藏过Tank Duel了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("RecommendedApp").size());
    }

    @Test
    public void unreachableHostShowsErrors() throws Exception {
        // Set before the screen opens, so its hot-key request already fails. The toast carries the
        // exception, and the hot-key title and list stay hidden.
        System.setProperty("http.proxyPort", "9");
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ConnectException"));
        assertEquals(View.GONE, search.findViewById(R.id.tv_search_hot_key_title).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.rv_hot_key).getVisibility());
        // A failed search shows the fixed error toast and records nothing in history.
        type(search, "tank");
        waitFor(() -> "error :(".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new ArrayList<String>(), history());
    }
}
