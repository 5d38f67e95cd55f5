/*
 * Lets the signed-in user edit nickname, gender and signature, or log out. onCreate() binds the
 * views and sets up the toolbar with a back action and a visible save action. It then loads
 * AppUser.getCurrent() into user and fills the views from it in bindUserInfo(). The radio listener
 * writes gender changes to user at once, but nickname and signature are copied from their fields
 * only in saveProfile(), which stores the object in the background and closes the screen on
 * success.
 */
package com.meta.metaapp.viewimpl.other;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.SaveCallback;
import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;
import com.meta.metaapp.base.BaseActivity;
import com.meta.metaapp.user.AppUser;
import com.meta.metaapp.utils.ImageLoader;
import com.meta.metaapp.utils.ThemeColorUtils;
import com.meta.metaapp.widgets.ClearableEditText;
import com.meta.metaapp.widgets.RoundedImageView;

public class PersonalInfoActivity extends BaseActivity {

    /**
     * This one user object is shared by the radio listener, saveProfile() and the logout handler.
     */
    private AppUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Binding must come after setContentView() so the views exist; every toolbar and field
        // call below depends on it.
        ButterKnife.bind(this);

        toolbar.setTitle("");
        toolbar.setBackgroundColor(ThemeColorUtils.currentThemeColor());
        toolbar.setNavigationIcon(R.drawable.back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithAnimation();
            }
        });

        tvTitle.setText("修改个人资料");

        tvToolbarRight.setText("保存");
        tvToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });
        tvToolbarRight.setVisibility(View.VISIBLE);

        // user must be set before bindUserInfo(), which reads from it without a null check.
        user = AppUser.getCurrent();
        bindUserInfo();

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After logout, the views are filled again from the object still held in user, and
                // then the screen closes.
                AppUser.logOut();
                bindUserInfo();
                finishWithAnimation();
            }
        });
    }

    private void bindUserInfo() {
        etNickName.setText(user.getUsername());
        // Only the exact value "F" selects female; null or any other value selects male.
        if (user.getGender() != null && user.getGender().equals("F")) {
            rgGender.check(R.id.radioFemale);
        } else {
            rgGender.check(R.id.radioMale);
        }
        // The listener is attached after check(), so on the first call the initial selection does
        // not write back to user. Any checked id other than radioFemale stores "M".
        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioFemale) {
                    user.setGender("F");
                } else {
                    user.setGender("M");
                }
            }
        });
        tvUserId.setText(user.getObjectId());
        etSignature.setText(user.getPersonalSignature());

        // Without a picture URL the avatar view keeps whatever image the layout gives it.
        if (user.getProfilePicUrl() != null) {
            ImageLoader.getInstance().loadCircleImage(MyApp.appContext, user.getProfilePicUrl(), ivAvatar);
        }

        etNickName.clearFocus();
        etSignature.clearFocus();
    }

    private void saveProfile() {
        //bind data
        user.setUsername(etNickName.getText().toString());
        user.setPersonalSignature(etSignature.getText().toString());

        // Gender was already set by the radio listener, so all three edits go out in this one
        // background save.
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // On failure the error text is shown and the screen stays open, with the edits
                // still on user; only a successful save closes it.
                if (e != null) {
                    showToast(e.getMessage());
                    return;
                }
                showToast("成功保存您的个人信息");
                finishWithAnimation();
            }
        });
    }

    @Override
    public String getPageName() {
        return "Activity: 修改个人资料";
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_right)
    TextView tvToolbarRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_nickname)
    ClearableEditText etNickName;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;
    @BindView(R.id.et_user_id)
    TextView tvUserId;
    @BindView(R.id.et_personal_signature)
    ClearableEditText etSignature;
    @BindView(R.id.item_profile_pic)
    RoundedImageView ivAvatar;

    @BindView(R.id.btn_logout)
    Button btnLogout;

}
