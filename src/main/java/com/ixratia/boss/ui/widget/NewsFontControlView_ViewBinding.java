/*
 * Connects NewsFontControlView's four text view fields to views found by id, and clears them again
 * on unbind. The constructor looks each id up in the source view, which is the target itself when
 * the one-argument form is used. unbind nulls the fields and its own target reference, so a second
 * unbind throws.
 */
package com.ixratia.boss.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class NewsFontControlView_ViewBinding implements Unbinder {
    private NewsFontControlView target;

    @UiThread
    public NewsFontControlView_ViewBinding(NewsFontControlView target) {
        this(target, target);
    }

    @UiThread
    public NewsFontControlView_ViewBinding(NewsFontControlView target, View source) {
        this.target = target;

        // Each id must resolve to a TextView inside source; otherwise the lookup fails, naming the
        // field in its message.
        target.mFontSmall = Utils.findRequiredViewAsType(source, R.id.tv_font_s, "field 'mFontSmall'", TextView.class);
        target.mFontMiddle = Utils.findRequiredViewAsType(source, R.id.tv_font_m, "field 'mFontMiddle'", TextView.class);
        target.mFontLarge = Utils.findRequiredViewAsType(source, R.id.tv_font_l, "field 'mFontLarge'", TextView.class);
        target.mFontMoreLarge = Utils.findRequiredViewAsType(source, R.id.tv_font_ml, "field 'mFontMoreLarge'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsFontControlView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFontSmall = null;
        target.mFontMiddle = null;
        target.mFontLarge = null;
        target.mFontMoreLarge = null;
    }
}
