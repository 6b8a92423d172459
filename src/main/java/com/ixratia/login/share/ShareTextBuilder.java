package com.ixratia.login.share;

import android.content.Context;

import com.ixratia.boss.R;
import com.ixratia.boss.app.ApiConstants;

/**
 * The texts and links the paid pages share: a paid column (goods) and an article of one.
 */
public final class ShareTextBuilder {
    private ShareTextBuilder() {
    }

    public static String getSpecialColumnText(Context context, String title) {
        return context.getString(R.string.share_special_column_text, title);
    }

    public static String getSpecialColumnTextWithPrefix(Context context, String title) {
        return context.getString(R.string.share_prefix_special_column) + getSpecialColumnText(context, title);
    }

    /**
     * The column's web page, as its copied link.
     */
    public static String getSpecialColumnUrl(int goodsId) {
        return ApiConstants.BASE_URL + "goods/" + goodsId + ".html";
    }

    public static String getGoodsArticleTextWithPrefix(Context context, String author, String title) {
        return context.getString(R.string.share_prefix_special_column) + context.getString(R.string.share_goods_article_text, author, title);
    }

    /**
     * The article's web page, as the article page's copied link.
     */
    public static String getGoodsArticleUrl(int articleId) {
        return ApiConstants.BASE_URL + "p/" + articleId + ".html";
    }
}
