/*
 * Shows the result of opening a red packet and credits it to the current user. onCreate() first
 * reads the cash and coin amounts from the intent extras. It then binds the views, styles the
 * toolbar, shows the amount through refreshView() and, on a fresh start only, calls claimReward().
 * Cash takes precedence over coins in both the display and the credit, and each credit is stored
 * with a background save whose result appears as a toast.
 */
package com.meta.metaapp.viewimpl.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.utils.ImageLoader;
import com.meta.metaapp.widgets.RoundedImageView;

public class RedPacketResultActivity extends BaseActivity {

    private AppUser user;
    /**
     * Both amounts stay 0 unless the extras carry a positive value; 0 means that kind of packet is
     * absent.
     */
    private int cashAmount = 0;
    private int coinAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Amounts are read before any view work, because refreshView() and claimReward() below
        // both depend on them.
        readExtras(getIntent());

        setContentView(R.layout.activity_red_packet_result);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.red_packet_red);

        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.red_packet_red));
        tvTitle.setText("红包明细");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });

        user = AppUser.getCurrent();

        refreshView();
        // A recreated screen has claimed its reward already.
        if (savedInstanceState == null) claimReward();
    }

    private void readExtras(Intent callingIntent) {
        Bundle extras = callingIntent.getExtras();
        if (extras != null) {
            // Bundle.getInt() returns 0 for a missing key, so a missing, zero or negative value
            // leaves the amount at 0.
            if (extras.getInt("redPacketCashValue") > 0) {
                cashAmount = extras.getInt("redPacketCashValue");
            }
            if (extras.getInt("redPacketCoinValue") > 0 ) {
                coinAmount = extras.getInt("redPacketCoinValue");
            }
        }
    }

    private void claimReward() {
        // Without a current user nothing is credited, and refreshView() likewise leaves the views
        // as the layout draws them.
        if (user == null) return;
        // When both amounts are positive only the cash branch runs, so the coins are neither shown
        // nor credited.
        if (cashAmount > 0) {
            double cashBalance = user.getBalance();
            // a balance above 0.3 counts as the cash packet already claimed
            if (cashBalance > 0.3) {
                showToast("您已经领过啦！");
            } else {
                // the cash amount is given in hundredths of the balance unit
                user.setBalance(cashBalance + cashAmount / 100.0f);
                // For cashAmount 150 and a balance of 0.2, the new balance is 0.2 + 1.5 = 1.7. The
                // toast then shows either success or the save error.
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        showToast(e == null ? "已经充值到您的零钱余额，可以到个人中心查看" : e.getMessage());
                    }
                });
            }
        } else if (coinAmount > 0) {
            int coinBalance = user.getCoin();
            // Coins are added as a whole count, with no balance check before crediting.
            user.setCoin(coinBalance + coinAmount);
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    showToast(e == null ? "已经充值到您的金币余额，可以到个人中心查看" : e.getMessage());
                }
            });
        }
    }

    private void refreshView() {
        if (user != null) {
            if (user.getProfilePicUrl() != null) {
                ImageLoader.getInstance().loadCircleImage(this, user.getProfilePicUrl(), iv_profile_pic);
            } else {
                iv_profile_pic.setImageResource(R.drawable.avatar_default_login);
            }
            tvUsername.setText(user.getUsername());
            // Cash is shown in hundredths, so 150 becomes "¥ 1.50"; coins are shown as the plain
            // count.
            if (cashAmount > 0) {
                tvAmount.setText(String.format("¥ %.2f", cashAmount / 100.0f));
            } else if (coinAmount > 0) {
                tvAmount.setText(String.format("%d 金币", coinAmount));
            }
            // The subtitle and rule texts are fixed strings, not taken from the packet.
            tvSubtitle.setText("今日已经节省流量239MB");
            tvRule.setText("233红包规则");
        }
    }

    @Override
    public String getPageName() {
        return "Activity: 领取红包结果";
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.item_profile_pic)
    RoundedImageView iv_profile_pic;
    @BindView(R.id.user_name)
    TextView tvUsername;
    @BindView(R.id.red_packet_amount)
    TextView tvAmount;
    @BindView(R.id.red_packet_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.red_packet_rule)
    TextView tvRule;
}
