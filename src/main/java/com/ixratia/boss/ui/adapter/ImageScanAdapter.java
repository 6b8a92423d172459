/*
 * Pages through a list of image URLs, each shown in a zoomable SubsamplingScaleImageView. The
 * image is downloaded to a file through ImageLoader and set from that file's URI. Created views
 * are cached by position, so revisiting a page reuses its view and recoverScale can reset its
 * zoom. saveImage downloads the URL again and saves the file to the gallery. clear empties the
 * cache and drops it, after which new views are not cached and recoverScale does nothing.
 */
package com.ixratia.boss.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;

import com.ixratia.boss.base.BasePagerAdapter;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ImageUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

public class ImageScanAdapter extends BasePagerAdapter<String> {
    /**
     * Maps page position to its view; null after clear.
     */
    private SparseArray<SubsamplingScaleImageView> loadedViews;

    public ImageScanAdapter(Activity context, List<String> items) {
        super(context, items);
        loadedViews = new SparseArray<>(count);
    }

    @Override
    public View initItem(int position) {
        SubsamplingScaleImageView v = null;
        if (loadedViews != null && loadedViews.size() > position) {
            v = loadedViews.get(position);
        }
        // When no view is cached, a new one is returned at once and its image is filled in later,
        // when the download finishes.
        if (v == null) {
            v = new SubsamplingScaleImageView(context);
            loadImage(v, items.get(position));
            if (loadedViews != null) {
                loadedViews.put(position, v);
            }
        }
        return v;
    }

    private void loadImage(final SubsamplingScaleImageView view, String url) {
        ImageLoader.with(context).download(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // Loads from the local downloaded file rather than the URL, which lets the view
                // subsample large images.
                view.setImage(ImageSource.uri(Uri.fromFile(resource)));
            }
        });
    }

    public void recoverScale(int position) {
        if (loadedViews == null) {
            return;
        }
        SubsamplingScaleImageView view = loadedViews.get(position);
        if (view == null) {
            return;
        }
        // Resets both zoom and pan of the page's view; positions that have no view are skipped.
        view.resetScaleAndCenter();
    }

    public void saveImage(int position) {
        // Fetches by URL instead of reading from the view, so it also works for pages whose view
        // was never created.
        ImageLoader.with(context).download(items.get(position)).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                ImageUtils.saveImageToGallery(context, resource);
            }
        });
    }

    public void clear() {
        if (loadedViews != null) {
            loadedViews.clear();
            // Nulling the field, not just emptying it, turns off caching in initItem and
            // recoverScale from here on.
            loadedViews = null;
        }
    }
}
