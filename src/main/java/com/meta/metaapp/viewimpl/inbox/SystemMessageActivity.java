/*
 * Runs one background query for every SystemMessage object, both when the screen opens and on each
 * pull to refresh. It maps each object to a MessageItem and hands the list to the adapter, showing
 * the empty text when there are none. The swipe spinner is turned on before the query and off in
 * its callback. The read mark is saved as a formatted string under key_new_system_message_time,
 * not as a timestamp.
 */
package com.meta.metaapp.viewimpl.inbox;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.event.model.InboxUnreadEvent;
import com.meta.metaapp.model.message.MessageItem;
import com.meta.metaapp.utils.DateUtils;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.utils.ThemeColorUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Inbox: lists the SystemMessage rows. Once they are shown, the time of the last one is stored the
 * way HomeActivity compares it, and the unread badge is cleared.
 */
public class SystemMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.tv_not_data)
    TextView tvNotData;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_right_share)
    TextView tvRightShare;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;

    /**
     * Created in onCreate with an empty list; each refresh replaces its data.
     */
    private SystemMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ButterKnife.bind(this);
        initStatusBar();
        toolbar.setTitle("");
        toolbar.setBackgroundColor(ThemeColorUtils.currentThemeColor());
        tvTitle.setText("系统消息");
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });

        adapter = new SystemMessageAdapter(R.layout.item_system_message, new ArrayList<MessageItem>());
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setAdapter(adapter);
        refresh.setOnRefreshListener(this);
        // Setting the listener does not start a load, so the first load is called directly.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Turned on by hand because the direct call from onCreate does not show the spinner; a
        // swipe has shown it already.
        refresh.setRefreshing(true);
        // The query sets no order, so rows arrive in the backend's default order. The "last"
        // message below is simply the last one in that order.
        AVQuery<AVObject> query = new AVQuery<>("SystemMessage");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // On error, list is null and e is set. The error is not shown, and the screen
                // falls back to an empty list with the empty text.
                refresh.setRefreshing(false);
                List<MessageItem> messages = new ArrayList<>();
                if (list != null) {
                    for (AVObject obj : list) {
                        // updatedAt is read through get and cast to Date. content is null for a
                        // row that has no content.
                        messages.add(new MessageItem(obj.getString("content"), (Date) obj.get("updatedAt")));
                    }
                }
                adapter.setNewData(messages);
                tvNotData.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                if (!messages.isEmpty()) {
                    // The last element of the list gives the read mark; with 5 messages, that is
                    // index 4.
                    Date last = messages.get(messages.size() - 1).getTime();
                    // Saved as "MM-dd HH:mm", with no year and no seconds. A message at 09:05:30
                    // is stored as a day plus "09:05", so any comparison against this string is
                    // only precise to the minute.
                    SpUtils.putString(SystemMessageActivity.this, "key_new_system_message_time", DateUtils.format(last, "MM-dd HH:mm"));
                    // Posted only when there are messages. An empty result leaves both the stored
                    // mark and the badge unchanged.
                    EventBus.getDefault().post(new InboxUnreadEvent(false));
                }
            }
        });
    }

    @Override
    public String getPageName() {
        // The page name BaseActivity reports to TCAgent.
        return "Activity: 系统消息";
    }
}
