package com.meta.metaapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {

    }

    /**
     * Created lazily on the first call; the instance holds no state, so every caller shares it.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context   上下文
     * @param url       url 图片地址
     * @param imageView 加载到的控件
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with ties the request to the lifecycle of the given context, so it is paused or
        // cleared along with that screen.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param mContext  上下文
     * @param url       url 图片地址
     * @param imageView 加载到的控件
     */
    public void loadCircleImage(Context mContext, String url, ImageView imageView) {
        Glide.with(mContext).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }


}
