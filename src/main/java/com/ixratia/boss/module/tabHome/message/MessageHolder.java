/*
 * Renders one message row: the time, title, content and a circular avatar, with title and content
 * styled as read or unread. bind passes the row's click to the listener given at construction and
 * stores the item in the view tag, so that listener can recover the item.
 */
package com.ixratia.boss.module.tabHome.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.MessageCenterInfo.ItemList;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.TimeFormatUtils;

public class MessageHolder extends BaseViewHolder<ItemList> {
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.avatar)
    ImageView avatar;

    MessageHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.holder_item_message, parent, clickListener, false);
    }

    @Override
    public void bind(ItemList data, int position) {
        // A null item returns early and leaves the row showing whatever it held before.
        if (data == null) return;
        time.setText(TimeFormatUtils.formatTime(data.publishTime));
        title.setText(data.title);
        content.setText(data.content);
        boolean isRead = data.isRead();
        // The read state is read once and applied to both texts so they always match.
        AndroidUtils.setTextViewRead(title,isRead);
        AndroidUtils.setTextViewRead(content,isRead);
        ImageLoader.instance().disCropCircle(itemView.getContext(), data.icon, avatar);
        // The listener and tag are set on every bind because a recycled row receives a different
        // item.
        itemView.setOnClickListener(clickListener);
        itemView.setTag(data);
    }
}
