/*
 * Supplies pager pages that show images from a list of urls, each page a zoomable
 * SubsamplingScaleImageView. Views are built on first request and cached by position in a
 * SparseArray, and each is filled once Glide has downloaded its image to a local file.
 * recoverScale and saveImage act on a page by position. After clear, initItem builds a new view on
 * every call without caching it, and recoverScale does nothing.
 */
package com.ixratia.boss.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixratia.boss.base.BasePagerAdapter;
import com.ixratia.boss.utils.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

public class ImagePreviewAdapter extends BasePagerAdapter<String> {
    /**
     * Page views keyed by position; set to null by clear.
     */
    private SparseArray<SubsamplingScaleImageView> imageViews;

    public ImagePreviewAdapter(Activity context, List<String> urls) {
        super(context, urls);
        // count comes from BasePagerAdapter and only sets the array's starting capacity.
        imageViews = new SparseArray<>(count);
    }

    @Override
    public View initItem(int position) {
        SubsamplingScaleImageView imageView = imageViews != null && imageViews.size() > position ? imageViews.get(position) : null;
        // On a cache miss the view is returned at once and its download starts; the image appears
        // later, when the file is ready.
        if (imageView == null) {
            imageView = new SubsamplingScaleImageView(context);
            loadImage(imageView, items.get(position));
            if (imageViews != null) {
                imageViews.put(position, imageView);
            }
        }
        return imageView;
    }

    private void loadImage(final SubsamplingScaleImageView imageView, String url) {
        // download yields the original file rather than a decoded bitmap, which lets the view tile
        // and subsample large images from disk.
        Glide.with(context).download(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> glideAnimation) {
                imageView.setImage(ImageSource.uri(Uri.fromFile(resource)));
            }
        });
    }

    public void recoverScale(int position) {
        if (imageViews == null) {
            return;
        }
        // A position never built is skipped.
        SubsamplingScaleImageView imageView = imageViews.get(position);
        if (imageView == null) {
            return;
        }
        imageView.resetScaleAndCenter();
    }

    public void saveImage(int position) {
        // Downloads again by url instead of using a cached view, so it works for pages not yet
        // shown.
        Glide.with(context).download(items.get(position)).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> glideAnimation) {
                ImageUtils.saveImageToGallery(context, resource);
            }
        });
    }

    public void clear() {
        if (imageViews != null) {
            imageViews.clear();
            imageViews = null;
        }
    }
}
