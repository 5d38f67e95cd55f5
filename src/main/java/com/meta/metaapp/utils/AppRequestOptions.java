/*
 * Glide RequestOptions subclass that overrides each chainable option setter. Every override calls
 * the superclass method and casts the result to AppRequestOptions, so a chain such as
 * centerCrop().placeholder(id).override(64) stays typed as this class. The cast relies on the
 * superclass returning this object or a clone of it, whose runtime type is still
 * AppRequestOptions. No override adds behaviour of its own.
 */
package com.meta.metaapp.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions whose chained calls keep returning this type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable{

    @Override
    @CheckResult
    public final AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        // The multiplier must lie between 0 and 1, as the annotation states; for example, 0.5 asks
        // for half-size output.
        return (AppRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    public final AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @CheckResult
    public final AppRequestOptions useAnimationPool(boolean flag) {
        return (AppRequestOptions) super.useAnimationPool(flag);
    }

    @Override
    @CheckResult
    public final AppRequestOptions onlyRetrieveFromCache(boolean flag) {
        // When true, the request is served only from caches and no source load is attempted.
        return (AppRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    public final AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (AppRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public final AppRequestOptions priority(@NonNull Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    public final AppRequestOptions placeholder(@Nullable Drawable drawable) {
        // Placeholder, fallback and error each come in a Drawable overload and a resource-id
        // overload, and both cast the same way.
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    @CheckResult
    public final AppRequestOptions placeholder(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    public final AppRequestOptions fallback(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.fallback(drawable);
    }

    @Override
    @CheckResult
    public final AppRequestOptions fallback(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.fallback(resourceId);
    }

    @Override
    @CheckResult
    public final AppRequestOptions error(@Nullable Drawable drawable) {
        return (AppRequestOptions) super.error(drawable);
    }

    @Override
    @CheckResult
    public final AppRequestOptions error(@DrawableRes int resourceId) {
        return (AppRequestOptions) super.error(resourceId);
    }

    @Override
    @CheckResult
    public final AppRequestOptions theme(@Nullable Resources.Theme theme) {
        return (AppRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    public final AppRequestOptions skipMemoryCache(boolean skip) {
        return (AppRequestOptions) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    public final AppRequestOptions override(int width, int height) {
        // Sets an explicit target size in pixels; for example, override(64, 64) asks for 64 by 64.
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    public final AppRequestOptions override(int size) {
        // The single-argument form uses the same size for width and height, so override(64) equals
        // override(64, 64).
        return (AppRequestOptions) super.override(size);
    }

    @Override
    @CheckResult
    public final AppRequestOptions signature(@NonNull Key key) {
        // The key becomes part of the cache key, so changing it stops earlier cached results from
        // matching.
        return (AppRequestOptions) super.signature(key);
    }

    @Override
    @CheckResult
    public final AppRequestOptions clone() {
        // Overridden so that autoClone chains and callers get an AppRequestOptions back instead of
        // the base type.
        return (AppRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    public final <T> AppRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        // Stores a typed option value; the generic T ties the value to the option's type at
        // compile time.
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    public final AppRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    public final AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (AppRequestOptions) super.encodeFormat(format);
    }

    @Override
    @CheckResult
    public final AppRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        // Quality runs from 0 to 100, per the annotation, and is applied when results are encoded
        // with a compressing format.
        return (AppRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @CheckResult
    public final AppRequestOptions frame(@IntRange(from = 0L) long frameTime) {
        // The frame time must be non-negative, per the annotation.
        return (AppRequestOptions) super.frame(frameTime);
    }

    @Override
    @CheckResult
    public final AppRequestOptions format(@NonNull DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    @CheckResult
    public final AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @CheckResult
    public final AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    public final AppRequestOptions timeout(@IntRange(from = 0L) int timeout) {
        // The timeout must be non-negative, per the annotation.
        return (AppRequestOptions) super.timeout(timeout);
    }

    @Override
    @CheckResult
    public final AppRequestOptions optionalCenterCrop() {
        // Each optional variant applies its transformation only where it fits the resource type,
        // while the plain variant requires it.
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    public final AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    @CheckResult
    public final AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    public final AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    @CheckResult
    public final AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    public final AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    @CheckResult
    public final AppRequestOptions optionalCircleCrop() {
        return (AppRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    public final AppRequestOptions circleCrop() {
        return (AppRequestOptions) super.circleCrop();
    }

    @Override
    @CheckResult
    public final AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // A single Bitmap transformation; transforms below takes several at once.
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @CheckResult
    public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        // @SafeVarargs is allowed here because the method is final, which the language requires
        // for an overridable instance method with this annotation.
        return (AppRequestOptions) super.transforms(transformations);
    }

    @Override
    @CheckResult
    public final AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    public final <T> AppRequestOptions optionalTransform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        // Class-typed variants bind the transformation to a specific resource class rather than to
        // Bitmap.
        return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    public final <T> AppRequestOptions transform(@NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
        return (AppRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    @CheckResult
    public final AppRequestOptions dontTransform() {
        // Clears transformations gathered so far in this chain.
        return (AppRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    public final AppRequestOptions dontAnimate() {
        return (AppRequestOptions) super.dontAnimate();
    }

    @Override
    @CheckResult
    public final AppRequestOptions apply(@NonNull RequestOptions options) {
        // Merges another options object into this one and returns this type so the chain can
        // continue.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public final AppRequestOptions lock() {
        // Locking freezes the options; it is not annotated @CheckResult because it acts on this
        // object itself.
        return (AppRequestOptions) super.lock();
    }

    @Override
    public final AppRequestOptions autoClone() {
        // After autoClone, modifying a locked instance works on a copy instead, and the cast still
        // holds because the copy comes from the overridden clone.
        return (AppRequestOptions) super.autoClone();
    }
}
