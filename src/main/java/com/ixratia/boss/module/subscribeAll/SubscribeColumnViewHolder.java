/*
 * Binds one recommended column, a Goods, into a list row. The row shows its name, intro, producer,
 * kind and cover image, and a price whose amount is drawn larger than its unit text. The row
 * container carries the Goods as its tag and the shared click listener, which is how the fragment
 * learns which column was tapped.
 */
package com.ixratia.boss.module.subscribeAll;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.entity.Goods;
import com.ixratia.boss.entity.Price;
import com.ixratia.boss.ui.holder.BaseViewHolder;

import java.util.List;

public class SubscribeColumnViewHolder extends BaseViewHolder<Goods> {
    @BindView(R.id.tv_column_name) TextView mNameView;
    @BindView(R.id.tv_column_desc) TextView mDescView;
    @BindView(R.id.tv_column_author) TextView mAuthorView;
    @BindView(R.id.tv_column_price) TextView mPriceView;
    @BindView(R.id.tv_column_kind) TextView mKindView;
    @BindView(R.id.iv_column_cover) ImageView mCoverView;
    @BindView(R.id.layout_goods) RelativeLayout mGoodsView;

    public SubscribeColumnViewHolder(Context context, ViewGroup parent, View.OnClickListener clickListener) {
        super(context, R.layout.item_subcribe_column_recommend, parent, clickListener, false);
    }

    @Override
    public void bind(Goods data, int position) {
        // A null Goods leaves every view as it was, including any text from an earlier bind of
        // this holder.
        if (data != null) {
            mNameView.setText(data.getNameMobile());
            mDescView.setText(data.getBriefIntro());
            mAuthorView.setText(data.getProducerIntro());
            mKindView.setText(data.getTypeValue());
            ImageLoader.instance().disCenterCrop(context, data.getListCover(), mCoverView);
            List<Price> priceList = data.getPricesCurrent();
            if (!StringUtils.isEmpty(priceList)) {
                // Only the first current price is shown. With an amount of "99", the span covers
                // characters 0 to 2, the two digits, at 1.2 times size, and the formatted
                // description after them keeps the normal size.
                Price price = priceList.get(0);
                String amount = price.getAmount();
                String desc = context.getString(R.string.subscribe_list_money_unit, price.getDescription());
                // Enlarge the amount part of the price text
                SpannableString priceStr = new SpannableString(amount + desc);
                priceStr.setSpan(new RelativeSizeSpan(1.2f), 0, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPriceView.setText(priceStr);
            } else {
                // Clearing the price keeps a reused row from showing the previous item's price.
                mPriceView.setText("");
            }

            mGoodsView.setTag(data);
            mGoodsView.setOnClickListener(clickListener);
        }
    }
}
