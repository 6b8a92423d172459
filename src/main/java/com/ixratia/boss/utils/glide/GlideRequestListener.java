/*
 * Two boolean hooks: one for a failed load, one for a ready resource.
 */
package com.ixratia.boss.utils.glide;

public interface GlideRequestListener {
    boolean onGlideException();

    boolean onGlideResourceReady();
}
