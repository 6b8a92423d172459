/*
 * Shows one image from a URL full screen with pinch zoom up to 4x, and closes on a tap or the back
 * key. initData2 reads the URL extra, and loadImage has Glide fetch it into the ImageView. When
 * the image is ready, a bitmap is taken from the drawable, scaled to fit within 2048 pixels per
 * side and stored in a field. recycleBitmap frees that bitmap on destroy, or at once if the
 * activity is already finishing.
 */
package com.ixratia.boss.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.base.BaseActivity;
import com.ixratia.boss.utils.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImgActivity extends BaseActivity {

    /**
     * Holds the scaled bitmap on screen; the local variable of the same name inside
     * onResourceReady is a different one.
     */
    Bitmap bitmap;

    PhotoViewAttacher photoViewAttacher;

    /**
     * Only builds the intent; unlike startActivity, it runs no enterAct.
     */
    public static Intent newInstance(Context mContext, String mUrl) {
        Intent intent = new Intent(mContext, ImgActivity.class)
                .putExtra("URL", mUrl);
        return intent;
    }

    public static void startActivity(Context context, String url) {
        context.startActivity(new Intent(context, ImgActivity.class)
                .putExtra("URL", url));
        enterAct(context);
    }

    @Override
    public int provideLayoutId() {
        return R.layout.activity_img;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra("URL");
        // Without a URL nothing is loaded, and the progress view stays visible.
        if (url != null) {
            loadImage(url);
        }
    }

    private void loadImage(String url) {
        final ImageView image = (ImageView) findViewById(R.id.image);
        final View progress = findViewById(R.id.progress);
        photoViewAttacher = new PhotoViewAttacher(image);
        photoViewAttacher.setMaximumScale(4.0f);
        photoViewAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float v, float v2) {
                finish();
                BaseActivity.exitAct(ImgActivity.this);
            }
        });
        // Results are cached on disk while the memory cache is skipped.
        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(new ViewTarget<ImageView, GlideDrawable>(image) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // Drops a late result once the activity has started finishing.
                if (ImgActivity.this.isFinishing()) {
                    return;
                }
                progress.setVisibility(View.GONE);
                Bitmap bitmap = null;
                // Plain bitmaps are used directly and GIFs show only their first frame; any other
                // drawable leaves bitmap null, so nothing is shown.
                if (resource.getCurrent() instanceof GlideBitmapDrawable) {
                    bitmap = ((GlideBitmapDrawable) resource.getCurrent()).getBitmap();
                }
                if (resource.getCurrent() instanceof GifDrawable) {
                    bitmap = ((GifDrawable) resource.getCurrent()).getFirstFrame();
                }
                if (bitmap != null) {
                    // 将宽高限制在 2048 以内，保持比例
                    float w = bitmap.getWidth();
                    float h = bitmap.getHeight();
                    // Example: 4000x3000 gives 2048/4000 = 0.512, so 2048x1536. For 3000x5000,
                    // 0.6827 is tried first, but 5000 times 0.6827 exceeds 2048, so 2048/5000 =
                    // 0.4096 gives 1228x2048 after truncation.
                    float sizeF = 1.0f;
                    if (w > 2048.0f) {
                        sizeF = 2048.0f / w;
                        if (sizeF * h > 2048.0f) {
                            sizeF = 2048.0f / h;
                        }
                    } else if (h > 2048.0f) {
                        sizeF = 2048.0f / h;
                    }
                    w = w * sizeF;
                    h = h * sizeF;
                    // The scaled copy is kept in the field so that recycleBitmap can recycle it
                    // later.
                    ImgActivity.this.bitmap = ImageUtils.scaleBitmap(bitmap, (int) w, (int) h);
                    // Checked again after scaling: a copy made while finishing is recycled at once
                    // instead of shown.
                    if (ImgActivity.this.isFinishing()) {
                        recycleBitmap();
                    } else {
                        image.setImageBitmap(ImgActivity.this.bitmap);
                        // Lets the zoom handler re-measure the new drawable.
                        photoViewAttacher.update();
                    }
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleBitmap();
    }

    private void recycleBitmap() {
        // Only a live, unrecycled bitmap is freed, so calling this again after onDestroy does
        // nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                exitAct(this);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
