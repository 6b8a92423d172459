/*
 * Shows the reference's author card, with a circle-cropped avatar, the name and tovc_title. The
 * constructor attaches the click listener to the avatar, the name and the two contact buttons.
 * bind() only fills in text and the image. Because no view is tagged with data, the listener must
 * tell these taps apart by view id.
 */
package com.ixratia.boss.module.referenceDetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.AuthorDetail;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.ImageLoader;

/**
 * The reference's author: a tap on the avatar or name shows the author, the two buttons the
 * company contact's WeChat id and phone.
 */
public class ReferenceContactHolder extends BaseViewHolder<AuthorDetail> {

    private final ImageView avatar;
    private final TextView name;
    private final TextView title;

    public ReferenceContactHolder(ViewGroup parent, View.OnClickListener listener) {
        super(R.layout.holder_reference_contact, parent, listener, false);
        avatar = itemView.findViewById(R.id.iv_avatar);
        name = itemView.findViewById(R.id.tv_name);
        title = itemView.findViewById(R.id.tv_tag);
        // Listeners are attached once per holder, since they do not depend on the bound author.
        avatar.setOnClickListener(listener);
        name.setOnClickListener(listener);
        itemView.findViewById(R.id.iv_detail_wechat).setOnClickListener(listener);
        itemView.findViewById(R.id.iv_detail_phone).setOnClickListener(listener);
    }

    @Override
    public void bind(AuthorDetail data, int position) {
        name.setText(data.name);
        // The small line under the name shows tovc_title, not the author's intro.
        title.setText(data.tovc_title);
        ImageLoader.instance().disCropCircle(context, data.tovc_avatar_url, avatar);
    }
}
