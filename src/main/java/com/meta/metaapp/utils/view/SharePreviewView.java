/*
 * Vertical header that shows the signed-in user's nickname and avatar, with the avatar loaded
 * through Glide. The constructors chain into the three-argument one, which inflates
 * view_share_preview into this layout and fills the views once. If AppUser.getCurrent() is null,
 * the views keep their layout defaults, and later sign-in changes are not picked up.
 */
package com.meta.metaapp.utils.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meta.metaapp.R;
import com.meta.metaapp.user.AppUser;

import de.hdodenhof.circleimageview.CircleImageView;

public class SharePreviewView extends LinearLayout {
  public SharePreviewView(Context context) {
    this(context, null);
  }

  public SharePreviewView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public SharePreviewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setOrientation(VERTICAL);
    initViews();
  }

  private void initViews() {
    inflate(getContext(), R.layout.view_share_preview, this);
    avatarView = findViewById(R.id.iv_avatar);
    nicknameView = findViewById(R.id.tv_nickname);
    AppUser currentUser = AppUser.getCurrent();
    if (null != currentUser){
      String username = currentUser.getUsername();
      String profilePicUrl = currentUser.getProfilePicUrl();
      nicknameView.setText(username);
      Glide.with(this)
          .load(profilePicUrl)
          .into(avatarView);
    }
  }

  /**
   * Bound in initViews during construction, so it is set before any caller can reach the view.
   */
  CircleImageView avatarView;

  TextView nicknameView;
}
