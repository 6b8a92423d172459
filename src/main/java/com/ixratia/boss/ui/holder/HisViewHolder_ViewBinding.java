/*
 * Binds the single hisWordText field of the history holder to the view with id his_word_text, and
 * clears it on unbind. The lookup throws if that view is missing or is not a TextView. unbind
 * throws IllegalStateException if called a second time.
 */
package com.ixratia.boss.ui.holder;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixratia.boss.R;

public class HisViewHolder_ViewBinding<T extends HisViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public HisViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.hisWordText = Utils.findRequiredViewAsType(source, R.id.his_word_text, "field 'hisWordText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.hisWordText = null;

        this.target = null;
    }
}
