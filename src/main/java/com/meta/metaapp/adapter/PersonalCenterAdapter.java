/*
 * Feeds a RecyclerView with personal-center menu rows and an optional load-more footer. Each row's
 * click behaviour is chosen by its display name: opening the task screen, logging out, starting
 * login, or showing the app version with a long-press cache wipe. The owning fragment is refreshed
 * after the login state changes, and the activity supplies the screen transition. The footer reads
 * the adapter's shared loadState each time it is bound, so that value must be set before the
 * footer is rebound to change what it shows.
 */
package com.meta.metaapp.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meta.metaapp.R;
import com.meta.metaapp.bean.personal.MenuItem;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.utils.FileUtils;
import com.meta.metaapp.utils.ToastUtils;
import com.meta.metaapp.viewimpl.other.TaskActivity;
import com.meta.metaapp.viewimpl.personalcenter.PersonalCenterFragment;
import com.meta.metalibrary.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MenuItem> items;
    /**
     * Footer mode read by showLoadState: 0 is loading, 1 is the pull-up prompt, 2 is no more, 3 is
     * hidden; it starts at 1.
     */
    private int loadState= 1;
    private PersonalCenterFragment fragment;
    private Activity activity;

    public PersonalCenterAdapter(Context context,PersonalCenterFragment fragment,Activity activity) {
        this.context = context;
        items = new ArrayList<>();
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the position itself, so row 0 gets type 0 and row 1 gets type 1, and a
        // holder is only reused for the same position; a type of -2 is what selects the footer.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        //-2 为底部加载视图
        if (viewType == -2){
            // Type -2 inflates the footer layout; every other type becomes a menu row.
            View view = View.inflate(parent.getContext(), R.layout.activity_view_footer, null);
            holder = new FooterViewHolder(view);
        } else{
            View view = View.inflate(parent.getContext(), R.layout.item_personal_center, null);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder){
            ((FooterViewHolder) holder).showLoadState();
        }
        else  if (holder instanceof ItemViewHolder){
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // The size check keeps an empty list from being indexed; the position maps straight to
            // the list index, with no footer slot counted.
            if(items.size() > 0){
                itemHolder.bindItem(items.get(position),position);
            }

        }


    }

    @Override
    public int getItemCount() {
        // Only menu items are counted, so the count includes no footer row.
        return items.size();
    }

    /**
     * Replaces the list reference without notifying the view; the caller must trigger a refresh
     * for the new items to appear.
     */
    public void setItems(List<MenuItem> items) {
        this.items = items;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_personal_center_item_icon) ImageView ivItemIcon;
        @BindView(R.id.tv_personal_center_item_name) TextView tvItemName;
        @BindView(R.id.ll_item_view) LinearLayout llItemView;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Sets the label, then picks a click action by exact match on the name; a name that
         * matches none of the four cases gets no listener here.
         */
        private void bindItem(MenuItem item, int pos) {
            tvItemName.setText(item.name);
            if (item.name.equals("任务")){
                llItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent= new Intent(context, TaskActivity.class);
                        context.startActivity(intent);
                        // The transition override follows startActivity, which is when Android
                        // applies it to the new screen.
                        activity.overridePendingTransition(R.anim.trans_next_in, R.anim.trans_next_out);
                    }
                });

            }
            else if (item.name.equals("退出登录")){
                llItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUser.logOut();
                        // Logout runs first so that the fragment's refresh sees the signed-out
                        // state.
                        fragment.onRefresh();
                    }
                });
            }
            else if (item.name.equals("立刻登录")){
                llItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onRefresh();
                        fragment.gotoLogin();
                    }
                });
            }
            else if (item.name.equals("管理")){
                llItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Flag 0 asks only for basic package info, which carries the version
                            // name and code shown in the toast; the lookup uses this app's own
                            // package name.
                            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                            int versionCode = pi.versionCode;
                            ToastUtils.showAppToast("版本号："+ pi.versionName+"  code:"+versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });
                llItemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        //清除saved_apps目录中的缓存
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("确认清除所有缓存吗")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try{
                                            // Removes the saved_apps folder at the root of
                                            // external storage only after the user confirms; any
                                            // failure is just printed.
                                            FileUtils.deleteDirectory(new File(Environment.getExternalStorageDirectory()+ File.separator+"saved_apps"));
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }).show();


                        // Returning false leaves the long press unconsumed, so the row's click
                        // action may also run on release.
                        return false;
                    }
                });
            }
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.progress) ProgressBar progress;
        @BindView(R.id.tv_load_prompt)
        TextView tv_load_prompt;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Fixes the footer at full width and 40 dp tall, converted to pixels for this context.
            itemView.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context,40)));
        }

        private void showLoadState(){
            // Each mode sets only some of the views: mode 2 leaves the footer's own visibility as
            // it was, and any value outside 0 to 3 changes nothing.
            switch (loadState) {
                case 0: //加载中
                    progress.setVisibility(View.VISIBLE);
                    tv_load_prompt.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                case 2: //没有更多
                    System.out.println("LOAD_NONE----");
                    progress.setVisibility(View.GONE);
                    tv_load_prompt.setText("已无更多加载");
                    break;

                case 3: //加载完成
                    itemView.setVisibility(View.GONE);
                    break;

                case 1: //上拉加载
                    progress.setVisibility(View.GONE);
                    tv_load_prompt.setText("上拉加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
