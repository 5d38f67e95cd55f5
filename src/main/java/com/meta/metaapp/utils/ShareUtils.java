/*
 * Opens the OnekeyShare dialog to share the given bitmap with a fixed title link, text and
 * comment, and the app name as site. Title and site strings are read through the passed context,
 * but the dialog is shown on MyApp.appContext. The listener is told the outcome of the share.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.meta.metaapp.MyApp;
import com.meta.metaapp.R;

public class ShareUtils {
    /**
     * 打开分享窗口
     *
     * @param context  上下文
     * @param bitmap   请传入Bitmap格式的图片
     * @param listener 用于判断分享后的状态
     */
    public static void showShareDialog(Context context, Bitmap bitmap, PlatformActionListener listener) {
        // A new share object is made on each call, so no settings carry over between dialogs.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(context.getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.share-host.example/apk/app-release.apk");
        // text是分享文本
        oks.setText("233小游戏");
        // comment是对这条分享的评论
        oks.setComment("进入新时代的APP体验");
        // site是分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));


        //监听
        oks.setCallback(listener);
        //传入Bitmap
        oks.setBitmapToShare(bitmap);

        // 启动分享GUI
        oks.show(MyApp.appContext);
    }
}
