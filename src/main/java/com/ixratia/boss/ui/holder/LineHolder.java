/*
 * Divider row that sets 15dp left and right margins and binds no data.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.AndroidUtils;

public class LineHolder extends BaseViewHolder {
    @BindView(R.id.v_line)
    View v_line;

    public LineHolder(Context context, ViewGroup parent) {
        super(context, R.layout.include_divider_line, parent);

        // Reads the layout params the item got when it was inflated against the RecyclerView
        // parent and sets the margins on that object. The same object is then set on the inner
        // line view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.leftMargin = AndroidUtils.dp(15);
        layoutParams.rightMargin = AndroidUtils.dp(15);
        v_line.setLayoutParams(layoutParams);
    }

    @Override
    public void bind(Object obj, int position) {

    }
}
