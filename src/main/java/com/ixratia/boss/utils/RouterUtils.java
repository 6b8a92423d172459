/*
 * Opens app screens from router URLs. router normalizes the URL with toAbsoluteUrl and takes the
 * path without its first slash as the content type. It then reports a click through DotReporter
 * and either starts the matching screen, posts an EventBus event, or returns false for types it
 * does not open. The is* helpers test only the path of a URL, while buildVideoDetail writes and
 * queryUrl reads the url query parameter.
 */
package com.ixratia.boss.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.ixratia.boss.entity.FeedInfo;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.module.comment.detail.CommentDetailFragment;
import com.ixratia.boss.module.detail.article.ArticleDetailActivity;
import com.ixratia.boss.module.detail.news.TopicDetailActivity;
import com.ixratia.boss.module.tabFound.found.FoundDetailHomeActivity;
import com.ixratia.boss.module.tabHome.newsLatest.detail.NewsFlashDetailFragment;
import com.ixratia.boss.module.tabInvest.InvestDetailActivity;
import com.ixratia.boss.module.tabMine.user.UserHomeActivity;
import com.ixratia.boss.ui.MainActivity;
import com.ixratia.boss.ui.WebActivity;
import com.ixratia.dot.report.DotReporter;
import com.ixratia.dot.event.ContentTypeMapper;

import org.greenrobot.eventbus.EventBus;

public class RouterUtils {

    private static final String TAB_HOME = "home";
    private static final String TAB_SUBSCRIPTION = "subscription";
    private static final String TAB_DISCOVER = "discover";
    private static final String TAB_VC = "vc";
    private static final String TAB_MINE = "mine";

    //导航页
    public static final String NAV_GENERAL = "nav_general";     //通用导航页
    public static final String NAV_DYNAMIC = "nav_dynamic";     //动态资讯导航页
    public static final String NAV_RECOM = "nav_recom";         //推荐导航页
    public static final String NAV_NEWSFLASH = "nav_newsflash"; //快讯导航页
    public static final String NAV_HOTLIST = "nav_hotlist";     //试听榜导航页
    public static final String NAV_STATION = "nav_station";     //站内资讯导航页
    public static final String NAV_CUSTOM = "nav_custom";       //主文摘

    //详情页
    public static final String DETAIL_AUTHOR = "detail_author";     //用户详情页
    public static final String DETAIL_ALBUM = "detail_album";       //专辑详情页
    public static final String DETAIL_COLUMN = "detail_column";     //专栏详情页
    public static final String DETAIL_TOPIC = "detail_topic";       //专题详情页
    public static final String DETAIL_NEWSFLASH = "detail_newsflash"; //快讯详情页
    public static final String DETAIL_ARTICLE = "detail_article";   //资讯详情页
    public static final String DETAIL_THEME = "detail_theme";         //寻找详情页
    public static final String WEBVIEW = "webview";                 //富文本
    public static final String H5 = "h5";                           //H5页
    public static final String THEME_LIST = "theme_list";            //寻找列表

    //评论页
    public static final String DETAIL_COMMENT = "detail_comment";

    //投行详情
    public static final String DETAIL_CONPARTNER = "detail_conpartner";
    public static final String NAV_TAB = "nav_tab";

    //公用参数
    private static final String BASE_URL = "https://news-portal.example/";
    private static final String PARAM_ITEM_ID = "itemId";       //对应的{itemType}itemId
    private static final String PARAM_URL = "url";              //url
    private static final String PARAM_CATEGORY_NICK = "catagoryNick"; //根据id获取subnavCatagoryNick字段
    private static final String PARAM_COMMENT_ID = "commentId";

    /** 用户详情参数 */
    private static final String PARAM_USER_ID = "userId";

    private static final String PARAM_ORIGINAL = "original";
    private static final String PARAM_STATE_URL = "stateUrl";

    /**
     * The convenience overloads pass a null SensorInfo and position -1; position is read only by
     * the DETAIL_THEME branch.
     */
    public static boolean router(Context context, String url) {
        return router(context, url, null, -1);
    }

    public static boolean router(Context context, String url, SensorInfo sensorInfo) {
        return router(context, url, sensorInfo, -1);
    }

    public static boolean router(Context context, String url, int position) {
        return router(context, url, null, position);
    }

    /**
     * Returns false for an empty url, a null context, an empty path, a missing tab type or an
     * unhandled content type, and true once a screen is started or an event is posted.
     */
    public static boolean router(Context context, String url, SensorInfo sensorInfo, int position) {
        if (StringUtils.isEmpty(url) || context == null) {
            return false;
        }
        // Example: "/detail_article?itemId=7" becomes BASE_URL plus "detail_article?itemId=7",
        // whose path "/detail_article" gives contentType "detail_article" and itemId "7".
        String absoluteUrl = toAbsoluteUrl(url);
        Uri uri = Uri.parse(absoluteUrl);
        String path = uri.getPath();
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        String contentType = path.replaceFirst("/", "");
        String itemId = uri.getQueryParameter(PARAM_ITEM_ID);
        // Reporting happens before the switch, so album, column and unknown types are reported
        // even though router then returns false for them.
        trackDotClick(contentType, itemId, sensorInfo);
        switch (contentType) {
            case DETAIL_AUTHOR:
                // Author links carry userId instead of itemId.
                String userId = uri.getQueryParameter(PARAM_USER_ID);
                UserHomeActivity.start(context, userId);
                return true;
            case DETAIL_ALBUM:
                return false;
            case DETAIL_COLUMN:
                return false;
            case DETAIL_TOPIC:
                TopicDetailActivity.start(context, itemId, sensorInfo);
                return true;
            case DETAIL_NEWSFLASH:
                NewsFlashDetailFragment.start(context, itemId, sensorInfo);
                return true;
            case DETAIL_ARTICLE:
                ArticleDetailActivity.start(context, itemId, sensorInfo);
                return true;
            // Both types open WebActivity with the url query parameter, which getQueryParameter
            // has already decoded.
            case WEBVIEW:
            case H5:
                String h5Url = uri.getQueryParameter(PARAM_URL);
                WebActivity.start(context, h5Url, sensorInfo);
                return true;
            case DETAIL_THEME:       //媒体详情页
                FoundDetailHomeActivity.start(context, itemId, sensorInfo, position);
                return true;
            // No screen is started here. A FeedInfo holding subnavId, which is null when the
            // parameter is absent, is posted as JUMP_CHANNEL for an EventBus subscriber.
            case NAV_CUSTOM://主文摘需要设置subnavId参数
                String subnavId = uri.getQueryParameter("subnavId");
                    FeedInfo feedInfo = new FeedInfo();
                    feedInfo.subnavId = subnavId;
                    EventBus.getDefault().post(
                            new MessageEvent(MessageEventCode.Home.JUMP_CHANNEL, feedInfo));
                return true;
            case NAV_TAB:
                String type = uri.getQueryParameter("type");
                if (StringUtils.isEmpty(type)) {
                    return false;
                }
                // Unmatched tab types, including subscription, vc and mine, keep the default
                // show_tab_me key, while home and discover map to their own keys. The chosen key
                // goes to MainActivity as a true boolean in the Bundle.
                String fragmentIndex = "show_tab_me";
                switch (type) {
                    case TAB_HOME:
                        fragmentIndex = "show_tab_home";
                        break;
                    case TAB_DISCOVER:
                        fragmentIndex = "show_tab_discover";
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean(fragmentIndex, true);
                MainActivity.start(context, bundle);
                return true;
            case DETAIL_COMMENT:
                // getBooleanQueryParameter gives false when the parameter is missing, "false" or
                // "0", and true for other values, such as the "true" that showCommentDetailMenu
                // appends.
                boolean original = uri.getBooleanQueryParameter(PARAM_ORIGINAL, false);
                CommentDetailFragment.start(context, uri.getQueryParameter("commentId"), original);
                return true;
            case DETAIL_CONPARTNER:
                InvestDetailActivity.start(context, itemId, sensorInfo);
                return true;
        }
        return false;
    }

    /**
     * Returns "&original=true"; the leading "&" means it has to be appended to a URL that already
     * has a query string.
     */
    public static String showCommentDetailMenu() {
        return "&" + PARAM_ORIGINAL + "=true";
    }

    /**
     * Only URLs that contain "?", and whose part before it has no scheme, get BASE_URL prefixed
     * after one leading slash is removed. URLs without "?", with an empty part before "?", or with
     * a scheme such as https are returned as given.
     */
    private static String toAbsoluteUrl(String url) {
        if (url.contains("?")) {
            String[] split = url.split("\\?");
            String host = split[0];
            if (StringUtils.isEmpty(host)) {
                return url;
            }
            Uri uri = Uri.parse(host);
            String scheme = uri.getScheme();
            if (StringUtils.isEmpty(scheme)) {
                if (url.startsWith("/")) {
                    url = url.replaceFirst("/", "");
                }
                return BASE_URL + url;
            }
        }
        return url;
    }

    // 是否是快讯
    public static boolean isNewsFlash(String url) {
        // Accepts the path with or without its leading slash: Uri.parse gives "detail_newsflash"
        // for a relative "detail_newsflash?itemId=1" but "/detail_newsflash" for an absolute URL.
        // These checks do not go through toAbsoluteUrl.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return DETAIL_NEWSFLASH.equals(path) || ("/" + DETAIL_NEWSFLASH).equals(path);
    }

    // 是否是推荐
    public static boolean isRecommendNav(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return NAV_RECOM.equals(path) || ("/" + NAV_RECOM).equals(path);
    }

    // 是否是动态
    public static boolean isDynamicNav(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return NAV_DYNAMIC.equals(path) || ("/" + NAV_DYNAMIC).equals(path);
    }

    // 是否是专栏
    public static boolean isColumn(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return DETAIL_COLUMN.equals(path) || ("/" + DETAIL_COLUMN).equals(path);
    }

    // 是否是专辑
    public static boolean isAlbum(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return DETAIL_ALBUM.equals(path) || ("/" + DETAIL_ALBUM).equals(path);
    }

    public static boolean isCustomNav(String url) {
        // Uses the same two-form path match as isNewsFlash, here for NAV_CUSTOM.
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return NAV_CUSTOM.equals(path) || ("/" + NAV_CUSTOM).equals(path);
    }

    //详情页拼接url参数
    public static String buildVideoDetail(String routerUrl, String originUrl) {
        // Appends "&url=" plus originUrl encoded, so queryUrl reads it back whole; the result is
        // unchanged when either argument is empty.
        if (StringUtils.notEmpty(routerUrl) && StringUtils.notEmpty(originUrl)) {
            // Joining with "&" assumes routerUrl already carries a query string.
            routerUrl = routerUrl + "&" + PARAM_URL + "=" + Uri.encode(originUrl);
        }
        return routerUrl;
    }

    //获取router跳转url参数
    public static String queryUrl(String url) {
        // Returns empty or null input unchanged; otherwise the decoded url parameter, or null if
        // it is absent. An opaque URI such as a mailto link makes getQueryParameter throw, and the
        // catch then returns the input as it was.
        if (StringUtils.isEmpty(url)) return url;
        try {
            Uri uri = Uri.parse(url);
            url = uri.getQueryParameter(PARAM_URL);
        } catch (Exception e) {
        }
        return url;
    }

    private static void trackDotClick(String contentType, String itemId, SensorInfo sensorInfo) {
        // ContentTypeMapper translates the content type before reporting, and the media source
        // falls back to an empty string when sensorInfo is null.
        DotReporter.getInstance().dotClick(ContentTypeMapper.contentTypeTOJava(contentType), itemId,
                sensorInfo != null ? sensorInfo.media_source : "");
    }
}
