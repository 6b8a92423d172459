/*
 * Paints a repeating watermark drawable beneath the items of a RecyclerView whose adapter is a
 * NewsDetailAdapterTwo. Until a tile count is known, each onDraw retries measuring it from the
 * height of the adapter's web content holder. At that point it also records the holder's top once
 * as the starting point. Tiles alternate between a left and a right column, and the offset given
 * to setScrollY shifts all of them so they can track scrolled content.
 */
package com.ixratia.boss.ui.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.ixratia.boss.module.newsDetail.NewsDetailAdapterTwo;
import com.ixratia.boss.module.newsDetail.holder.ArticleContentHolder;
import com.ixratia.boss.utils.AndroidUtils;
import com.logger.util.LogUtils;

public class WaterMarkDecoration extends RecyclerView.ItemDecoration {

    /**
     * Zero means not measured yet, which makes every onDraw retry until the holder reports a
     * non-zero height.
     */
    private int measuredCount;

    private Drawable drawable;

    /**
     * -1 means no starting point yet, and nothing is drawn until one is recorded.
     */
    private int top = -1;

    private int right;

    private int itemHeight;

    private int scrollY;

    public WaterMarkDecoration(String text) {
        this.drawable = new WaterMarkDrawable(text);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (measuredCount == 0) {
            itemHeight = drawable.getIntrinsicHeight();
            right = parent.getMeasuredWidth() - drawable.getIntrinsicWidth() - AndroidUtils.dp(20);
            // An adapter of any other type throws on the cast; the exception is logged and the
            // watermark stays undrawn.
            try {
                ArticleContentHolder viewHolder = ((NewsDetailAdapterTwo)parent.getAdapter()).getWebViewHolder();
                // html viewholder
                if (viewHolder != null) {
                    int measuredHeight = viewHolder.itemView.getMeasuredHeight();
                    if (measuredHeight != 0) {
                        // Rounds the height to a whole number of blocks and then multiplies by
                        // four; with a 600 px block and a height of 2000, 3.33 + 0.5 truncates to
                        // 3, giving 12.
                        measuredCount = ((int)((float)measuredHeight / (AndroidUtils.dp(230) + itemHeight * 4) + 0.5f) * 4);

                        if (top == -1) {
                            top = viewHolder.itemView.getTop();
                        }
                        LogUtils.d("measuredHeight: " + measuredHeight);
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
            LogUtils.d("top: " + top);
            LogUtils.d("measuredCount: " + measuredCount);
        }

        if (top != -1) {
            int top = this.top + AndroidUtils.dp(20) - scrollY;
            int itemCount = parent.getAdapter().getItemCount();
            // Draws measuredCount + itemCount - 1 tiles, and each tile's bounds stretch to the
            // parent's right edge.
            for (int i = 0; i < measuredCount + itemCount - 1; i++) {
                int left = i % 2 == 0 ? AndroidUtils.dp(20) : right;
                drawable.setBounds(left, top, parent.getMeasuredWidth(), top + itemHeight);
                drawable.draw(c);
                // Even steps advance by itemHeight plus 30 dp and odd steps by itemHeight plus 140
                // dp, so the two columns stagger down the list.
                top = top + (i % 2 == 0 ? itemHeight + AndroidUtils.dp(30) : itemHeight + AndroidUtils.dp(140));
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    /**
     * Only stores the offset; the new position shows on the next onDraw that the caller triggers.
     */
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }
}
