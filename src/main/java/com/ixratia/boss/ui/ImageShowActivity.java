/*
 * Takes a list of image URLs and a start index from the launching intent; a ViewPager backed by
 * the inner adapter builds one zoomable page per URL and loads it through Glide. Both the
 * page-change listener and the first call in initContent go through showIndex, so the counter
 * follows the visible page. The adapter reads the urls field, so initContent must fill it before
 * the adapter is set.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixratia.boss.R;
import com.ixratia.boss.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen viewer for one or more images: the pages swipe through the URLs, starting at the
 * given index, and show "index/count" when there is more than one. Each image can be zoomed up to
 * 4x, and a single tap closes the viewer. ImgActivity is the older single-image copy.
 */
public class ImageShowActivity extends BaseActivity {

    /**
     * Intent keys shared by newInstance and initContent; both sides read and write the same
     * strings.
     */
    private static final String EXTRA_URLS = "URLS";
    private static final String EXTRA_INDEX = "INDEX";

    private ArrayList<String> urls;
    private TextView indexView;

    /**
     * An index outside the list shows the first image.
     */
    public static Intent newInstance(Context context, ArrayList<String> urls, int index) {
        // The index is not checked here; initContent brings it back into range.
        return new Intent(context, ImageShowActivity.class)
                .putStringArrayListExtra(EXTRA_URLS, urls)
                .putExtra(EXTRA_INDEX, index);
    }

    /**
     * One URL becomes a one-item list, so the pager has a single page and the counter stays
     * hidden.
     */
    public static void start(Context context, String url) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        context.startActivity(newInstance(context, urls, 0));
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_image_show;
    }

    @Override
    protected void initContent(Bundle bundle) {
        // A launch without the extra gets an empty list, so the pager simply has no pages.
        urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        int index = getIntent().getIntExtra(EXTRA_INDEX, 0);
        // With three URLs, an index of 3 or -1 both become 0.
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        indexView = (TextView) findViewById(R.id.tv_index);
        indexView.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // onPageSelected fires only when the item changes, so opening at index 0 would leave the
        // counter unset without the direct showIndex call below.
        viewPager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Positions are zero-based: position 2 of five URLs reads "3/5".
        indexView.setText((position + 1) + "/" + urls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is enough to
            // match them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_show, container, false);
            final PhotoView image = (PhotoView) page.findViewById(R.id.image);
            final View progress = page.findViewById(R.id.progress);
            // PhotoView handles pinch and double-tap zoom; this caps it at four times the fitted
            // size.
            image.setMaximumScale(4.0f);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnViewTapListener((view, x, y) -> finish());
            // Glide fits the decoded bitmap to the page, so even very large images stay within
            // what a canvas can draw. The progress view goes when the load ends either way.
            Glide.with(ImageShowActivity.this).load(urls.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            // Returning false leaves Glide's usual handling in place, so the
                            // target still gets the image or error result.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(image);
            // The page must be in the container before it is returned; destroyItem removes this
            // same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
