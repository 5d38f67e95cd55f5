/*
 * Rebuilds the page each time the fragment resumes. onRefresh reads the current AppUser, rebuilds
 * a three-row menu whose last row depends on whether anyone is signed in, and fills the header
 * from that user or with placeholders. The adapter receives the fragment itself as well as its
 * activity. Taps on the header go through onClickUserInfo, which checks the user again at the
 * moment of the click.
 */
package com.meta.metaapp.viewimpl.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meta.metaapp.R;
import com.meta.metaapp.adapter.PersonalCenterAdapter;
import com.meta.metaapp.base.BaseFragment;
import com.meta.metaapp.bean.personal.MenuItem;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.utils.ImageLoader;
import com.meta.metaapp.viewimpl.LoginActivity;
import com.meta.metaapp.viewimpl.other.PersonalInfoActivity;
import com.meta.metaapp.widgets.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Personal center page: the signed-in user's name, balance and coins above a menu. Signed out, the
 * last row offers login; signed in, it offers logout, and the header opens the profile editor.
 */
public class PersonalCenterFragment extends BaseFragment {

    @BindView(R.id.rv_personal_center)
    RecyclerView rvMenu;
    @BindView(R.id.iv_user_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_balance)
    TextView tvBalance;

    private PersonalCenterAdapter adapter;

    /**
     * page and title go into the argument bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static PersonalCenterFragment newInstance(int page, String title) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putString("title", title);
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        // Bound to the inflated root, since a fragment's views live under that root. The adapter
        // has to exist here because onResume runs after onCreateView and calls onRefresh, which
        // uses it.
        ButterKnife.bind(this, view);
        adapter = new PersonalCenterAdapter(getContext(), this, getActivity());
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMenu.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a login or logout made on another screen when the
        // user comes back to this page.
        onRefresh();
    }

    /**
     * Rebuilds the header and the menu for the current user.
     */
    public void onRefresh() {
        // Null when no one is signed in; it is read again on every refresh.
        AppUser user = AppUser.getCurrent();
        List<MenuItem> items = new ArrayList<>();
        items.add(new MenuItem("任务"));
        items.add(new MenuItem("管理"));
        // Only the third row changes: 立刻登录 when user is null, 退出登录 otherwise.
        items.add(new MenuItem(user == null ? "立刻登录" : "退出登录"));
        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        if (user == null) {
            tvUserName.setText("未登录");
            tvBalance.setText("");
            ivAvatar.setImageResource(R.drawable.avatar_default_login);
            // The early return keeps the placeholders from being overwritten by the user fields
            // below.
            return;
        }
        tvUserName.setText(user.getUsername());
        // getBalance must return a floating-point type and getCoin an integer type, or format
        // throws. With a balance of 12.5 and 30 coins this gives "余额 ¥12.50   金币 30". The decimal
        // separator follows the default locale.
        tvBalance.setText(String.format("余额 ¥%.2f   金币 %d", user.getBalance(), user.getCoin()));
        // Without a picture URL the default avatar is set explicitly, so a previous user's picture
        // does not stay after the account changes.
        if (user.getProfilePicUrl() != null) {
            ImageLoader.getInstance().loadCircleImage(getContext(), user.getProfilePicUrl(), ivAvatar);
        } else {
            ivAvatar.setImageResource(R.drawable.avatar_default_login);
        }
    }

    /**
     * Uses the same transition as BaseActivity.openActivity, applied on the hosting activity
     * because Fragment has no overridePendingTransition.
     */
    public void gotoLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().overridePendingTransition(R.anim.trans_next_in, R.anim.trans_next_out);
    }

    /**
     * Checks the user at click time instead of trusting the last refresh, so a sign-out since then
     * still leads to login.
     */
    @OnClick(R.id.ll_user_info)
    public void onClickUserInfo() {
        if (AppUser.getCurrent() == null) {
            gotoLogin();
        } else {
            startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
            getActivity().overridePendingTransition(R.anim.trans_next_in, R.anim.trans_next_out);
        }
    }

    @Override
    protected String getPageName() {
        // BaseFragment reports this name to TCAgent on resume and pause.
        return "Fragment个人中心";
    }
}
