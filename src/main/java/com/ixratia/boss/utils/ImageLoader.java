/*
 * Wraps Glide behind one lazily created shared instance that loads URLs or drawable resources into
 * ImageViews, into callbacks or into blocking futures. Methods taking a type int pass it to
 * computeLoadType, which turns it into a width and height packed into one int. A packed width of
 * zero means no override, so Glide sizes the request to the view instead. Most CDN-bound loads
 * first go through appendWebpSuffix. The edge-radius transforms, the crop objects and the cached
 * screen-derived sizes live in fields of that one instance and are reused by every call.
 */
package com.ixratia.boss.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixratia.boss.R;
import com.ixratia.boss.base.widget.ThreeImageLayout;
import com.ixratia.boss.ui.widget.EdgeRadiusTransform;
import com.ixratia.boss.utils.glide.GlideBitmapCallback;
import com.ixratia.boss.utils.glide.GlideDrawableCallback;
import com.ixratia.boss.utils.glide.GlideRequestListener;
import com.ixratia.db.prefs.MmkvStore;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import image.filter.transform.bitmap.HeaderTransformation;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A singleton over Glide. Most display methods do nothing for a null ImageView. When size
 * optimization is on, a "type" becomes an explicit decode size. When URL optimization is on, CDN
 * links are rewritten to request WebP.
 */
public class ImageLoader {
    /**
     * Size classes accepted by the type-taking methods. computeLoadType maps each to a pixel size,
     * and any other small value yields no size at all.
     */
    public static final int TYPE_AUTO = 0;
    public static final int TYPE_SMALL = 12;
    public static final int TYPE_MEDIUM = 13;
    public static final int TYPE_LARGE = 14;
    public static final int TYPE_FULL = 17;

    /**
     * Matched as plain substrings anywhere in a URL to decide whether appendWebpSuffix rewrites
     * it.
     */
    private static final String CDN_DOMAIN = "sitecdn.example";
    private static final String UPAIYUN_DOMAIN = "upaiyun.com";

    /**
     * Volatile so the double-checked locking in instance() never hands out a partly constructed
     * object.
     */
    private static volatile ImageLoader instance;

    /**
     * Built once in the constructor on Glide's bitmap pool and shared by every top- or
     * left-rounded load.
     */
    private EdgeRadiusTransform topRadioTransform;
    private EdgeRadiusTransform leftRadioTransform;

    private CircleCrop circleCrop = new CircleCrop();
    private CenterCrop centerCrop = new CenterCrop();
    /**
     * One cached RoundedCorners, rebuilt by getRoundCrop when a different dp is asked for;
     * roundCornersDp records the dp it was built for.
     */
    private RoundedCorners roundCorners;
    private int roundCornersDp;

    /**
     * Read by computeLoadType and appendWebpSuffix on every call, so a change made through
     * setImageOptimizeEnable applies to the next load.
     */
    private boolean imageSizeOptimize;
    private boolean imageUrlOptimize;
    /**
     * Pixel sizes computed lazily on the first sized request and kept for the life of the
     * instance; listWidth == 0 marks them as not yet computed.
     */
    private int listWidth;
    private int listHeight;
    private int smallWidth;
    private int screenWidth;
    private int fullHeight;
    private int threeImageWidth;

    /**
     * The unsynchronized first check keeps later calls lock-free, and the second check stops two
     * threads that both saw null from building two instances.
     */
    public static ImageLoader instance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Glide.get runs here on AndroidUtils.getContext(), so that context must be usable by Glide by
     * the time instance() is first called.
     */
    protected ImageLoader() {
        BitmapPool pool = getBitmapPool(AndroidUtils.getContext());
        leftRadioTransform = new EdgeRadiusTransform(pool, EdgeRadiusTransform.Edge.LEFT);
        topRadioTransform = new EdgeRadiusTransform(pool, EdgeRadiusTransform.Edge.TOP);
        imageSizeOptimize = MmkvStore.get().get("image_size_optimize", false);
        imageSizeOptimize = true;
        imageUrlOptimize = MmkvStore.get().get("image_url_optimize", false);
    }

    /**
     * Replaces both flags at once; requests already started keep the URL and size they were built
     * with.
     */
    public void setImageOptimizeEnable(boolean sizeOptimize, boolean urlOptimize) {
        this.imageSizeOptimize = sizeOptimize;
        this.imageUrlOptimize = urlOptimize;
    }

    /**
     * Fit-centres the image so the whole picture stays visible, and loads the URL unchanged,
     * without the WebP rewrite.
     */
    public void displayImage(Context context, String url, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide.with(context).load(url).placeholder(R.color.c_F0F0F0).fitCenter().
                transition(GenericTransitionOptions.with(R.anim.no_thing)).into(imageView);
    }

    /**
     * Crops with the shared centerCrop field and loads the URL without the WebP rewrite.
     */
    public void disCenterCrop(Context context, String url, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide.with(context).load(url).placeholder(R.color.c_F0F0F0).transform(centerCrop).
                transition(GenericTransitionOptions.with(R.anim.no_thing)).into(imageView);
    }

    /** Centre-cropped over a black placeholder (the dark headers of the tag and column pages). */
    public void disCenterCropDefBlack(Context context, String url, ImageView imageView) {
        disCenterCropDEFResId(context, url, R.color.C_262626, imageView);
    }

    /**
     * The caller's id is used only as the placeholder; no error drawable is set, so a failed load
     * leaves that placeholder showing.
     */
    public void disCenterCropDEFResId(Context context, String url, int defId, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide.with(context).load(url).placeholder(defId).centerCrop().
                transition(GenericTransitionOptions.with(R.anim.no_thing)).into(imageView);
    }

    public void disCropCircle(Context context, String url, ImageView imageView) {
        disCropCircle(context, url, imageView, R.drawable.img_default_avatar);
    }

    /**
     * Transformations run in order: centre-crop to the target size first, then cut the circle, so
     * the avatar fills the round shape.
     */
    public void disCropCircle(Context context, String url, ImageView imageView, @DrawableRes int placeHolder) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide.with(context).load(appendWebpSuffix(url)).placeholder(placeHolder).transform(centerCrop, new CircleCrop()).
                transition(GenericTransitionOptions.with(R.anim.no_thing)).into(imageView);
    }

    /**
     * dontAnimate makes the image replace the placeholder with no cross-fade; a failure shows the
     * light grey colour.
     */
    @Deprecated
    public void disCropRound(Context context, String url, ImageView imageView, boolean isBig) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide
                .with(context)
                .load(appendWebpSuffix(url))
                .placeholder(R.drawable.place_holder_light)
                .transform(centerCrop)
                .dontAnimate()
                .error(R.color.c_F4F4F4)
                .into(imageView);
    }

    @Deprecated
    public void disCropRound(Context context, String url, ImageView imageView, boolean isBig, int type) {
        if (isViewNull(imageView)) {
            return;
        }
        // computeLoadType returns 0 when size optimization is off or the type has no size, and
        // otherwise a packed width and height.
        int loadType = computeLoadType(type);
        // A zero width means no override, so Glide decodes to the ImageView's size; otherwise
        // override fixes the decode size whatever the view measures. isBig picks the big error
        // placeholder, otherwise the small one.
        if (extractWidth(loadType) == 0) {
            Glide
                    .with(context)
                    .load(appendWebpSuffix(url))
                    .placeholder(R.drawable.place_holder_light)
                    .transform(centerCrop)
                    .dontAnimate()
                    .error(!isBig ? R.drawable.error_placeholder_small : R.drawable.error_placeholder_big)
                    .into(imageView);
        } else {
            Glide
                    .with(context)
                    .load(appendWebpSuffix(url))
                    .override(extractWidth(loadType), extractHeight(loadType))
                    .placeholder(R.drawable.place_holder_light)
                    .transform(centerCrop)
                    .dontAnimate()
                    .error(!isBig ? R.drawable.error_placeholder_small : R.drawable.error_placeholder_big)
                    .into(imageView);
        }
    }

    public void disImageLarge(Context context, String url, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide
                .with(context)
                .load(appendWebpSuffix(url))
                .placeholder(R.drawable.place_holder_light)
                .transform(centerCrop)
                .error(R.color.c_F4F4F4)
                .into(imageView);
    }

    /**
     * Same sizing rule as the deprecated type-taking disCropRound: override only when the packed
     * width is non-zero.
     */
    public void disImageLarge(Context context, String url, ImageView imageView, int type) {
        if (isViewNull(imageView)) {
            return;
        }
        int loadType = computeLoadType(type);
        if (extractWidth(loadType) == 0) {
            Glide
                    .with(context)
                    .load(appendWebpSuffix(url))
                    .placeholder(R.drawable.place_holder_light)
                    .transform(centerCrop)
                    .error(R.drawable.error_placeholder_big)
                    .into(imageView);
        } else {
            Glide
                    .with(context)
                    .load(appendWebpSuffix(url))
                    .override(extractWidth(loadType), extractHeight(loadType))
                    .placeholder(R.drawable.place_holder_light)
                    .transform(centerCrop)
                    .error(R.drawable.error_placeholder_big)
                    .into(imageView);
        }
    }

    /**
     * An errorId of 0 means no custom error drawable, so error_placeholder_big is used instead.
     */
    public void disImageLarge(Context context, String url, ImageView imageView, int errorId, int type) {
        if (isViewNull(imageView)) {
            return;
        }
        int loadType = computeLoadType(type);
        if (extractWidth(loadType) == 0) {
            Glide
                    .with(context)
                    .load(appendWebpSuffix(url))
                    .placeholder(R.drawable.place_holder_light)
                    .transform(centerCrop)
                    .error(errorId == 0 ? R.drawable.error_placeholder_big : errorId)
                    .into(imageView);
        } else {
            Glide
                    .with(context)
                    .load(appendWebpSuffix(url))
                    .override(extractWidth(loadType), extractHeight(loadType))
                    .placeholder(R.drawable.place_holder_light)
                    .transform(centerCrop)
                    .error(errorId == 0 ? R.drawable.error_placeholder_big : errorId)
                    .into(imageView);
        }
    }

    /**
     * The small error placeholder serves both as the loading image and as the failed state.
     */
    public void disImageSmall(Context context, String url, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide
                .with(context)
                .load(appendWebpSuffix(url))
                .placeholder(R.drawable.error_placeholder_small)
                .transform(centerCrop)
                .error(R.drawable.error_placeholder_small)
                .into(imageView);
    }

    public void disImageSmall(Context context, String url, ImageView imageView, int type) {
        if (isViewNull(imageView)) {
            return;
        }
        int loadType = computeLoadType(type);
        if (extractWidth(loadType) == 0) {
            Glide
                    .with(context)
                    .load(appendWebpSuffix(url))
                    .placeholder(R.drawable.error_placeholder_small)
                    .transform(centerCrop)
                    .error(R.drawable.error_placeholder_small)
                    .into(imageView);
        } else {
            Glide
                    .with(context)
                    .load(appendWebpSuffix(url))
                    .override(extractWidth(loadType), extractHeight(loadType))
                    .placeholder(R.drawable.error_placeholder_small)
                    .transform(centerCrop)
                    .error(R.drawable.error_placeholder_small)
                    .into(imageView);
        }
    }

    /**
     * Loads the URL as given, without appendWebpSuffix, unlike the neighbouring centre-cropped
     * loaders.
     */
    public void disImage(Context context, String url, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide
                .with(context)
                .load(url)
                .placeholder(R.color.c_F4F4F4)
                .centerCrop()
                .error(R.color.c_F4F4F4)
                .into(imageView);
    }

    /**
     * centerCrop runs before leftRadioTransform, so the edge rounding is applied to the already
     * cropped bitmap that the view shows.
     */
    public void disImageLeftRadio(Context context, String url, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide
                .with(context)
                .load(appendWebpSuffix(url))
                .placeholder(R.color.c_F4F4F4)
                .transform(centerCrop, leftRadioTransform)
                .error(R.color.c_F4F4F4)
                .into(imageView);
    }

    /**
     * Same order as the left variant: crop first, then the top-edge transform built in the
     * constructor.
     */
    public void disImageTopRadio(Context context, String url, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide
                .with(context)
                .load(appendWebpSuffix(url))
                .placeholder(R.color.c_F4F4F4)
                .transform(centerCrop, topRadioTransform)
                .error(R.color.c_F4F4F4)
                .into(imageView);
    }

    /**
     * Loads a local drawable resource, so there is no URL rewrite, placeholder or error drawable.
     */
    public void disImageTopRadio(Context context, @DrawableRes int drawableId, ImageView imageView) {
        if (isViewNull(imageView)) {
            return;
        }
        Glide
                .with(context)
                .load(drawableId)
                .transform(centerCrop, topRadioTransform)
                .into(imageView);
    }

    /**
     * Takes a Fragment so the request follows that fragment's lifecycle. DiskCacheStrategy.ALL
     * keeps both the downloaded data and the transformed result on disk.
     */
    public void disImageListener(Fragment fragment, String url, ImageView imageView, final GlideRequestListener listener) {
        Glide
                .with(fragment)
                .load(url)
                .placeholder(R.drawable.place_holder_light)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(centerCrop)
                .error(R.drawable.error_placeholder_small)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        listener.onGlideException();
                        // Returning false lets Glide go on to show the error drawable; the
                        // listener is only told that the load failed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        listener.onGlideResourceReady();
                        // Returning false lets Glide put the drawable into the view as usual after
                        // the listener is told.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * The result goes only to callback, never to a view. The decode is fixed at screen width by
     * the given height and passes through aaBlur; the background branch also asks for centre crop
     * and the no_thing transition.
     */
    public void disImageHeader(Context context, String url, int height, boolean isBG, HeaderTransformation aaBlur, final GlideDrawableCallback callback) {
        if (isBG) {
            Glide
                    .with(context)
                    .load(url)
                    .centerCrop()
                    .transform(aaBlur)
                    .transition(GenericTransitionOptions.with(R.anim.no_thing))
                    .override(ScreenUtils.getScreenWidth(), height)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            callback.onGlideRes(resource);
                        }
                    });
        } else {
            Glide
                    .with(context)
                    .load(url)
                    .transform(aaBlur)
                    .override(ScreenUtils.getScreenWidth(), height)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            callback.onGlideRes(resource);
                        }
                    });
        }
    }

    /**
     * The subclassed target keeps the normal view behaviour: super sets the drawable first, then
     * the callback gets the same drawable.
     */
    public void disImageNewsFlash(Context context, String url, ImageView imageView, final GlideDrawableCallback callback) {
        Glide
                .with(context)
                .load(url)
                .into(new DrawableImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource,
                                                @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        callback.onGlideRes(resource);
                    }
                });
    }

    /**
     * Blocks until the bitmap is ready with no time limit, so run it off the main thread; load
     * failures come back as ExecutionException.
     */
    public Bitmap disImagePicUtil(Context context, String url, int width, int height) throws ExecutionException, InterruptedException {
        return Glide
                .with(context)
                .asBitmap()
                .load(url)
                .centerCrop()
                .into(width, height)
                .get();
    }

    /**
     * Same as disImagePicUtil, but gives up after 5 seconds with TimeoutException.
     */
    public Bitmap disImagePicUtilGet(Context context, String url, int width, int height) throws TimeoutException, ExecutionException, InterruptedException {
        return Glide
                .with(context)
                .asBitmap()
                .load(url)
                .centerCrop()
                .into(width, height)
                .get(5, TimeUnit.SECONDS);
    }

    /**
     * The cover of the audio notification, at a notification's large-icon size. Blocks for at most
     * 5 seconds, so call it off the main thread.
     */
    public Bitmap getAudioNotificationLargeIcon(Context context, String url) throws TimeoutException, ExecutionException, InterruptedException {
        return disImagePicUtilGet(context, url,
                context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height));
    }

    /**
     * Applies the WebP rewrite but no transformation of its own, so the view's scale type decides
     * how Glide fits the image.
     */
    public void disImages(Context context, String url, ImageView imageView) {
        Glide
                .with(context)
                .load(appendWebpSuffix(url))
                .placeholder(R.color.c_F0F0F0)
                .transition(GenericTransitionOptions.with(R.anim.no_thing))
                .into(imageView);
    }

    /**
     * Downloads at original size into Glide's disk cache and returns a future of the cached file;
     * get() on it blocks, so call that off the main thread.
     */
    public FutureTarget<File> disImageDownloadOnly(Context context, String url) {
        return Glide
                .with(context)
                .load(url)
                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Asynchronous: the callback gets the centre-cropped bitmap through onResourceReady, or hears
     * of a failure through onLoadFailed.
     */
    public void disImageShare(Context context, String url, final GlideBitmapCallback callback) {
        Glide
                .with(context)
                .asBitmap()
                .load(url)
                .dontAnimate()
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callback.onResourceReady(resource);
                    }

                    // This target holds no view and keeps no reference to the bitmap, so clearing
                    // has nothing to release.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        callback.onLoadFailed();
                    }
                });
    }

    /**
     * Blocks for up to 3 seconds at the given size, so call it off the main thread. isCircle adds
     * the shared circleCrop, and a slow load throws TimeoutException rather than returning null.
     */
    public Drawable disImageSharePic(Context context, String url, int width, int height, boolean isCircle) throws InterruptedException, ExecutionException, TimeoutException {
        Drawable drawable = null;
        if (isCircle) {
            drawable = Glide
                    .with(context)
                    .load(url)
                    .transform(circleCrop)
                    .submit(width, height)
                    .get(3, TimeUnit.SECONDS);
        } else {
            drawable = Glide
                    .with(context)
                    .load(url)
                    .submit(width, height)
                    .get(3, TimeUnit.SECONDS);
        }
        return drawable;
    }

    /**
     * Clears only Glide's in-memory cache; files in the disk cache stay.
     */
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Cancels any pending load for the view and releases the resource it shows, through the
     * activity's request manager.
     */
    public void clear(Activity activity, View target) {
        Glide.with(activity).clear(target);
    }

    public BitmapPool getBitmapPool(Context context) {
        return Glide.get(context).getBitmapPool();
    }

    /**
     * Caches one instance keyed by dp: repeated calls with the same dp reuse it, and a different
     * dp replaces it. For example, 8 becomes a radius of AndroidUtils.dp(8) pixels.
     */
    public RoundedCorners getRoundCrop(int dp) {
        if (roundCorners == null || roundCornersDp != dp) {
            roundCorners = new RoundedCorners(AndroidUtils.dp(dp));
            roundCornersDp = dp;
        }
        return roundCorners;
    }

    public CenterCrop getCenterCrop() {
        if (centerCrop == null) {
            centerCrop = new CenterCrop();
        }
        return centerCrop;
    }


    /**
     * Turns a type constant into a packed width and height, or into 0 when sizing should be left
     * to Glide.
     */
    private int computeLoadType(int type) {
        int result = 0;
        // With size optimization off, every type yields 0, so every caller takes the no-override
        // branch.
        if (!imageSizeOptimize) {
            return result;
        }
        // Values this large are already packed sizes from setLoadType.
        if (type > 65537) {
            // The smallest such pack, width 1 and height 2, is 65538, well clear of the type
            // constants, which are all below 18.
            return type;
        }
        // Computed once. With a 1080-pixel screen and, say, a 40-pixel side margin, listWidth is
        // 1080 - 80 = 1000, listHeight is (int) (1000 / 2.13f) = 469 and fullHeight is (int) (1080
        // / 1.7857) = 604; threeImageWidth splits listWidth, less two ThreeImageLayout gaps, into
        // thirds.
        if (listWidth == 0) {
            smallWidth = (int) AndroidUtils.getDimension(R.dimen.feed_small);
            screenWidth = ScreenUtils.getScreenWidth();
            listWidth = screenWidth - (int) AndroidUtils.getDimension(R.dimen.home_margin_left_right) * 2;
            listHeight = (int) (listWidth / 2.13f);
            fullHeight = (int) (screenWidth / 1.7857);
            threeImageWidth = (listWidth - ThreeImageLayout.GAP * 2) / 3;
        }
        int width = 0;
        int height = 0;
        // TYPE_AUTO and any value not listed leave width and height at 0, which setLoadType turns
        // into 0.
        switch (type) {
            case TYPE_AUTO:
                break;
            case TYPE_SMALL:
                width = smallWidth;
                height = smallWidth;
                break;
            case TYPE_MEDIUM:
                width = threeImageWidth;
                height = threeImageWidth;
                break;
            case TYPE_LARGE:
                width = screenWidth;
                height = fullHeight;
                break;
            case TYPE_FULL:
                width = listWidth;
                height = listHeight;
                break;
        }

        return setLoadType(width, height);
    }

    // Asks the CDN image service for a WebP version of the image.
    private String appendWebpSuffix(String url) {
        // The URL is left alone when rewriting is off, when it is null or empty, or when it
        // contains neither domain constant.
        if (!imageUrlOptimize || TextUtils.isEmpty(url) || (!url.contains(CDN_DOMAIN) && !url.contains(UPAIYUN_DOMAIN))) {
            return url;
        }
        int len = url.length();
        // Only a '!' in the second half of the URL counts as an existing separator. A URL ending
        // in a.jpg gains '!/format/webp', while one ending in a.jpg!thumb gains just
        // '/format/webp'.
        int specialIndexInText = url.indexOf("!", len / 2);
        if (specialIndexInText == -1) {
            url = url + "!";
        }
        return url + "/format/webp";
    }

    private static boolean isViewNull(ImageView imageView) {
        return imageView == null;
    }

    /**
     * Upper 16 bits of a packed size, the width; a packed value of 0 gives 0.
     */
    private static int extractWidth(int result) {
        return result >> 16;
    }

    /**
     * Lower 16 bits of a packed size, the height.
     */
    private static int extractHeight(int result) {
        int height = 0b0000_0000_0000_0000_1111_1111_1111_1111;
        return result & height;
    }

    // Packs the width into the high 16 bits and the height into the low 16 bits.
    public static int setLoadType(int w, int h) {
        // A non-positive side gives 0, which callers read as no override. The pair unpacks intact
        // only for widths under 32768 and heights under 65536. For example, 1080 by 604 packs to
        // 70778880 | 604 = 70779484, and shifting back gives 1080 while masking gives 604.
        if (w <= 0 || h <= 0) {
            return 0;
        }
        return (w << 16) | h;
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface Marker {

    }
}
