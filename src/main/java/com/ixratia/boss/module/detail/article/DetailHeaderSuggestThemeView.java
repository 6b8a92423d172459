/*
 * Header card for a suggested theme, showing its image, title and follower count plus a follow
 * button whose text and activated state follow the item's hasFollow flag. bindData must run before
 * updateFollowStatus or isFollow, because both use the stored item. After that, follow changes
 * adjust a local copy of the count instead of rebinding.
 */
package com.ixratia.boss.module.detail.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.SuggestThemeInfo;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CountFormatter;
import com.ixratia.boss.utils.ImageLoader;

public class DetailHeaderSuggestThemeView extends LinearLayout {
    @BindView(R.id.iv_image)
    ImageView iv_image;
    @BindView(R.id.tv_title)
    TextView  tv_title;

    @BindView(R.id.tv_follow_number)  TextView       tv_follow_number;
    /**
     * Local follower count, seeded from statFollow and moved by one on each updateFollowStatus
     * call.
     */
    private                           long           followCount;
    @BindView(R.id.tv_follow_subject) TextView       tv_follow_subject;
    SuggestThemeInfo suggestTheme;

    public DetailHeaderSuggestThemeView(Context context, OnClickListener clickListener) {
        super(context);
        initView(context);
        // One listener serves both the follow button and the whole card; each carries the item
        // under its own tag for the listener to read.
        tv_follow_subject.setOnClickListener(clickListener);
        setOnClickListener(clickListener);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_header_suggest_theme, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        setId(R.id.item_theme);
        ButterKnife.bind(this);
    }

    /**
     * A null item throws at the first field read.
     */
    public void bindData(SuggestThemeInfo item) {
        this.suggestTheme = item;
        ImageLoader.instance().disImageLeftRadio(getContext(), item.categoryImage, iv_image);
        tv_title.setText(item.categoryTitle);
        followCount = item.statFollow;
        tv_follow_number.setText(AndroidUtils.getString(R.string.album_focus, CountFormatter.format(followCount)));
        // The item is set both as the plain tag and under R.id.item_theme.
        setTag(item);
        setFollowState(AndroidUtils.hasBoolean(suggestTheme.hasFollow));
        setTag(R.id.item_theme, item);
    }

    private void setFollowState(boolean follow) {
        // Writes the state back into the shared item as 1 or 0, then sets the button's activated
        // state, text and tag from it.
        suggestTheme.hasFollow = follow ? 1 : 0;
        tv_follow_subject.setActivated(AndroidUtils.hasBoolean(suggestTheme.hasFollow));
        tv_follow_subject.setText(tv_follow_subject.isActivated() ? R.string.follow_activated : R.string.follow_normal);
        tv_follow_subject.setTag(R.id.tv_follow_subject, suggestTheme);
    }

    /**
     * 设置当前状态
     */
    public void updateFollowStatus(boolean isFollow) {
        setFollowState(isFollow);
        // The count moves even when the state is unchanged, so two calls with true raise it twice;
        // for example 99 becomes 100, then 101.
        if (isFollow) {
            followCount++;
        } else {
            followCount--;
        }
        tv_follow_number.setText(AndroidUtils.getString(R.string.album_focus, CountFormatter.format(followCount)));
    }

    public boolean isFollow() {
        return suggestTheme.hasFollow==1;
    }
}
