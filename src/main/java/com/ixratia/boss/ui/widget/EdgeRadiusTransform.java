package com.ixratia.boss.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ixratia.boss.utils.AndroidUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the two corners of one edge of the image (4dp radius) and
 * leaves the other two square, e.g. LEFT for a picture at the start of a card, TOP for one above
 * its text.
 */
public class EdgeRadiusTransform extends BitmapTransformation {

    public enum Edge {
        LEFT, TOP
    }

    private static final String ID = "com.ixratia.boss.ui.widget.EdgeRadiusTransform";

    private final BitmapPool pool;
    private final Edge edge;
    private final float radius = AndroidUtils.dp(4);

    /**
     * The result bitmap is taken from the pool given here.
     */
    public EdgeRadiusTransform(BitmapPool pool, Edge edge) {
        this.pool = pool;
        this.edge = edge;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Radii run top-left, top-right, bottom-right, bottom-left, each as an x/y pair.
        float[] radii = edge == Edge.LEFT
                ? new float[]{radius, radius, 0, 0, 0, 0, radius, radius}
                : new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EdgeRadiusTransform && ((EdgeRadiusTransform) o).edge == edge;
    }

    @Override
    public int hashCode() {
        return (ID + edge).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + edge).getBytes(Charset.forName("UTF-8")));
    }
}
