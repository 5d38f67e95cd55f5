/*
 * Shows a task list with a toolbar in the theme colour and sends the user either to HomeActivity
 * or to ShareActivity. The share row, the toolbar text and the share button all go through
 * openShareActivity, which sends ShareActivity the task action. The game row and the game button
 * each build the same HomeActivity intent, with a Fragment extra of Game and request code 0.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.utils.ThemeColorUtils;
import com.meta.metaapp.viewimpl.HomeActivity;

public class TaskActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right_share)
    TextView tvToolbarRight;
    @BindView(R.id.ll_item_view)
    LinearLayout gameTaskItem;
    @BindView(R.id.ll_item_view2)
    LinearLayout shareTaskItem;
    @BindView(R.id.ll_item_view3)
    LinearLayout loginTaskItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
        initStatusBar();
        // The toolbar's own title is blanked, so only tvTitle shows the heading.
        toolbar.setTitle("");
        tvTitle.setText("我的任务");
        // The colour is read once at creation; this screen does not apply a later theme change.
        toolbar.setBackgroundColor(ThemeColorUtils.currentThemeColor());
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });

        gameTaskItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyApp.appContext, HomeActivity.class);
                intent.putExtra("Fragment", "Game");
                startActivityForResult(intent, 0);
            }
        });

        shareTaskItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareActivity();
            }
        });

        tvToolbarRight.setVisibility(View.VISIBLE);
        tvToolbarRight.setText("  分享");
        tvToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareActivity();
            }
        });

    }

    /**
     * The task action makes ShareActivity skip posting its result event.
     */
    private void openShareActivity() {
        Intent intent = new Intent();
        intent.setClass(TaskActivity.this, ShareActivity.class);
        intent.putExtra("action", "task");
        startActivity(intent);
        TaskActivity.this.overridePendingTransition(R.anim.alpha_next_in, R.anim.alpha_next_out);
    }

    /**
     * Takes the same path as the share row and the toolbar text.
     */
    @OnClick(R.id.btn_task_share)
    public void onClickShareButton() {
        openShareActivity();
    }

    /**
     * Builds the same intent as the game row's click listener.
     */
    @OnClick(R.id.btn_task_game)
    public void onClickGameButton() {
        Intent intent = new Intent(MyApp.appContext, HomeActivity.class);
        intent.putExtra("Fragment", "Game");
        startActivityForResult(intent, 0);
    }

    @Override
    public String getPageName() {
        return "Activity: 任务列表";
    }
}
