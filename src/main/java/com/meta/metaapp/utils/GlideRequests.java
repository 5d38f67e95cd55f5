/*
 * Request manager whose factory methods hand out GlideRequest builders instead of plain
 * RequestBuilders. as() creates new builders, and the base asBitmap, asGif, asDrawable, asFile,
 * load, download and downloadOnly are relied on to build through it, which is what makes their
 * casts valid. setRequestOptions makes sure the stored default options are always
 * AppRequestOptions.
 */
package com.meta.metaapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * 用来设置可以发出请求的类
 */
public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    /**
     * 创建指定资源类型的请求
     *
     * @param resourceClass 提供的是资源类型，比如Bitmap、Drawable、Gif或者其他的自定义类型
     * @param <ResourceType> 是表明泛型ResourceType对应的具体类型
     * @return 该方法返回一个{@link GlideRequest}对象
     */
    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each builder this manager creates gets this manager and its context, so requests follow
        // this manager's lifecycle.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
    *设置默认的{@link RequestOptions}，它适用于该管理器开始的所有请求
    */
    @NonNull
    @Override
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Replaces the defaults; the stored value passes through setRequestOptions below.
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @NonNull
    @Override
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges into the current defaults instead of replacing them.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * 确保请求配置始终为{@link AppRequestOptions}类型
     */
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already the app type are stored as they are. Any other options are
        // copied onto a new AppRequestOptions, so a plain RequestOptions with circle crop becomes
        // an AppRequestOptions that carries circle crop.
        if (requestOptions instanceof AppRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new AppRequestOptions().apply(requestOptions));
        }
    }


    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * load without an as... call uses the Drawable type, so the builder is typed Drawable.
     */
    @SuppressWarnings("unchecked")
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    /**
     * Fetches the model into Glide's cache and yields the cached File rather than a decoded image.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> download(@Nullable Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }
}
