/*
 * Holds two typefaces in a single enum instance, each loaded from the app's assets on first
 * request and then reused. release drops only the note typeface, so the next getTypeface call
 * loads it again.
 */
package com.ixratia.boss.module.tabMine.font;

import android.graphics.Typeface;

import com.ixratia.boss.utils.AndroidUtils;

public enum FontManager {
    INSTANCE;

    private static final String NOTE_FONT_PATH = "fonts/notefont.TTF";
    private static final String EN_FONT_PATH = "fonts/enfont.ttf";
    private Typeface noteTypeface;
    private Typeface enTypeface;

    public Typeface getTypeface() {
        if (noteTypeface == null) {
            noteTypeface = Typeface.createFromAsset(AndroidUtils.getContext().getAssets(), NOTE_FONT_PATH);
        }
        return noteTypeface;
    }

    public Typeface getEnTypeface() {
        if (enTypeface == null) {
            enTypeface = Typeface.createFromAsset(AndroidUtils.getContext().getAssets(), EN_FONT_PATH);
        }
        return enTypeface;
    }

    public void release() {
        noteTypeface = null;
    }
}
