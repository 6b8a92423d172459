/*
 * Glide request options type whose every setter returns BossRequestOptions, so chained calls keep
 * the subclass type instead of falling back to RequestOptions. Each instance override calls the
 * RequestOptions version and casts the result; the cast holds because Glide setters hand back
 * either the same object or, once autoClone is on, a clone, and cloning keeps the runtime class.
 * The static xxxOf methods each start a fresh instance with one setting applied. The transform and
 * noAnimation shortcuts instead build their instance once, switch on autoClone and return that
 * same object on every later call.
 */
package com.ixratia.boss.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class BossRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Lazily filled caches for the shared presets below. Each starts null, is assigned on the
     * first call of its matching static method and is never reset, so every later call returns the
     * same autoClone instance.
     */
    private static BossRequestOptions fitCenterInstance;
    private static BossRequestOptions centerInsideInstance;
    private static BossRequestOptions centerCropInstance;
    private static BossRequestOptions circleCropInstance;
    private static BossRequestOptions noTransformationInstance;
    private static BossRequestOptions noAnimationInstance;

    /**
     * Starts a fresh, unlocked instance, so setters chained on the result change that same object.
     * Glide rejects values outside 0 to 1 with IllegalArgumentException; 0.5 loads at half the
     * target's width and height.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (new BossRequestOptions()).sizeMultiplier(value);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (new BossRequestOptions()).diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions priorityOf(@NonNull Priority priority) {
        return (new BossRequestOptions()).priority(priority);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions placeholderOf(@Nullable Drawable drawable) {
        return (new BossRequestOptions()).placeholder(drawable);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions placeholderOf(@DrawableRes int id) {
        return (new BossRequestOptions()).placeholder(id);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions errorOf(@Nullable Drawable drawable) {
        return (new BossRequestOptions()).error(drawable);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions errorOf(@DrawableRes int id) {
        return (new BossRequestOptions()).error(id);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions skipMemoryCacheOf(boolean skip) {
        return (new BossRequestOptions()).skipMemoryCache(skip);
    }

    /**
     * Loads at this pixel size instead of the size measured from the target, e.g. overrideOf(300,
     * 200) decodes for a 300 by 200 area.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions overrideOf(@IntRange(from = 0L) int width, @IntRange(from = 0L) int height) {
        return (new BossRequestOptions()).override(width, height);
    }

    /**
     * Uses the one value for both sides, so overrideOf(200) gives the same options as
     * overrideOf(200, 200).
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions overrideOf(@IntRange(from = 0L) int size) {
        return (new BossRequestOptions()).override(size);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions signatureOf(@NonNull Key signature) {
        return (new BossRequestOptions()).signature(signature);
    }

    /**
     * The first call builds the instance, applies fitCenter and turns on autoClone; later calls
     * skip the build and return the stored object. Because it is autoClone, a setter chained on it
     * works on a copy, so one caller's changes never reach the shared preset.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions fitCenterTransform() {
        if (fitCenterInstance == null) {
            fitCenterInstance = (new BossRequestOptions()).fitCenter().autoClone();
        }

        return fitCenterInstance;
    }

    /**
     * Same build-once pattern as fitCenterTransform, caching a centerInside preset in its own
     * field.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions centerInsideTransform() {
        if (centerInsideInstance == null) {
            centerInsideInstance = (new BossRequestOptions()).centerInside().autoClone();
        }

        return centerInsideInstance;
    }

    /**
     * Same build-once pattern, caching a centerCrop preset; centerCrop is the required,
     * non-optional variant.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions centerCropTransform() {
        if (centerCropInstance == null) {
            centerCropInstance = (new BossRequestOptions()).centerCrop().autoClone();
        }

        return centerCropInstance;
    }

    /**
     * Same build-once pattern, caching a circleCrop preset.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions circleCropTransform() {
        if (circleCropInstance == null) {
            circleCropInstance = (new BossRequestOptions()).circleCrop().autoClone();
        }

        return circleCropInstance;
    }

    /**
     * Unlike the cached presets this returns a new instance per call, because the transformation
     * differs between callers; it goes through transform, so it is required rather than optional.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return (new BossRequestOptions()).transform(transformation);
    }

    /**
     * Cached like the other presets; dontTransform clears any transformation, so the image is
     * shown as decoded.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions noTransformation() {
        if (noTransformationInstance == null) {
            noTransformationInstance = (new BossRequestOptions()).dontTransform().autoClone();
        }

        return noTransformationInstance;
    }

    /**
     * The Option's type parameter ties the value to the key, so an Option<Integer> only accepts an
     * Integer value.
     */
    @NonNull
    @CheckResult
    public static <T> BossRequestOptions option(@NonNull Option<T> option, @NonNull T value) {
        return (new BossRequestOptions()).set(option, value);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions decodeTypeOf(@NonNull Class<?> clazz) {
        return (new BossRequestOptions()).decode(clazz);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions formatOf(@NonNull DecodeFormat format) {
        return (new BossRequestOptions()).format(format);
    }

    /**
     * Glide reads this as a frame time in microseconds for video sources, so 2000000 asks for the
     * frame near two seconds.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions frameOf(@IntRange(from = 0L) long value) {
        return (new BossRequestOptions()).frame(value);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
        return (new BossRequestOptions()).downsample(strategy);
    }

    /**
     * Timeout in milliseconds, used by Glide's HTTP loading, e.g. 5000 for five seconds.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions timeoutOf(@IntRange(from = 0L) int value) {
        return (new BossRequestOptions()).timeout(value);
    }

    /**
     * Compression quality from 0 to 100 that Glide uses when it encodes bitmaps, for example when
     * writing them to the disk cache.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions encodeQualityOf(@IntRange(from = 0L, to = 100L) int value) {
        return (new BossRequestOptions()).encodeQuality(value);
    }

    @NonNull
    @CheckResult
    public static BossRequestOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
        return (new BossRequestOptions()).encodeFormat(format);
    }

    /**
     * Cached like the transform presets; dontAnimate makes animated sources such as GIFs show a
     * still image.
     */
    @NonNull
    @CheckResult
    public static BossRequestOptions noAnimation() {
        if (noAnimationInstance == null) {
            noAnimationInstance = (new BossRequestOptions()).dontAnimate().autoClone();
        }

        return noAnimationInstance;
    }

    /**
     * Object.clone keeps the runtime class, so the copy is a BossRequestOptions and the cast
     * holds. In Glide the copy comes back neither locked nor autoClone, so it can be changed
     * freely.
     */
    @Override
    @CheckResult
    public BossRequestOptions clone() {
        return (BossRequestOptions) super.clone();
    }

    /**
     * The instance overrides from here on only narrow the return type: each delegates to
     * RequestOptions and casts, adding no logic of its own.
     */
    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
        return (BossRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (BossRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions useAnimationPool(boolean flag) {
        return (BossRequestOptions) super.useAnimationPool(flag);
    }

    /**
     * When true the load fails if the resource is not already cached, instead of fetching it from
     * its source.
     */
    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (BossRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (BossRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions priority(@NonNull Priority priority) {
        return (BossRequestOptions) super.priority(priority);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions placeholder(@Nullable Drawable drawable) {
        return (BossRequestOptions) super.placeholder(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions placeholder(@DrawableRes int id) {
        return (BossRequestOptions) super.placeholder(id);
    }

    /**
     * Shown when the model being loaded is null, rather than the error drawable.
     */
    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions fallback(@Nullable Drawable drawable) {
        return (BossRequestOptions) super.fallback(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions fallback(@DrawableRes int id) {
        return (BossRequestOptions) super.fallback(id);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions error(@Nullable Drawable drawable) {
        return (BossRequestOptions) super.error(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions error(@DrawableRes int id) {
        return (BossRequestOptions) super.error(id);
    }

    /**
     * Theme used when resolving drawable resource ids such as those given to placeholder, error
     * and fallback.
     */
    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions theme(@Nullable Resources.Theme theme) {
        return (BossRequestOptions) super.theme(theme);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions skipMemoryCache(boolean flag) {
        return (BossRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions override(int width, int height) {
        return (BossRequestOptions) super.override(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions override(int size) {
        return (BossRequestOptions) super.override(size);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions signature(@NonNull Key key) {
        return (BossRequestOptions) super.signature(key);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> BossRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
        return (BossRequestOptions) super.set(option, value);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions decode(@NonNull Class<?> clazz) {
        return (BossRequestOptions) super.decode(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (BossRequestOptions) super.encodeFormat(format);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
        return (BossRequestOptions) super.encodeQuality(quality);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions frame(@IntRange(from = 0L) long value) {
        return (BossRequestOptions) super.frame(value);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions format(@NonNull DecodeFormat format) {
        return (BossRequestOptions) super.format(format);
    }

    /**
     * Stops Glide from decoding into hardware bitmaps, whose pixels cannot be read or changed in
     * software.
     */
    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions disallowHardwareConfig() {
        return (BossRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (BossRequestOptions) super.downsample(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions timeout(@IntRange(from = 0L) int value) {
        return (BossRequestOptions) super.timeout(value);
    }

    /**
     * The optional variants skip resource types that have no matching transformation. The required
     * ones below make such a load fail instead.
     */
    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions optionalCenterCrop() {
        return (BossRequestOptions) super.optionalCenterCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions centerCrop() {
        return (BossRequestOptions) super.centerCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions optionalFitCenter() {
        return (BossRequestOptions) super.optionalFitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions fitCenter() {
        return (BossRequestOptions) super.fitCenter();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions optionalCenterInside() {
        return (BossRequestOptions) super.optionalCenterInside();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions centerInside() {
        return (BossRequestOptions) super.centerInside();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions optionalCircleCrop() {
        return (BossRequestOptions) super.optionalCircleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions circleCrop() {
        return (BossRequestOptions) super.circleCrop();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (BossRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    @NonNull
    @CheckResult
    public final BossRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
        return (BossRequestOptions) super.transform(transformations);
    }

    /**
     * Delegates to the parent's deprecated transforms; transform with the same varargs gives the
     * same chaining.
     */
    @Override
    @Deprecated
    @SafeVarargs
    @NonNull
    @CheckResult
    public final BossRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (BossRequestOptions) super.transforms(transformations);
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (BossRequestOptions) super.optionalTransform(transformation);
    }

    /**
     * Registers the transformation for one resource class only, so it applies just when the
     * decoded resource is of type clazz.
     */
    @Override
    @NonNull
    @CheckResult
    public <Y> BossRequestOptions optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (BossRequestOptions) super.optionalTransform(clazz, transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> BossRequestOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
        return (BossRequestOptions) super.transform(clazz, transformation);
    }

    /**
     * Removes every transformation set so far, including any added by an earlier centerCrop or
     * fitCenter call.
     */
    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions dontTransform() {
        return (BossRequestOptions) super.dontTransform();
    }

    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions dontAnimate() {
        return (BossRequestOptions) super.dontAnimate();
    }

    /**
     * Copies each field that options has set onto this object, overwriting matching values;
     * transformations from options are merged in.
     */
    @Override
    @NonNull
    @CheckResult
    public BossRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (BossRequestOptions) super.apply(options);
    }

    /**
     * After lock, any setter throws IllegalStateException unless autoClone is on, so locked
     * options can be shared without being changed.
     */
    @Override
    @NonNull
    public BossRequestOptions lock() {
        return (BossRequestOptions) super.lock();
    }

    /**
     * Locks the options and makes later setters apply to a clone, so each change returns a new
     * object. Glide throws IllegalStateException if the object was already locked without
     * autoClone; the presets call this right after building, before any lock.
     */
    @Override
    @NonNull
    public BossRequestOptions autoClone() {
        return (BossRequestOptions) super.autoClone();
    }

}
