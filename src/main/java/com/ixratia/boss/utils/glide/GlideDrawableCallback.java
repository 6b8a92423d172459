/*
 * One-method callback that receives a loaded Drawable.
 */
package com.ixratia.boss.utils.glide;

import android.graphics.drawable.Drawable;

public interface GlideDrawableCallback {
    void onGlideRes(Drawable resource);
}
