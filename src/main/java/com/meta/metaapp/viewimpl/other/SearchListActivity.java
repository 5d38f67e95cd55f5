/*
 * Lets the user search for apps by keyword and add a chosen result to a cloud-stored list of
 * recommended apps. Three inputs set the shared keyword field and call search(): the editor
 * action, a tap on a history entry, and a tap on a hot keyword. search() sends the keyword through
 * Retrofit, replaces the history and hot-key panels with the result list, and records the keyword
 * in the history kept in preferences. Tapping a result passes its details to addRecommendedApp on
 * a worker thread. That method either reports the package as already saved and closes, or saves a
 * new AVObject and opens HomeActivity.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.eagleweb.shttplib.http.ErrorMessage;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.adapter.SearchHistoryAdapter;
import com.meta.metaapp.adapter.SearchHotKeyAdapter;
import com.meta.metaapp.adapter.SearchResultAdapter;
import com.meta.metaapp.apps.AppListManager;
import com.meta.metaapp.bean.search.HotKey;
import com.meta.metaapp.bean.search.HotKeyResponse;
import com.meta.metaapp.home.launch.HttpKeywordLoader;
import com.meta.metaapp.utils.ListUtils;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.utils.ToastUtils;
import com.meta.metaapp.utils.retrofit.api.model.SearchResponse;
import com.meta.metaapp.utils.retrofit.api.service.AppStoreClient;
import com.meta.metaapp.viewimpl.HomeActivity;
import com.meta.metalibrary.utils.InstallationId;

import core.meta.app.installer.AppInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SearchListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rt_search_content)
    EditText rtSearchContent;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.pagination_list)
    RecyclerView paginationList;
    @BindView(R.id.activity_main)
    LinearLayout activityMain;
    @BindView(R.id.rv_hot_key)
    RecyclerView rvHotKey;
    @BindView(R.id.tv_search_history_title)
    TextView tvSearchHistoryTitle;
    @BindView(R.id.tv_search_hot_key_title)
    TextView tvSearchHotKeyTitle;
    /**
     * Null until initSearchHistory finds a stored list; the delete and search callbacks check for
     * null before they refresh it.
     */
    private SearchHistoryAdapter historyAdapter;
    /**
     * Created on the first successful search and reused afterwards through setNewData.
     */
    private SearchResultAdapter resultAdapter;
    /**
     * Current search term, read by search() when it builds the request; the editor action, the
     * history and hot-key taps, and onCreate all write it.
     */
    private String keyword;
    /**
     * Provides the AppInfo list that addRecommendedApp scans for a package that is already saved.
     */
    private AppListManager appListManager;
    private SearchHotKeyAdapter hotKeyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The term saved under searchTerm is restored after recreation; otherwise a fixed default
        // is used. It is only stored here, and no search runs until the user acts.
        if (savedInstanceState != null) {
            keyword = savedInstanceState.getString("searchTerm");
        } else {
            keyword = "游戏";
        }
        super.onCreate(savedInstanceState);
        appListManager = AppListManager.getInstance(MyApp.appContext);
        setContentView(R.layout.activity_search_list);
        ButterKnife.bind(this);
        rtSearchContent.setFocusable(true);
        // Any editor action reads the box, and an empty box is ignored. Returning true consumes
        // the action in both cases.
        rtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                Editable text = rtSearchContent.getText();
                if (text != null) {
                    keyword = text.toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        search();
                    }
                }
                return true;
            }
        });
        // History loads synchronously from preferences, while hot keys arrive later through
        // hotKeyCallback.
        initSearchHistory();
        initHotKeys();
    }

    private void initHotKeys() {
        // Hot keywords are laid out two per row.
        rvHotKey.setLayoutManager(new GridLayoutManager(this, 2));
        HttpKeywordLoader.fetchKeywords(hotKeyCallback);
    }

    private void initSearchHistory() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchHistory.setLayoutManager(layoutManager);
        final List<String> history = SpUtils.getStringList(this, "key_search_history", null);
        // A null list means no history has been stored yet, so the title and the list are both
        // hidden.
        if (history != null) {
            // The adapter and its listeners are built once; later calls only swap in the new list.
            if (historyAdapter == null) {
                historyAdapter = new SearchHistoryAdapter(R.layout.adapter_search_history, history);
                historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // This local shadows the field; its value is copied into the field and the
                        // text box before search() reads it.
                        String keyword = (String) adapter.getData().get(position);
                        if (!TextUtils.isEmpty(keyword)) {
                            SearchListActivity.this.keyword = keyword;
                            rtSearchContent.setText(SearchListActivity.this.keyword);
                            search();
                        }
                    }
                });
                historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.ib_del:
                                // The list is read again from preferences rather than taken from
                                // the adapter. The first entry equal to the tapped text is
                                // removed, and the result is written back. An emptied list hides
                                // the title and the list.
                                String remove =
                                        (String) adapter.getData().get(position);
                                final List<String> history =
                                        SpUtils.getStringList(SearchListActivity.this, "key_search_history", null);
                                if (history != null && history.size() > 0) {
                                    history.remove(remove);
                                    SpUtils.putStringList(SearchListActivity.this,
                                            "key_search_history", history);
                                    if (history.size() == 0) {
                                        tvSearchHistoryTitle.setVisibility(View.GONE);
                                        rvSearchHistory.setVisibility(View.GONE);
                                    }
                                }
                                // The adapter is refreshed with the same list that was just
                                // written back to preferences.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (historyAdapter != null) {
                                            historyAdapter.setNewData(history);
                                            historyAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                                break;
                        }
                    }
                });
                rvSearchHistory.setAdapter(historyAdapter);
            } else {
                historyAdapter.setNewData(history);
            }
            historyAdapter.notifyDataSetChanged();
            tvSearchHistoryTitle.setVisibility(View.VISIBLE);
            rvSearchHistory.setVisibility(View.VISIBLE);
        } else {
            tvSearchHistoryTitle.setVisibility(View.GONE);
            rvSearchHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return "activity:搜索";
    }

    private void search() {
        // A new Retrofit client and service are built for every search.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://sj.qq.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final AppStoreClient service = retrofit.create(AppStoreClient.class);
        Call<SearchResponse> searchCall = service.appsForKeyword(keyword);
        // The term is captured now because the field can change before the response arrives, so
        // history records the term that was actually sent.
        final String searched = keyword;
        searchCall.enqueue(new Callback<SearchResponse>() {
            @Override
            public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                // Retrofit returns a null body for a non-2xx reply. That reply, or one with no
                // obj, leaves the screen unchanged and shows no message.
                final SearchResponse json = response.body();
                if (json != null && json.getObj() != null) {
                    // A usable result replaces both the history panel and the hot-key panel with
                    // the result list.
                    rvHotKey.setVisibility(View.GONE);
                    rvSearchHistory.setVisibility(View.GONE);
                    tvSearchHistoryTitle.setVisibility(View.GONE);
                    tvSearchHotKeyTitle.setVisibility(View.GONE);
                    paginationList.setVisibility(View.VISIBLE);
                    // The first result builds the adapter, the click handler and the layout
                    // manager; later results only replace the data.
                    if (resultAdapter == null) {
                        resultAdapter = new SearchResultAdapter(R.layout.item_search_list, json.getObj().getItems());
                        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                final SearchResponse.SearchItem item = (SearchResponse.SearchItem) adapter.getData().get(position);
                                // This toast appears as soon as the item is tapped, before the
                                // worker thread has checked for a duplicate or saved anything.
                                Toast.makeText(SearchListActivity.this,"加入您的收藏:\n"+item.getAppDetail().getAppName(),Toast.LENGTH_SHORT).show();

                                // Any exception raised while the item's fields are read or the app
                                // is added is only printed, and the user sees no message.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The first screenshot URL is passed when the image
                                            // list has entries, otherwise an empty string.
                                            addRecommendedApp(item.getPkgName(),
                                                    item.getAppDetail().getAppName(),
                                                    item.getAppDetail().getIconUrl(),
                                                    item.getAppDetail().getApkUrl(),
                                                    item.getAppDetail().getDescription(),
                                                    item.getAppDetail().getImages().size() > 0 ? item.getAppDetail().getImages().get(0) : "",
                                                    item.getAppDetail().getAverageRating());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchListActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        paginationList.setLayoutManager(layoutManager);
                        paginationList.setAdapter(resultAdapter);
                    } else {
                        resultAdapter.setNewData(json.getObj().getItems());
                        resultAdapter.notifyDataSetChanged();
                    }
                    // A missing history falls back to an empty list, so the update below always
                    // has a list to work on.
                    List<String> history =
                            SpUtils.getStringList(SearchListActivity.this, "key_search_history", new ArrayList<String>());

                    // Keyword already in the history: leave it unchanged
                    for (String item : history) {
                        // The early return also skips the save and the adapter refresh below, so a
                        // repeated term leaves the stored order as it was.
                        if (item.equals(searched)) {
                            return;
                        }
                    }
                    // Newest first, at most 4 entries
                    history.add(0, searched);
                    // Worked example: with [a, b, c, d] and a new term e, the insert gives [e, a,
                    // b, c, d], and dropping the last entry gives [e, a, b, c].
                    if (history.size() > 4) {
                        history.remove(history.size() - 1);
                    }
                    SpUtils.putStringList(SearchListActivity.this, "key_search_history", history);
                    // Only the data is refreshed; the history panel was hidden above and stays
                    // hidden.
                    if (historyAdapter != null) {
                        historyAdapter.setNewData(history);
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchResponse> call, Throwable t) {
                // A network or conversion failure only shows a short toast, and the current panels
                // stay as they are.
                Toast.makeText(SearchListActivity.this, "error :(", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Assigned as a field initializer, so it exists before onCreate passes it to fetchKeywords.
     */
    HttpKeywordLoader.KeywordCallback<HotKeyResponse> hotKeyCallback = new HttpKeywordLoader.KeywordCallback<HotKeyResponse>() {
        @Override
        public void onSuccess(final HotKeyResponse response) {
            // A response without hot keys hides the hot-key title and grid, just as a failure
            // does.
            if (response.getHotKeys() != null) {
                final List<HotKey> hotKeyList = ListUtils.listOf(response.getHotKeys());
                if (hotKeyAdapter == null) {
                    hotKeyAdapter = new SearchHotKeyAdapter(R.layout.adapter_search_hot_key, hotKeyList);
                    hotKeyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Same flow as a history tap: the keyword is copied into the field and
                            // the box, then search() runs.
                            String keyword = ((HotKey) adapter.getData().get(position)).getKeyword();
                            if (!TextUtils.isEmpty(keyword)) {
                                SearchListActivity.this.keyword = keyword;
                                rtSearchContent.setText(SearchListActivity.this.keyword);
                                search();
                            }
                        }
                    });
                    rvHotKey.setAdapter(hotKeyAdapter);
                } else {
                    hotKeyAdapter.setNewData(hotKeyList);
                }
                tvSearchHotKeyTitle.setVisibility(View.VISIBLE);
                rvHotKey.setVisibility(View.VISIBLE);
                hotKeyAdapter.notifyDataSetChanged();
            } else {
                tvSearchHotKeyTitle.setVisibility(View.GONE);
                rvHotKey.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailed(ErrorMessage errorMsg) {
            // The loader's error message is shown, and the hot-key section is hidden.
            ToastUtils.showAppToast(errorMsg.getMsg());
            tvSearchHotKeyTitle.setVisibility(View.GONE);
            rvHotKey.setVisibility(View.GONE);
        }
    };

    /**
     * Runs on the worker thread started by a result tap. If any app from appListManager has the
     * same package name, it posts to the UI thread through activityMain, 100 ms later, a toast
     * that the app is already saved and then closes the screen, skipping the save. Otherwise it
     * saves a RecommendedApp AVObject in the background, and the callback reports the outcome.
     */
    private void addRecommendedApp(String packageName, final String appName, String iconUrl, String
            apkUrl, String desc,
                                   String imageUrl, double rating) {
        List<AppInfo> apps = appListManager.getApps();
        for (AppInfo appInfo : apps) {
            if (appInfo.packageName.equals(packageName)) {
                activityMain.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MyApp.appContext,
                                String.format("你已经收藏过%s了", appName), Toast.LENGTH_SHORT).show();
                        closeActivity();
                    }
                }, 100);
                return;
            }
        }

        AVObject app = new AVObject("RecommendedApp");
        app.put("packageName", packageName);
        app.put("appName", appName);
        app.put("iconUrl", iconUrl);
        app.put("apkUrl", apkUrl);
        app.put("desc", desc);
        app.put("imageUrl", imageUrl);
        app.put("rating", rating);
        // Links the saved record to the value InstallationId.id returns for the application
        // context.
        app.put("installation_id", InstallationId.id(MyApp.appContext));

        app.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Toast.makeText(SearchListActivity.this,
                            "成功将您的收藏同步到云端", Toast.LENGTH_SHORT).show();
                    // On success, HomeActivity is opened with the Refresh action and the same
                    // transition that this screen uses when it closes.
                    Intent intent = new Intent(MyApp.appContext, HomeActivity.class);
                    intent.setAction("Refresh");
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.trans_pre_in, R.anim.trans_pre_out);
                } else {
                    Toast.makeText(SearchListActivity.this, "error :(", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        closeActivity();
    }

    /**
     * Back uses the same close path as the cancel button, so both exits play the same animation.
     */
    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * overridePendingTransition must follow finish() so that these animations replace the default
     * exit transition.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.trans_pre_in, R.anim.trans_pre_out);
    }

}
