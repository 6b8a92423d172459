/*
 * Renders an author search result. bind reads a SearchResultInfo.Author, loads a circular avatar,
 * highlights the keyword in the name, shows or hides the title flag and sets up the follow button.
 * The row and the button share one click listener and are told apart by their tags: the row holds
 * the author id, and the button holds the whole Author.
 */
package com.ixratia.boss.module.tabHome.search.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.entity.search.SearchResultInfo;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;

public class UserViewHolder extends BaseViewHolder<CommonItem> implements KeywordListener{
    @BindView(R.id.avatar)
    ImageView mAvatarView;

    @BindView(R.id.name)
    UserNameTextView mNameView;

    @BindView(R.id.flag)
    TextView mFlagView;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    private String keyword = "";
    private int position;

    public UserViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.item_search_user, parent, listener);
        // The follow button gets the same listener as the row, so that listener has to tell the
        // two apart, for example by view id or tag type.
        tv_follow.setOnClickListener(listener);
    }

    @Override
    public void bind(CommonItem commonItem, final int position) {
        Object object = commonItem.object;
        if (object instanceof SearchResultInfo.Author) {
            SearchResultInfo.Author userItem = (SearchResultInfo.Author) object;
            ImageLoader.instance().disCropCircle(context, userItem.authorFace, mAvatarView,R.drawable.img_default_avatar);
            AndroidUtils.textHighlight(mNameView, userItem.authorName, keyword, "");
            String vIcon = userItem.authorTitle;
            // An empty authorTitle clears and hides the flag, so a recycled row never shows the
            // previous author's title.
            if (!TextUtils.isEmpty(vIcon)) {
                mFlagView.setText(vIcon);
                mFlagView.setVisibility(View.VISIBLE);
            } else {
                mFlagView.setText("");
                mFlagView.setVisibility(View.GONE);
            }
            itemView.setTag(userItem.authorId);
            // Both the activated state and the label follow getHasFollow().
            tv_follow.setActivated(userItem.getHasFollow());
            tv_follow.setText(AndroidUtils.getString(userItem.getHasFollow() ? R.string.follow_activated :R.string.follow_normal));
            tv_follow.setTag(userItem);
        }
    }

    @Override
    public void updateKeyword(String keyword) {
        this.keyword = keyword;
    }
}
