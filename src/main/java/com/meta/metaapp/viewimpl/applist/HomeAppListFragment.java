/*
 * Home tab that shows launchable apps in a four-column staggered grid with pull-to-refresh, acting
 * as the View side of AppListContract. Refresh, launch and delete requests go to the presenter
 * field, which only setPresenter assigns. GameLauncherPresenter is created with this fragment in
 * onViewCreated. Between onCreateView and onDestroy the fragment is registered on EventBus for
 * login, loading-close, game-time and red-packet events. A login event that arrives while paused
 * is held in hasPendingRedPacket until onResume. showNextRedPacket picks which red-packet overlay
 * to show from saved flags, the current user and played minutes.
 */
package com.meta.metaapp.viewimpl.applist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lody.virtual.client.core.VirtualCore;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseFragment;
import com.meta.metaapp.bus.event.CloseLoadingEvent;
import com.meta.metaapp.bus.event.GameTimeEvent;
import com.meta.metaapp.bus.event.LoginSuccessEvent;
import com.meta.metaapp.bus.event.RedPacketDismissEvent;
import com.meta.metaapp.home.HomeAppListAdapter;
import com.meta.metaapp.home.launch.GameLauncherPresenter;
import com.meta.metaapp.presenter.RedPacketAnimPresenter;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.utils.DialogUtils;
import com.meta.metaapp.utils.NetworkUtils;
import com.meta.metaapp.utils.SpUtils;
import com.meta.metaapp.viewimpl.AppListContract;
import com.meta.metaapp.viewimpl.loading.LoadingFragment;

import core.meta.app.installer.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAppListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AppListContract.View {

    @BindView(R.id.home_launcher)
    RecyclerView mLauncherView;
    @BindView(R.id.id_swiperefreshlayout)
    SwipeRefreshLayout idSwiperefreshlayout;
    private HomeAppListAdapter adapter;
    private AppListContract.Presenter presenter;
    private LoadingFragment loadingFragment;
    private RedPacketAnimPresenter redPacketPresenter;
    /**
     * Type of the most recently shown packet; it is reused when a login event opens the packet.
     */
    private RedPacketAnimPresenter.RedPacketType redPacketType;
    /**
     * Set when a login event arrives while the fragment is not resumed, and consumed in onResume.
     */
    private boolean hasPendingRedPacket;
    /**
     * True only between onResume and onPause.
     */
    private boolean isResumed;
    private Handler mainHandler;

    public HomeAppListFragment() {
    }

    public static HomeAppListFragment newInstance() {
        Bundle args = new Bundle();

        HomeAppListFragment fragment = new HomeAppListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app_list, container, false);
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroy; event handlers dereference views and fields
        // bound just above.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainHandler = new Handler(Looper.getMainLooper());

        //刷新
        idSwiperefreshlayout.setColorSchemeColors(getResources().getColor(R.color.gray_light));
        idSwiperefreshlayout.setOnRefreshListener(this);

        setupLauncherList();
        // Created with this fragment as its view. onRefresh, clicks and onDestroy call the
        // presenter field, which only setPresenter assigns.
        new GameLauncherPresenter(this)
                .call();

    }
    @Override
    public boolean isTrackingDisabled() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "Fragment玩游戏";
    }
    private void setupLauncherList() {
        mLauncherView.setHasFixedSize(true);

        // Four columns laid out vertically, so items fill rows of four.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        mLauncherView.setLayoutManager(layoutManager);

        // Starts with an empty list; showApps later replaces it. The header becomes the first item
        // above the apps.
        adapter = new HomeAppListAdapter(R.layout.item_launcher_app, new ArrayList<AppInfo>());
        View headerView = View.inflate(getActivity(), R.layout.header_app_list, null);
        adapter.addHeaderView(headerView);

        mLauncherView.setAdapter(adapter);
        // Any scroll state change, including the start of a drag, exits delete edit mode.
        mLauncherView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter.isEditMode()) {
                    adapter.exitEditMode();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The dialog appears only when offline and the app is not installed. For example, an
        // installed game tapped offline starts directly.
        adapter.setClickListener((position, appInfo) -> {
            adapter.notifyItemChanged(position);
            //没有网络的情况下，仍然启动已经下载的游戏
            if (!NetworkUtils.isNetworkConnected() && !VirtualCore.get().isAppInstalled(appInfo.getPackageName())) {

                //去除灰色边框
                getActivity().getWindow().setBackgroundDrawable(new BitmapDrawable());
                View view = View.inflate(getActivity(), R.layout.dialog_network_hint, null);
                Dialog dialog = DialogUtils.createDialog(getActivity(), 2, view, true, false);
                Button cancel = view.findViewById(R.id.btn_cancel);
                Button confirmBtn = view.findViewById(R.id.btn_ok);
                // One listener serves both buttons: OK also starts the app, and either button
                // dismisses the dialog.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_ok:
                                presenter.startApp(appInfo);
                                break;
                        }
                        dialog.dismiss();
                    }
                };
                confirmBtn.setOnClickListener(listener);
                cancel.setOnClickListener(listener);
                dialog.show();

            } else {
                presenter.startApp(appInfo);

            }
        });
        adapter.setDeleteListener((position, appInfo) -> presenter.deleteApp(appInfo));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            // Null before onViewCreated has run setupLauncherList, so the check avoids touching an
            // adapter that does not exist yet.
            if (adapter != null) {
                adapter.exitEditMode();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        if (adapter != null) {
            adapter.exitEditMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // A login event while visible opens the packet now; otherwise opening waits for onResume.
        if (isResumed) {
            if(redPacketPresenter != null) {
                redPacketPresenter.openPacket(redPacketType);
            }
        } else {
            hasPendingRedPacket = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CloseLoadingEvent event) {
        // Releases the presenter before hiding the loading view; the null check covers an event
        // arriving before setPresenter.
        if (presenter != null)
            presenter.release();
        hideLoading();
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        if (hasPendingRedPacket) {
            hasPendingRedPacket = false;
            if(redPacketPresenter != null) {
                redPacketPresenter.openPacket(redPacketType);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before releasing so no event handler runs against a released presenter.
        EventBus.getDefault().unregister(this);
        presenter.release();
    }

    @Override
    public void setPresenter(AppListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showRefreshDelayed(int seconds) {
        // The spinner is forced off after seconds * 1000 ms, for example 3 gives 3000 ms. new
        // Handler() uses the calling thread's looper, so this must be called on a looper thread.
        idSwiperefreshlayout.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                idSwiperefreshlayout.setRefreshing(false);
            }
        }, seconds * 1000);
    }

    @Override
    public void showRefreshing() {
        idSwiperefreshlayout.setRefreshing(true);
    }

    @Override
    public void showApps(List<AppInfo> appModels) {
        // Stops the spinner first, then replaces all adapter data with the given list.
        idSwiperefreshlayout.setRefreshing(false);
        adapter.setNewData(appModels);
    }

    @Override
    public void showLoading(String name,int status, float progress) {
        // Each call replaces the placeholder with a fresh LoadingFragment built from name and
        // progress.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        loadingFragment = LoadingFragment.newInstance(name, progress);
        transaction.replace(R.id.loading_placeholder, loadingFragment);
        transaction.commit();
    }

    @Override
    public void hideLoading() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Hiding swaps in an empty Fragment instead of removing, so the placeholder always holds
        // some fragment after the first show.
        transaction.replace(R.id.loading_placeholder, new Fragment());
        transaction.commit();
    }

    //region reward/红包
    //玩游戏，分享游戏，首次登陆
    private void showRedPacketAnim(int amount, RedPacketAnimPresenter.RedPacketType type, int minutes) {
        // Stored so a later login event opens a packet of this same type.
        redPacketType = type;

        View customV = View.inflate(getContext(), R.layout.layout_red_packet_anim, null);
        View decorView = getActivity().getWindow().getDecorView();
        ViewGroup content = decorView.findViewById(android.R.id.content);
        // The overlay is added to the activity's content root, above all its views; this method
        // never removes it.
        content.addView(customV);

        redPacketPresenter = new RedPacketAnimPresenter(getActivity(), customV);
        redPacketPresenter.setPacketType(type);

        // Login and Share show the amount and the packet; PlayTime only creates the presenter and
        // shows nothing here.
        switch (type) {
            case Login:
                redPacketPresenter.showAmount(amount);
                redPacketPresenter.showPacket(true);
                break;
            case Share:
                redPacketPresenter.showAmount(amount);
                redPacketPresenter.showPacket(true);
                break;
            case PlayTime:
                break;
        }
    }

    private void hideRedPacketAnim() {
        // Requires showRedPacketAnim to have run earlier, since only it assigns
        // redPacketPresenter.
        redPacketPresenter.playOpenAnimation();
    }

    private void showNextRedPacket(int minutes) {
        boolean openedLoginPacket = SpUtils.getBoolean(MyApp.appContext, "did_open_login_red_packet", false);
        boolean openedSharePacket = SpUtils.getBoolean(MyApp.appContext, "did_open_share_red_packet", false);

        // Login pays 12 only when its packet is unopened and no user is signed in. Otherwise Share
        // pays 15 if its packet is unopened. Otherwise PlayTime shows only when minutes > 0, so a
        // signed-in user with the share packet opened and 0 minutes sees nothing.
        if(!openedLoginPacket && AppUser.getCurrent() == null) {
            showRedPacketAnim(12, RedPacketAnimPresenter.RedPacketType.Login, minutes);
        } else {
            if(!openedSharePacket) {
                showRedPacketAnim(15, RedPacketAnimPresenter.RedPacketType.Share, minutes);
            } else if(minutes > 0){
                showRedPacketAnim(0, RedPacketAnimPresenter.RedPacketType.PlayTime, minutes);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameTimeEvent event) {
        showNextRedPacket(event.getMinutes());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedPacketDismissEvent event) {
        if(event.isOpen()) {
            hideRedPacketAnim();
        }
    }
    //endregion
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for request code 0 with RESULT_OK and an intent action of "Refresh".
        if(requestCode == 0){
            if(resultCode == Activity.RESULT_OK && data.getAction().equals("Refresh")){
                this.onRefresh();
            }
        }
    }
}
