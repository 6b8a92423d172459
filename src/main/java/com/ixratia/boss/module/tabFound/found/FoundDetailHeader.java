/*
 * Inflates the theme header layout into itself, keeps its four views, and fills them from
 * HeaderData. The cover is loaded only when the data is also a HeaderView.
 */
package com.ixratia.boss.module.tabFound.found;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.module.common.header.AbstractHeader;
import com.ixratia.boss.module.common.header.HeaderData;
import com.ixratia.boss.module.common.header.HeaderView;
import com.ixratia.boss.utils.ImageLoader;

/**
 * Header of a theme page: a bar with back and the theme's name, then its cover, name and intro.
 * Back goes to the page's listener.
 */
public class FoundDetailHeader extends AbstractHeader {

    private TextView barTitleView;
    private ImageView coverView;
    private TextView nameView;
    private TextView introView;

    public FoundDetailHeader(Context context) {
        this(context, null);
    }

    public FoundDetailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the finds below must come after it.
        LayoutInflater.from(context).inflate(R.layout.view_theme_header, this);
        barTitleView = (TextView) findViewById(R.id.toolbar_title);
        coverView = (ImageView) findViewById(R.id.img_theme);
        nameView = (TextView) findViewById(R.id.tv_theme_title);
        introView = (TextView) findViewById(R.id.tv_theme_content);
    }

    @Override
    protected int[] getClickableIds() {
        return new int[]{R.id.c_back};
    }

    @Override
    public void setHeaderData(HeaderData data) {
        // The bar and the body both show the theme name.
        barTitleView.setText(data.getName());
        nameView.setText(data.getName());
        introView.setText(data.getIntro());
        // Data that is not a HeaderView leaves the cover showing whatever it showed before.
        if (data instanceof HeaderView) {
            ImageLoader.instance().disCenterCrop(getContext(), ((HeaderView) data).getCover(), coverView);
        }
    }
}
