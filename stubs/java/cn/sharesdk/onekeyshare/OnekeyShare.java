// Stand-in for ShareSDK's OnekeyShare share dialog: show() shares the collected fields through the
// system share platform, which ends through the listener's onComplete.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        params.put("sso", false);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setBitmapToShare(Bitmap bitmap) {
        params.put("imageData", bitmap);
    }

    /**
     * No dialog appears here, unlike ShareSDK's OnekeyShare, which shows a panel to pick a
     * platform; the params map itself is passed on.
     */
    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform("SystemShare");
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
