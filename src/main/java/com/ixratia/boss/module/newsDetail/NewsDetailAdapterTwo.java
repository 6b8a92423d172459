/*
 * Maps news detail items to row holders by item type and binds each item's object to its holder.
 * The audio and article-body holders are created once per adapter and kept, so the activity can
 * reach them through the getters. bindData stops rebinding either of them once it reports itself
 * loaded; every other holder is bound each time.
 */
package com.ixratia.boss.module.newsDetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixratia.boss.base.list.fragment.BaseRefreshLoadMoreAdapter;
import com.ixratia.boss.entity.base.CommonItem;
import com.ixratia.boss.module.newsDetail.holder.AdHolder;
import com.ixratia.boss.module.newsDetail.holder.ArticleContentHolder;
import com.ixratia.boss.module.newsDetail.holder.AudioHolder;
import com.ixratia.boss.module.newsDetail.holder.AuthorHolder;
import com.ixratia.boss.module.newsDetail.holder.ImageTitleHolder;
import com.ixratia.boss.module.newsDetail.holder.RelatedArticleHolder;
import com.ixratia.boss.module.newsDetail.holder.RelatedAuthorDetailHolder;
import com.ixratia.boss.module.newsDetail.holder.RelatedCompanyHolder;
import com.ixratia.boss.module.newsDetail.holder.RelatedTagHolder;
import com.ixratia.boss.module.newsDetail.holder.RelatedTopicHolder;
import com.ixratia.boss.ui.holder.BaseViewHolder;
import com.ixratia.boss.utils.StringUtils;

/**
 * Adapter for the items of the news detail list.
 */
public class NewsDetailAdapterTwo extends BaseRefreshLoadMoreAdapter<CommonItem> {

    /**
     * getItemType returns each item's type, which must match one of these cases. Any other value
     * makes onCreateItemViewHolder return null.
     */
    public static final int VIEW_TYPE_IMAGE_TITLE = 0x0;             // 图片
    public static final int VIEW_TYPE_AUTHOR = 0x1;
    public static final int VIEW_TYPE_AUDIO = 0x2;                   // 音频
    public static final int VIEW_TYPE_ARTICLE_CONTENT = 0x3;         // 新闻的WebView
    public static final int VIEW_TYPE_RELATED_COMPANY = 0x4;         // 相关的公司
    public static final int VIEW_TYPE_RELATED_AUTHOR_DETAIL = 0x5;   // 作者
    public static final int VIEW_TYPE_RELATED_TAG = 0x6;             // 相关标签
    public static final int VIEW_TYPE_RELATED_TOPIC = 0x7;           // 相关话题
    public static final int VIEW_TYPE_RELATED_ARTICLE = 0x8;         // 查看更多资讯
    public static final int VIEW_TYPE_AD = 0x9;                      // 广告
    public static final int VIEW_TYPE_RESERVED_10 = 0xA;
    public static final int VIEW_TYPE_RESERVED_11 = 0xB;             // 保留字段
    public static final int VIEW_TYPE_RESERVED_12 = 0xC;             // 保留字段

    /**
     * Created on the first request for an article-content row and returned for every later
     * request. It is null until that row has been created.
     */
    private ArticleContentHolder webViewHolder;

    private AudioHolder audioHolder;

    protected View.OnClickListener clickListener;

    /**
     * Passes true for the base adapter's isLoadMore flag. The three-argument form lets the caller
     * choose that flag.
     */
    public NewsDetailAdapterTwo(Context context, View.OnClickListener clickListener) {
        super(context, null, true);
        this.clickListener = clickListener;
    }

    public NewsDetailAdapterTwo(Context context, View.OnClickListener clickListener, boolean isLoadMore) {
        super(context, null, isLoadMore);
        this.clickListener = clickListener;
    }

    public ArticleContentHolder getWebViewHolder() {
        return webViewHolder;
    }

    public AudioHolder getAudioHolder() {
        return audioHolder;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_IMAGE_TITLE:
                return new ImageTitleHolder(context, parent);
            case VIEW_TYPE_AUTHOR:
                return new AuthorHolder(context, parent);
            case VIEW_TYPE_AUDIO:
                // Only one holder is ever created for this type, and every audio-type request
                // returns that same holder.
                if (audioHolder == null) {
                    audioHolder = new AudioHolder(context, parent);
                }
                return audioHolder;
            case VIEW_TYPE_ARTICLE_CONTENT:
                if (webViewHolder == null) {
                    webViewHolder = new ArticleContentHolder(context, parent, clickListener);
                }
                return webViewHolder;
            case VIEW_TYPE_RELATED_COMPANY:
                return new RelatedCompanyHolder(context, parent, clickListener);
            case VIEW_TYPE_RELATED_AUTHOR_DETAIL:
                return new RelatedAuthorDetailHolder(context, parent, clickListener);
            case VIEW_TYPE_RELATED_TAG:
                return new RelatedTagHolder(context, parent, clickListener);
            case VIEW_TYPE_RELATED_TOPIC:
                return new RelatedTopicHolder(context, parent, clickListener);
            case VIEW_TYPE_RELATED_ARTICLE:
                return new RelatedArticleHolder(context, parent, clickListener);
            case VIEW_TYPE_AD:
                return new AdHolder(context, parent, clickListener);
            default:
                break;
        }
        return null;
    }

    @Override
    public void bindData(BaseViewHolder baseHolder, CommonItem item, int position) {
        // isLoaded stays false for other holder types, so they are bound every time. The audio and
        // article holders are bound until they report themselves loaded, after which binding their
        // rows again leaves them as they are.
        boolean isLoaded = false;
        if (baseHolder instanceof ArticleContentHolder) {
            ArticleContentHolder holder = (ArticleContentHolder) baseHolder;
            isLoaded = holder.isLoaded();
        }

        if (baseHolder instanceof AudioHolder) {
            AudioHolder holder = (AudioHolder) baseHolder;
            isLoaded = holder.isLoaded();
        }
        if (!isLoaded) {
            baseHolder.bind(item.object, position);
        }
    }

    @Override
    protected int getItemType(int position) {
        // When StringUtils.isEmpty reports the list empty, -2 is returned, which matches no view
        // type.
        return StringUtils.isEmpty(mList) ? -2 : mList.get(position).type;
    }

    @Override
    protected int getDataCount() {
        // In that same empty case the count is 0.
        return StringUtils.isEmpty(mList) ? 0 : mList.size();
    }

}
