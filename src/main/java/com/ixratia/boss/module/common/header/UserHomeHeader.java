package com.ixratia.boss.module.common.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;

/**
 * Header of a user's home page: a bar with back and the user's name, then avatar, name, title,
 * intro and the line about their content. The edit entry (R.id.action) shows on the user's own
 * page only. Clicks on back and edit go to the page's listener.
 */
public class UserHomeHeader extends AbstractHeader {

    private TextView barTitleView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView introView;
    private TextView titleItemView;
    private TextView actionView;

    public UserHomeHeader(Context context) {
        this(context, null);
    }

    public UserHomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_user_home_header, this);
        barTitleView = (TextView) findViewById(R.id.toolbar_title);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        titleView = (TextView) findViewById(R.id.title);
        introView = (TextView) findViewById(R.id.intro);
        titleItemView = (TextView) findViewById(R.id.title_item);
        actionView = (TextView) findViewById(R.id.action);
    }

    @Override
    protected int[] getClickableIds() {
        return new int[]{R.id.c_back, R.id.action};
    }

    @Override
    public void setHeaderData(HeaderData data) {
        barTitleView.setText(data.getName());
        nameView.setText(data.getName());
        setTextOrHide(titleView, data.getTitle());
        introView.setText(data.getIntro());
        setTextOrHide(titleItemView, data.getTitleItem());
        actionView.setVisibility(data.isMe() ? VISIBLE : GONE);
        ImageLoader.instance().disCropCircle(getContext(), data.getAvatar(), avatarView);
    }

    /**
     * Shows the new data of the same user, e.g. after they edited their profile.
     */
    public void updateHeaderData(HeaderData data) {
        setHeaderData(data);
    }

    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
