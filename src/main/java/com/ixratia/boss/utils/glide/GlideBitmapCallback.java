/*
 * Callback pair for a Bitmap load: the loaded bitmap, or a failure.
 */
package com.ixratia.boss.utils.glide;

import android.graphics.Bitmap;

public interface GlideBitmapCallback {
    void onResourceReady(Bitmap resource);

    void onLoadFailed();
}
