package com.ixratia.boss.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.SearchInfo;
import com.ixratia.boss.ui.widget.SwitchButton;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.ImageLoader;

import java.util.List;

/**
 * Header row of a column: its cover, name and brief, and the push switch, which is on only while
 * the column is subscribed and the app may post notifications. A tap on the switch goes to the
 * screen's listener, which subscribes or unsubscribes.
 */
public class PolyColumnViewHolder extends BaseViewHolder<SearchInfo> {
    @BindView(R.id.column_header_img)
    ImageView columnHeaderImg;
    @BindView(R.id.tags_header_name)
    TextView tagsHeaderName;
    @BindView(R.id.tags_header_brief)
    TextView tagsHeaderBrief;
    @BindView(R.id.tags_header_rl)
    RelativeLayout tagsHeaderRl;
    @BindView(R.id.button_switch)
    SwitchButton switchButton;
    @BindView(R.id.layout_switch)
    RelativeLayout layout_switch;

    public PolyColumnViewHolder(Context context, ViewGroup parent, View.OnClickListener onClickListener) {
        super(context, R.layout.item_column_header, parent, onClickListener, false);
        switchButton.setOnClickListener(onClickListener);
    }

    @Override
    public void bind(SearchInfo data, int position) {
        if (data == null) {
            return;
        }
        itemView.setTag(data);
        ImageLoader.instance().disCenterCropDefBlack(context, data.cover, columnHeaderImg);
        tagsHeaderName.setText(data.item_column_name);
        tagsHeaderBrief.setText(data.item_column_brief);
        bindSwitch(data);
    }

    /** The "local_switch" payload redraws only the switch. */
    @Override
    public void bindPayloads(SearchInfo data, @NonNull List<Object> payloads, int position) {
        bindSwitch(data);
    }

    private void bindSwitch(SearchInfo data) {
        switchButton.setCheckedImmediatelyNoEvent(data.isSubscribe && ChannelUtils.isNotificationEnabled(context));
    }
}
