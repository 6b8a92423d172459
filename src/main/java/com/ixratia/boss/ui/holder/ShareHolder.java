package com.ixratia.boss.ui.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of the almanac's share card, looked up once and kept in the card layout's tag.
 */
public class ShareHolder {
    public ImageView ivDateTens;
    public ImageView ivDateUnits;
    public TextView tvCalendar;
    public TextView tvContent;
    public TextView tvDate;
    public TextView tvWeek;
    public TextView tvForbiden;
    public TextView tvSuit;
    public TextView tvHistory;
    public LinearLayout layoutShareContent;
}
