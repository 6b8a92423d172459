/*
 * bind() copies one SearchInfo's writer fields into the header views found in the constructor. The
 * avatar is loaded cropped to a circle, and the role line is shown only when it has text.
 */
package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.utils.ImageLoader;

/**
 * Header row of a writer: avatar, name, role and introduction.
 */
public class PolyAuthorViewHolder extends BaseViewHolder<SearchInfo> {
    private final ImageView avatar;
    private final TextView name;
    private final TextView description;
    private final TextView introduction;

    public PolyAuthorViewHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(context, R.layout.item_author_header, parent, onClickListener, false);
        avatar = itemView.findViewById(R.id.author_header_avatar);
        name = itemView.findViewById(R.id.author_header_name);
        description = itemView.findViewById(R.id.author_header_description);
        introduction = itemView.findViewById(R.id.author_header_introduction);
    }

    @Override
    public void bind(SearchInfo data, int position) {
        // On null the views keep whatever they showed before.
        if (data == null) {
            return;
        }
        ImageLoader.instance().disCropCircle(context, data.item_author_avatar_url, avatar);
        name.setText(data.item_author_name);
        description.setText(data.item_author_description);
        // GONE rather than INVISIBLE, so an empty role takes up no space.
        description.setVisibility(TextUtils.isEmpty(data.item_author_description) ? View.GONE : View.VISIBLE);
        introduction.setText(data.item_author_introduction);
    }
}
