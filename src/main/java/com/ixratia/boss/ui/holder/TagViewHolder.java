package com.ixratia.boss.ui.holder;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one tag chip (R.layout.view_focus_tag), kept in the chip's keyed tag so a follow
 * result can restyle it.
 */
public class TagViewHolder {
    public TextView tagText;
    public ProgressBar progressBar;
}
