/*
 * Row for a recommended theme with a follow icon. The cover size is computed once from the screen
 * width and shared by all instances. bind fills the name, info line, follow state and image;
 * bindPayloads refreshes only the follow state and, for non-type-1 items, the follower count.
 */
package com.ixratia.boss.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.entity.ThemeRecommendInfo;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.CountFormatter;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ScreenUtils;

import java.util.List;

public class FocusSuggestViewHolder extends BaseViewHolder<ThemeRecommendInfo> {
    /**
     * Shared by every instance; the first constructor call creates it and later ones reuse it.
     */
    private static RelativeLayout.LayoutParams iconLayoutParams;
    /**
     * Cleared on the first construction; nothing in this class sets it back to true.
     */
    private static boolean needLayoutParams = true;

    @BindView(R.id.theme_icon)
    ImageView themeIcon;
    @BindView(R.id.theme_item_attention)
    ImageView themeAttention;
    @BindView(R.id.theme_name)
    TextView themeName;
    @BindView(R.id.theme_info)
    TextView themeInfo;

    public FocusSuggestViewHolder(@NonNull ViewGroup parent, View.OnClickListener listener) {
        // Passes no listener to the base class, so the base stores none; clicks are wired here on
        // both the follow icon and the item.
        super(R.layout.item_theme_suggest, parent);
        themeAttention.setOnClickListener(listener);
        itemView.setOnClickListener(listener);
        if (needLayoutParams) {
            needLayoutParams = false;
            // Width is half of the screen width minus 95dp, and height is half of that. On a
            // 1080px screen at 3x density, (1080 - 285) / 2 = 397px wide and 397 / 2 = 198px high.
            int screenHalfWidth = (ScreenUtils.getScreenWidth() - AndroidUtils.dp(95)) / 2;
            int screenHalfHeight = screenHalfWidth / 2;
            iconLayoutParams = new RelativeLayout.LayoutParams(screenHalfWidth, screenHalfHeight);
        }
        // Every instance's icon gets the same LayoutParams object.
        themeIcon.setLayoutParams(iconLayoutParams);
    }

    @Override
    public void bind(ThemeRecommendInfo itemInfo, int position) {
        if (itemInfo == null) return;
        // The tags carry the item so the shared click listener can tell which theme was tapped.
        itemView.setTag(R.id.item_theme, itemInfo);
        themeAttention.setTag(itemInfo);
        // Shown as followed when the local checked flag is set or hasFollow equals 1.
        themeAttention.setActivated(itemInfo.isChecked || itemInfo.hasFollow == 1);
        themeName.setText(itemInfo.categoryTitle);
        // categoryType 1 shows latestPaceFormat; any other type shows the formatted follower
        // count.
        if (itemInfo.categoryType == 1) {
            themeInfo.setText(itemInfo.latestPaceFormat);
        } else {
            themeInfo.setText(AndroidUtils.getString(R.string.album_focus, CountFormatter.format(itemInfo.statFollow)));
        }
        ImageLoader.instance().disImageTopRadio(itemView.getContext(), itemInfo.categoryImage, themeIcon);
    }

    /**
     * Name and image are skipped, so a follow change does not reload the picture; the payload
     * contents are not read.
     */
    @Override
    public void bindPayloads(ThemeRecommendInfo itemInfo, @NonNull List<Object> payloads, int position) {
        if (itemInfo == null) return;
        itemView.setTag(R.id.item_theme, itemInfo);
        themeAttention.setTag(itemInfo);
        themeAttention.setActivated(itemInfo.isChecked || itemInfo.hasFollow == 1);
        if (itemInfo.categoryType != 1) {
            themeInfo.setText(AndroidUtils.getString(R.string.album_focus, CountFormatter.format(itemInfo.statFollow)));
        }
    }
}
