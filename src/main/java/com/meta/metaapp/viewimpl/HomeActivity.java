/*
 * Main screen: hosts a two-page ViewPager (app list and personal center) driven by a bottom
 * navigation bar, along with a search header, an inbox button and a drawer menu. onCreate and
 * onNewIntent both pass the launching intent to handleIntent, which turns extras into EventBus
 * events for game time and red packet dismissal. The activity stays registered on EventBus from
 * onCreate to onDestroy, so InboxUnreadEvent can switch the inbox icon, which checkNewMessages
 * also sets once from the backend. setupBottomNav must run before setupViewPager because the
 * adapter reads the fragments list it creates.
 */
package com.meta.metaapp.viewimpl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.jaeger.library.StatusBarUtil;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.bus.event.GameTimeEvent;
import com.meta.metaapp.event.model.InboxUnreadEvent;
import com.meta.metaapp.bus.event.RedPacketDismissEvent;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.utils.DateUtils;
import com.meta.metaapp.utils.Logger;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.utils.ThemeColorUtils;
import com.meta.metaapp.utils.ToastUtils;
import com.meta.metaapp.viewimpl.applist.HomeAppListFragment;
import com.meta.metaapp.viewimpl.inbox.SystemMessageActivity;
import com.meta.metaapp.viewimpl.other.SearchListActivity;
import com.meta.metaapp.viewimpl.personalcenter.PersonalCenterFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.ib_icon)
    ImageButton ibIcon;
    @BindView(R.id.index_header_title)
    RelativeLayout searchHeaderTitle;
    @BindView(R.id.tv_header_title)
    TextView textViewHeaderTitle;
    @BindView(R.id.ib_inbox)
    ImageButton ibInbox;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.drawerlayout_home)
    DrawerLayout drawerlayoutHome;
    @BindView(R.id.relLayoutParent)
    RelativeLayout relLayoutParent;
    @BindView(R.id.bottomNavViewBar)
    BottomNavigationViewEx bottomNavigationViewEx;
    @BindView(R.id.loading_placeholder)
    FrameLayout loadingPlaceholder;
    @BindView(R.id.appbarlayout)
    AppBarLayout appbarlayout;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    @BindView(R.id.id_navigationview)
    NavigationView idNavigationview;

    private HomeAppListFragment appListFragment;
    private PersonalCenterFragment personalFragment;
    private List<Fragment> fragments;
    private Handler exitHandler;
    /**
     * True for three seconds after a back press; a second press while it is set exits.
     */
    private boolean exitPending;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        // Checked after handleIntent, so one intent can both report events and trigger a list
        // refresh or a jump to the first page.
        if ("Refresh".equals(intent.getAction())) appListFragment.onRefresh();
        if ("Game".equals(intent.getStringExtra("Fragment"))) viewpager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is inflated and bound; it only reads preferences and posts
        // events, so it touches no views.
        handleIntent(getIntent());
        setContentView(View.inflate(this, R.layout.activity_main, null));

        ButterKnife.bind(this);
        // Registered after ButterKnife.bind, so onEvent finds ibInbox bound; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        StatusBarUtil.setColorNoTranslucentForDrawerLayout(this, drawerlayoutHome, getResources().getColor(R.color.white));
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));


        // From Android M on, status bar icons are drawn dark and the bar is transparent over the
        // white layout; older versions keep the color set by StatusBarUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }


        setupNavigation();
        setupBottomNav();
        setupViewPager();

        ThemeColorUtils.setThemeColor(getResources().getColor(R.color.white));
    }

    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            if (bundle.getString("Action") != null && "DidFinish".equals(bundle.getString("Action"))) {
                // Elapsed play time in whole seconds since the stored launch timestamp; if none
                // was stored, the default is the current time, giving about 0. Example: stored
                // 1,000,000 ms and now 1,065,500 ms gives 65.
                long launchTimestamp = SpUtils.getLong(MyApp.appContext, "launch_game_timestamp", System.currentTimeMillis());
                long now = System.currentTimeMillis();
                int gameTime = (int) ((now - launchTimestamp)/1000);

                EventBus.getDefault().post(new GameTimeEvent(gameTime));
            }

            // getInt yields 0 when the key is absent, so only a positive value posts the dismiss
            // event.
            if (bundle.getInt("OpenRedPacketWithValue") > 0) {
                EventBus.getDefault().post(new RedPacketDismissEvent(true));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * 配置ViewPager
     */
    private void setupViewPager() {
        // The adapter hands out the fragments created in setupBottomNav instead of building new
        // ones, so fragments must already be set.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Switches the header between search mode on page 0 and a plain title otherwise;
            // opening page 1 with no signed-in user also launches LoginActivity and leaves the
            // pager on that page.
            switch (position) {
                case 0:
                    textViewHeaderTitle.setVisibility(View.GONE);
                    searchHeaderTitle.setVisibility(View.VISIBLE);
                    ibIcon.setVisibility(View.VISIBLE);
                    ibInbox.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    textViewHeaderTitle.setText("个人中心");
                    textViewHeaderTitle.setVisibility(View.VISIBLE);
                    searchHeaderTitle.setVisibility(View.GONE);
                    ibIcon.setVisibility(View.GONE);
                    ibInbox.setVisibility(View.GONE);
                    if (AppUser.getCurrent() == null) {
                        openActivity(LoginActivity.class);
                    }
                    break;
                case 2:
                    textViewHeaderTitle.setText("现金红包来啦");
                    textViewHeaderTitle.setVisibility(View.VISIBLE);
                    searchHeaderTitle.setVisibility(View.GONE);
                    ibIcon.setVisibility(View.VISIBLE);
                    ibInbox.setVisibility(View.VISIBLE);
                default:
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 配置底部导航栏
     */
    private void setupBottomNav() {
        appListFragment = HomeAppListFragment.newInstance();
        personalFragment = PersonalCenterFragment.newInstance(0, "Here");

        fragments = new ArrayList<>();
        fragments.add(appListFragment);
        fragments.add(personalFragment);
        // With a limit of 2 and two pages, neither fragment is torn down when swiping.
        viewpager.setOffscreenPageLimit(2);

        viewpager.setOnPageChangeListener(pageChangeListener);
        bottomNavigationViewEx.enableAnimation(true);
        bottomNavigationViewEx.enableItemShiftingMode(false);
        bottomNavigationViewEx.enableShiftingMode(false);
        bottomNavigationViewEx.setTextVisibility(true);

        bottomNavigationViewEx.setSmallTextSize(9);
        bottomNavigationViewEx.setLargeTextSize(12);

        // Ties menu items to pager pages so taps and swipes stay in step.
        bottomNavigationViewEx.setupWithViewPager(viewpager, false);
    }


    private void setupNavigation() {
        idNavigationview.inflateHeaderView(R.layout.header_nav);
        View navHeaderView = idNavigationview.getHeaderView(0);
        CircleImageView sdvAvatar =
                navHeaderView.findViewById(R.id.sdv_avatar);
        sdvAvatar.setImageResource(R.drawable.avatar_default_login);

        idNavigationview.inflateMenu(R.menu.menu_nav);

        idNavigationview.setItemIconTintList(ThemeColorUtils.getNavIconColorList());

        setupDrawerListener(idNavigationview);

        // Locked closed, the drawer cannot be opened by swiping.
        drawerlayoutHome.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        checkNewMessages();
    }

    private void checkNewMessages() {
        if (Logger.isEnabled()) Logger.logInfo("检测有没有小红点~");
        AVQuery<AVObject> systemMessageQuery = new AVQuery<>("SystemMessage");
        systemMessageQuery.findInBackground(new FindCallback<AVObject>() {

            @Override
            public void done(List<AVObject> list, AVException e) {
                // Only the last returned message is checked: its updatedAt, formatted to the
                // minute, is compared with the stored time string, and any mismatch, including no
                // stored value, shows the unread icon. A null or empty list leaves the icon
                // unchanged.
                if (null != list && list.size() > 0) {
                    if (null != list.get(list.size() - 1)) {
                        Date time = (Date) list.get(list.size() - 1).get("updatedAt");
                        String timeStr = DateUtils.format(time, "MM-dd HH:mm");
                        String pre = SpUtils.getString(HomeActivity.this, "key_new_system_message_time", "");
                        if (!pre.equals(timeStr)) {
                            ibInbox.setImageResource(R.drawable.ic_inbox_unread);
                        } else {
                            ibInbox.setImageResource(R.drawable.ic_inbox);
                        }
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InboxUnreadEvent event) {
        // Guards against an event arriving when the view is not bound.
        if (null != ibInbox) {
            ibInbox.setImageResource(event.isUnread() ? R.drawable.ic_inbox_unread : R.drawable.ic_inbox);
        }
    }

    private void setupDrawerListener(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.nav_menu_personal:
                        openActivity(new Intent(HomeActivity.this, LoginActivity.class));
                        break;
                    case R.id.nav_menu_search:
                        openActivity(SearchListActivity.class);
                        break;
                    case R.id.nav_menu_setting:
                        openActivity(SystemMessageActivity.class);
                        break;
                }
                // Every item, including ids the switch does not handle, is marked checked, and the
                // selection is reported as consumed.
                menuItem.setChecked(true);
                return true;
            }
        });
    }

    @Override
    public String getPageName() {
        return "Activity: Home";
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 with RESULT_OK and a Fragment extra of Game returns the pager to the
        // first page.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (null != bundle && bundle.getString("Fragment").equals("Game")) {
                viewpager.setCurrentItem(0);
            }

        }
    }

    @OnClick({R.id.ib_inbox, R.id.index_header_title, R.id.ib_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_inbox:
                openActivity(SystemMessageActivity.class);
                break;
            case R.id.index_header_title:
                openActivity(SearchListActivity.class);
                break;
            case R.id.ib_icon:
                // The icon button is bound for clicks but does nothing here.
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: back at t=0 shows the toast and back at t=2 s exits; back at t=4 s instead
        // shows the toast again, because the delayed reset has already cleared exitPending.
        if (exitPending) {
            exitApp();
        } else {
            ToastUtils.showAppToast("亲再按一次将退出应用");
            exitPending = true;
            if (null == exitHandler) {
                // Created lazily on the first back press, on the main thread, so the reset
                // runnable runs there too.
                exitHandler = new Handler();
            }
            exitHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    private void exitApp() {

        finish();
        // Drops the pending reset so it does not run after finishing.
        if (null != exitHandler) {
            exitHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also clears the reset when the activity is destroyed other than by a second back press.
        if (null != exitHandler) {
            exitHandler.removeCallbacksAndMessages(null);
        }
    }
}
