/*
 * Blank spacer row that inflates layout_space and shows no data.
 */
package com.ixratia.boss.module.common.templateholder;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ixratia.boss.R;
import com.ixratia.boss.ui.holder.BaseViewHolder;

/**
 * 描述：空白占位holder，不绑定任何数据
 */

public class SpaceHolder extends BaseViewHolder<Object> {

    public SpaceHolder(@NonNull ViewGroup root) {
        super(R.layout.layout_space, root);
    }

    /**
     * Overload without a position that passes -1, which the empty bind below ignores.
     */
    public void bind(Object o) {
        bind(o, -1);
    }

    /**
     * Intentionally empty, so any model, including null, is accepted.
     */
    @Override
    public void bind(Object o, int position) {
    }
}
