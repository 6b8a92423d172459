/*
 * Row showing a progress bar; bind is empty because the row has no data to show.
 */
package com.ixratia.boss.ui.holder;

import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.ixratia.boss.R;

public class LoadingViewHolder extends BaseViewHolder<String> {
    @BindView(R.id.progress)
    ProgressBar progress;

    public LoadingViewHolder(ViewGroup parent) {
        super(R.layout.layout_loading, parent);
    }

    @Override
    public void bind(String obj, int position) {
    }
}
