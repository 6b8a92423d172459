/*
 * Builds JSON property objects for user-interaction analytics and hands each to the SensorsClient
 * singleton. The SensorsClient method it calls decides the channel: click, page view, read, share,
 * like, comment, favourite, follow, search, timer, profile or retail. Every method that builds a
 * JSONObject does so inside a try that catches the exception, so a tracking failure does not reach
 * the caller. init sets super properties, identity and profile in a fixed order, and SensorsClient
 * also calls it when it finds no super properties registered. The class keeps no state of its own
 * and is used only through static methods.
 */
package com.ixratia.analytics;

import android.text.TextUtils;
import android.webkit.WebView;

import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.SensorInfo;
import com.ixratia.boss.entity.UserBaseInfo;
import com.ixratia.boss.entity.sensors.SearchCompleteEvent;
import com.ixratia.boss.login.account_manage.AccountManager;
import com.ixratia.boss.module.common.log.SlsLogger;
import com.ixratia.boss.push.gt.GTPushHelper;
import com.ixratia.boss.utils.ChannelUtils;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;
import com.ixratia.boss.utils.SystemInfoUtils;
import com.ixratia.db.prefs.ReaderSettings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

public class AnalyticsTracker {

    /**
     * Private so the class is only used through its static methods.
     */
    private AnalyticsTracker() {
    }

    // MediaClick（按钮、导航）
    public static void trackClick(String media_event_value) {
        // Simplest MediaClick: a new object holding only media_event_value, passed to
        // SensorsClient.trackClick.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    public static void trackClick(JSONObject properties) {
        try {
            // Forwards the caller's object as given, so the caller owns every key in it; no
            // media_event_value is added here.
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    // MediaClick（内容）
    public static void trackClickContent(String eventValue, String content) {
        // Pairs the event value with free-form media_content, unlike trackClickContentId, which
        // files the second argument under media_content_id.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", eventValue);
            properties.put("media_content", content);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignored) {
        }
    }


    // MediaClick
    public static void trackClick(String event_value, String value_name) {
        // Two-string MediaClick overload that clickBanner, clickColumnName, clickGroupName,
        // clickMediaTopicName and clickIndexNumber all resolve to, so their argument lands under
        // media_value_name; for example clickBanner(url) sends media_event_value=click_banner and
        // media_value_name=url.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", event_value);
            properties.put("media_value_name", value_name);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    public static void trackClick(String media_event_value, String media_content_type,
                                  String media_content_id) {
        // Three-string overload in which each field is added only when StringUtils.notEmpty
        // accepts it, so an empty id leaves media_content_id out rather than sending a blank. The
        // event value comes first here.
        try {
            JSONObject properties = new JSONObject();
            if (StringUtils.notEmpty(media_event_value)) {
                properties.put("media_event_value", media_event_value);
            }
            if (StringUtils.notEmpty(media_content_type)) {
                properties.put("media_content_type", media_content_type);
            }
            if (StringUtils.notEmpty(media_content_id)) {
                properties.put("media_content_id", media_content_id);
            }
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    // MediaClick（评论相关）
    public static void trackClick(String media_comment_id, String media_content_id,
                                  String media_source, String media_event_value) {
        // Four-string comment overload whose order is comment id, content id, source, event value,
        // the event value being last, unlike the three-string overload. Swapping arguments moves
        // values between keys without any error. Each key is skipped when its value fails
        // StringUtils.notEmpty.
        try {
            JSONObject properties = new JSONObject();
            if (StringUtils.notEmpty(media_comment_id)) {
                properties.put("media_comment_id", media_comment_id);
            }
            if (StringUtils.notEmpty(media_content_id)) {
                properties.put("media_content_id", media_content_id);
            }
            if (StringUtils.notEmpty(media_source)) {
                properties.put("media_source", media_source);
            }
            if (StringUtils.notEmpty(media_event_value)) {
                properties.put("media_event_value", media_event_value);
            }
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    // MediaClick（内容 id）
    public static void trackClickContentId(String eventValue, String content) {
        // Same shape as trackClickContent but files the second argument under media_content_id;
        // trackContentEvent builds an identical object.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", eventValue);
            properties.put("media_content_id", content);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignored) {
        }
    }

    // MediaPageView
    public static void trackPage(String media_event_value) {
        // MediaPageView counterpart of the one-argument trackClick.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            SensorsClient.get().trackPageView(properties);
        } catch (Exception ignore) {
        }
    }

    // 阅读计时
    public static void trackTimeBeginMediaRead() {
        // Opens the read timer that trackTimeEndMediaRead closes; both reach SensorsClient methods
        // that use the same timer name. There is no try here, so an exception from the SDK reaches
        // the caller.
        SensorsClient.get().beginReadTimer();
    }


    public static void trackTimeEndMediaRead(String media_content_id, String media_content_type) {
        // Attaches the content id and type to the timer end call that matches the name
        // beginReadTimer used, so the measured reading time is reported with the content it
        // belongs to.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_content_type", media_content_type);
            properties.put("media_content_id", media_content_id);
            SensorsClient.get().endReadTimer(properties);
        } catch (Exception ignore) {
        }
    }


    /**
     * Order: channel and login-status super properties first, then the device ID as distinct id,
     * the first-use time set once, login with the account id only when signed in, and finally
     * device_id and imei on the profile. SensorsClient.trackInstallation and trackRetailEvent call
     * this whenever no super properties are registered, so it may run more than once per process.
     */
    public static void init() {
        channel();
        loginStatus();
        identify();
        trackFirstUse();
        login();
        setDeviceProfile();
    }

    /**
     * 记录 App 的打开事件（MediaAppLaunch）
     */
    @Deprecated
    public static void trackAppLaunchWithPushState() {
        // Launch properties come from current state: app_channel from ChannelUtils, is_login as a
        // boolean, and push_status as on or off depending on GTPushHelper.isPushOpen.
        try {
            JSONObject properties = new JSONObject();
            properties.put("app_channel", ChannelUtils.getAppChannel(KrApplication.getBaseApplication()));
            properties.put("is_login", AccountManager.getInstance().isLogin());
            properties.put("push_status", GTPushHelper.isPushOpen() ? "on" : "off");
            SensorsClient.get().trackAppLaunch(properties);
        } catch (Exception ignored) {
        }
    }

    /***
     * 以设备 ID 标识用户
     */
    public static void identify() {
        SensorsClient.get().identifyUser();
    }

    /**
     *注册app 渠道
     */
    public static void channel() {
        SensorsClient.get().registerChannel();
    }

    /**
     * 已登录时以用户 id 登录
     */
    public static void login() {
        SensorsClient.get().loginUser();
    }

    /**
     * 注册事件公共属性 登录状态
     */
    public static void loginStatus() {
        SensorsClient.get().registerLoginStatus();
    }

    private static void trackFirstUse() {
        // Reached only from init. The timestamp goes through a set-once profile call, so repeated
        // init runs keep the first value.
        SensorsClient.get().trackFirstUse();
    }


    private static void setDeviceProfile() {
        // Writes device_id and imei to the user profile; setUserInformation writes the same two
        // keys again next to the user fields.
        try {
            JSONObject properties = new JSONObject();
            properties.put("device_id", SystemInfoUtils.getID(AndroidUtils.getContext()));
            properties.put("imei", SystemInfoUtils.getIMEIID(AndroidUtils.getContext()));
            SensorsClient.get().setProfile(properties);
        } catch (Exception ignored) {
        }
    }


    /**
     * 神策X5埋点
     */
    public static void injectWebView(WebView webView) {
        try {
            // Hands the WebView to the SDK's X5 hook; any exception is swallowed so the caller's
            // WebView setup carries on.
            SensorsDataAPI.sharedInstance().showUpX5WebView(webView);
        } catch (Exception ignore) {
        }
    }

    //     Profile
    public static void setUserInformation(UserBaseInfo userBaseInfo) {
        // A null info returns before anything is built; otherwise gender, birth date, job position
        // and industry go to the profile in one call together with device_id and imei.
        if (userBaseInfo == null) return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("information_basic_gender", userBaseInfo.sex);
            properties.put("information_basic_birthdate", userBaseInfo.birth);
            properties.put("information_job_position", userBaseInfo.job);
            properties.put("information_job_industry", userBaseInfo.industry);
            properties.put("device_id", SystemInfoUtils.getID(AndroidUtils.getContext()));
            properties.put("imei", SystemInfoUtils.getIMEIID(AndroidUtils.getContext()));
            SensorsClient.get().setProfile(properties);
        } catch (Exception ignored) {
        }
    }

    //     MediaClick(内容分享)
    public static void clickContentShare(String contentType, String id, String shareto) {
        // Fixed event value click_content_share with the share target under media_content_shareto;
        // this goes out as MediaClick, while trackMediaShare uses the MediaShare channel.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", "click_content_share");
            properties.put("media_content_type", contentType);
            properties.put("media_content_id", id);
            properties.put("media_content_shareto", shareto);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignored) {
        }
    }

    //快讯评论
    public static void clickFlashComment(String id) {
        trackFlashEvent("click_flash_comment", id);
    }

    //快讯点击
    private static void trackFlashEvent(String media_event_value, String id) {
        // Shared by clickFlashComment and clickFlash; the id goes under media_flash_id, not
        // media_content_id as in trackContentEvent.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            properties.put("media_flash_id", id);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignored) {
        }

    }

    //文章话题
    public static void clickArticleTopic(String id) {
        trackContentEvent("click_article_topic", id);
    }

    //文章相关文章
    public static void clickArticleRelatedArticle(String id) {
        trackContentEvent("click_article_relatedarticle", id);
    }


    private static void trackContentEvent(String eventValue, String id) {
        // Shared by clickArticleTopic, clickArticleRelatedArticle, clickArticleLikeSave and
        // clickDiscoverTopic: event value plus media_content_id as a MediaClick.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", eventValue);
            properties.put("media_content_id", id);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * @param columnname 栏目名
     * @param columntype 栏目类型
     * @param isRefresh  true 为刷新，false 为上拉加载
     */
    public static void pageMediaReadList(String columnname, String columntype, boolean isRefresh) {
        // isRefresh maps to media_type, true giving refresh and false giving pullup. The column
        // name key is the plain columnname while its type uses media_columnname_type, and both are
        // sent as MediaReadList.
        try {
            JSONObject properties = new JSONObject();
            properties.put("columnname", columnname);
            properties.put("media_columnname_type", columntype);
            properties.put("media_type", isRefresh ? "refresh" : "pullup");
            SensorsClient.get().trackReadList(properties);
        } catch (Exception ignore) {
        }
    }

    //Push 到达
    public static void pagePushArrive(String appchannel) {
        // Page view with the fixed value page_push_arrive; the channel is whatever the caller
        // passes, not read from ChannelUtils as the launch method does.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", "page_push_arrive");
            properties.put("app_channel", appchannel);
            SensorsClient.get().trackPageView(properties);
        } catch (Exception ignore) {
        }
    }

    //搜索结果页
    public static void pageSearchComplete() {
        // Reads the search result saved in ReaderSettings and reports it only when the keyword is
        // non-empty and the count is positive. A saved keyword ai with count 12 sends
        // search_result as the string 12, while count 0 sends nothing.
        try {
            SearchCompleteEvent event = ReaderSettings.getSearchCompleteEvent();
            if (event != null) {
                String keyword = event.getKeyword();
                int result = event.getCount();
                if (!TextUtils.isEmpty(keyword) && result > 0) {
                    JSONObject properties = new JSONObject();
                    properties.put("media_event_value", "page_search_complete");
                    properties.put("search_complete_keyword", keyword);
                    properties.put("search_result", String.valueOf(result));
                    SensorsClient.get().trackPageView(properties);
                }
            }
            // Runs whether or not anything was sent, including when no event was stored, so each
            // saved search is reported at most once. If an exception is thrown earlier, this clear
            // is skipped and the saved event stays for the next call.
            ReaderSettings.clearSearchCompleteEvent();
        } catch (Exception ignored) {
        }
    }

    //精选评论的点击（click_1st_comment）
    public static void clickCommentArea(boolean isCommentContent) {
        // true records click_area=comment_content, false records comment_reply, both under the
        // fixed value click_1st_comment.
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("media_event_value", "click_1st_comment");
            eventProperties.put("click_area", isCommentContent ? "comment_content" : "comment_reply");
            SensorsClient.get().trackClick(eventProperties);
        } catch (Exception ignored) {
        }
    }

    //评论的复制（click_copy_comment）
    public static void clickCommentCopy(String commentId) {
        // Uses the key comment_id, as clickComment does, while the four-string trackClick and
        // trackMediaLike use media_comment_id.
        try {
            JSONObject eventProperties = new JSONObject();
            eventProperties.put("media_event_value", "click_copy_comment");
            eventProperties.put("comment_id", commentId);
            SensorsClient.get().trackClick(eventProperties);
        } catch (Exception ignored) {
        }
    }

    //首页弹窗（page_homepopupbox），上传弹窗类型
    public static void pageHomePopup(String popUpboxType) {
        // Page view for the home popup; clickPopup records the click on it with the same
        // popupbox_type plus media_status.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", "page_homepopupbox");
            properties.put("popupbox_type", popUpboxType);
            SensorsClient.get().trackPageView(properties);
        } catch (Exception ignore) {
        }
    }

    public static void clickPopup(String popUpboxType, String status) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", "click_homepopupbox");
            properties.put("popupbox_type", popUpboxType);
            properties.put("media_status", status);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    /**
     * @param media_event_value 按钮标识
     * @param isLogin_before    登录状态（不上报）
     */
    public static void clickWithLoginStatus(String media_event_value, boolean isLogin_before) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    public static void pageWithLoginStatus(String media_event_value, boolean isLogin_after) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            SensorsClient.get().trackPageView(properties);
        } catch (Exception ignore) {
        }
    }

    /**
     * Unlike pageHomePopup, the event value comes from the caller rather than being fixed.
     */
    public static void pagePopuoBox(String value, String popUpboxType) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", value);
            properties.put("popupbox_type", popUpboxType);
            SensorsClient.get().trackPageView(properties);
        } catch (Exception ignore) {
        }
    }

    // ============================  MediaRead (阅读) ===========================================

    public static void trackMediaRead(SensorInfo sensorInfo) {
        // A null info sends nothing. media_index_number is added only when the index is zero or
        // more, so a negative index such as -1 leaves the key out; the other four fields are put
        // without any check.
        if (sensorInfo == null) return;
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_content_id", sensorInfo.getMediaContentId());
            properties.put("media_content_type", sensorInfo.getMediaContentType());
            properties.put("media_source", sensorInfo.getMediaSource());
            properties.put("media_event_value", sensorInfo.getMediaEventValue());
            if (sensorInfo.getMediaIndexNumber() >= 0) {
                properties.put("media_index_number", sensorInfo.getMediaIndexNumber());
            }
            SensorsClient.get().trackRead(properties);
        } catch (Exception ignore) {
        }
    }

    // ============================  MediaShare (分享) ===========================================
    public static void trackMediaShare(String contentType, String source, String sharePlatform, String contentId) {
        // Only source is optional, skipped when TextUtils.isEmpty is true. trackMediaShareClick
        // sends the same MediaShare event with media_event_click=click_share in place of
        // share_platform.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_content_type", contentType);
            properties.put("share_platform", sharePlatform);
            properties.put("media_content_id", contentId);
            if (!TextUtils.isEmpty(source)) properties.put("media_source", source);
            SensorsClient.get().trackShare(properties);
        } catch (Exception ignore) {
        }
    }

    public static void trackMediaShareClick(String contentType, String source, String contentId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_content_type", contentType);
            properties.put("media_content_id", contentId);
            if (!TextUtils.isEmpty(source)) properties.put("media_source", source);
            properties.put("media_event_click", "click_share");
            SensorsClient.get().trackShare(properties);
        } catch (Exception ignore) {
        }
    }

    // ============================  MediaLike (点赞) ===========================================
    public static void trackMediaLike(SensorInfo sensorInfo) {
        // Each field is put only when TextUtils.isEmpty is false for it. There is no null check on
        // the info, so a null argument throws inside the try, the catch discards it and nothing is
        // recorded.
        try {
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(sensorInfo.getMediaCommentId()))
                params.put("media_comment_id", sensorInfo.getMediaCommentId());
            if (!TextUtils.isEmpty(sensorInfo.getMediaContentId()))
                params.put("media_content_id", sensorInfo.getMediaContentId());
            if (!TextUtils.isEmpty(sensorInfo.getMediaStatus()))
                params.put("media_status", sensorInfo.getMediaStatus());
            if (!TextUtils.isEmpty(sensorInfo.getMediaSource()))
                params.put("media_source", sensorInfo.getMediaSource());
            if (!TextUtils.isEmpty(sensorInfo.getMediaContentType()))
                params.put("media_content_type", sensorInfo.getMediaContentType());

            SensorsClient.get().trackLike(params);
        } catch (Exception ignore) {
        }
    }

    // ============================  MediaComment (评论) ===========================================


    /**
     * @param sensorInfo 评论相关属性，空值不上报
     */
    public static void trackMediaComment(SensorInfo sensorInfo) {
        // Same skip-empty rule as trackMediaLike applied to eight fields, including the view and
        // click markers and the comment type; a null info is likewise discarded by the catch.
        try {
            JSONObject params = new JSONObject();

            if (!TextUtils.isEmpty(sensorInfo.getMediaCommentId())) params.put("media_comment_id", sensorInfo.getMediaCommentId());

            if (!TextUtils.isEmpty(sensorInfo.getMediaContentId()))
                params.put("media_content_id", sensorInfo.getMediaContentId());

            if (!TextUtils.isEmpty(sensorInfo.getMediaEventView()))
                params.put("media_event_view", sensorInfo.getMediaEventView());

            if (!TextUtils.isEmpty(sensorInfo.getMediaEventClick()))
                params.put("media_event_click", sensorInfo.getMediaEventClick());

            if (!TextUtils.isEmpty(sensorInfo.getMediaCommentType()))
                params.put("media_comment_type", sensorInfo.getMediaCommentType());

            if (!TextUtils.isEmpty(sensorInfo.getMediaStatus()))
                params.put("media_status", sensorInfo.getMediaStatus());

            if (!TextUtils.isEmpty(sensorInfo.getMediaSource()))
                params.put("media_source", sensorInfo.getMediaSource());

            if (!TextUtils.isEmpty(sensorInfo.getMediaContentType()))
                params.put("media_content_type", sensorInfo.getMediaContentType());

            SensorsClient.get().trackComment(params);
        } catch (Exception ignore) {
        }
    }


    // ============================  MediaFavourite (收藏) ===========================================


    private static void trackFavouriteEvent(String media_content_type, String contentId, String status) {
        // Receives the content type already mapped by trackFavourite, so callers outside this
        // class never pass raw app type names here.
        try {
            JSONObject params = new JSONObject();
            params.put("media_content_type", media_content_type);
            // 内容的id:
            params.put("media_content_id", contentId);
            // 收藏状态(add,cancel)
            params.put("media_status", status);
            SensorsClient.get().trackFavourite(params);
        } catch (Exception ignore) {
        }
    }


    public static void trackFavourite(String type, String contentId, boolean is_favourite) {
        // contentId 为内容的id
        if (TextUtils.isEmpty(type)) return;
        // An empty type has already returned; is_favourite true gives status add, false gives
        // cancel.
        String status = is_favourite ? "add" : "cancel";

        // Maps app type names to analytics content types: post becomes article, newsflash becomes
        // flashnews, monographic becomes topic, and video, audio, discussion and vote pass through
        // unchanged. Any other type sends nothing. Example: (post, 42, true) sends
        // media_content_type=article, media_content_id=42, media_status=add.
        switch (type) {
            case "post":
                trackFavouriteEvent("article", contentId, status);
                break;

            case "video":
                trackFavouriteEvent("video", contentId, status);
                break;

            case "newsflash":
                trackFavouriteEvent("flashnews", contentId, status);

                break;
            case "audio":
                trackFavouriteEvent("audio", contentId, status);
                break;
            case "discussion":
                trackFavouriteEvent("discussion", contentId, status);
                break;
            case "vote":
                trackFavouriteEvent("vote", contentId, status);
                break;
            case "monographic":
                trackFavouriteEvent("topic", contentId, status);
                break;
            default:
                break;
        }

    }

    // ============================  MediaFollow (订阅) ===========================================

    public static void trackMediaFollow(String source, String contentType, String contentId, boolean isFollow) {
        // Unlike the like and comment methods, no field here is checked for emptiness before it is
        // put.
        try {
            JSONObject params = new JSONObject();

            params.put("media_content_type", contentType);

            params.put("media_source", source);

            params.put("media_content_id", contentId);

            // cancel(取消关注)/add(添加关注)
            params.put("media_status", isFollow ? "add" : "cancel");

            SensorsClient.get().trackFollow(params);
        } catch (Exception ignore) {
        }
    }

    // ============================  MediaSearch (搜索) ===========================================

    public static void trackMediaSearch(String keyword, String source, String result) {
        // result is taken as a string, the same form pageSearchComplete produces from its count;
        // this is sent on the MediaSearch channel rather than as a page view.
        try {
            JSONObject params = new JSONObject();
            params.put("search_complete_keyword", keyword);
            params.put("search_source", source);
            params.put("search_result", result);
            SensorsClient.get().trackSearch(params);
        } catch (Exception ignore) {
        }
    }

    // ============================  MediaClick comment (评论) ===========================================
    public static void clickComment(String eventValue, String commentId) {
        // Caller-chosen event value with the comment under comment_id.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", eventValue);
            properties.put("comment_id", commentId);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignored) {
        }
    }


    /**
     * 自定义事件某些情况下使用更加方便
     */
    public static void appTrack(String event, JSONObject params) {
        try {
            // A null params object or an empty event name is dropped. This differs from
            // trackRetailEvent in SensorsClient, which sends a bare event when properties are
            // null.
            if (params == null || TextUtils.isEmpty(event)) {
                return;
            }
            // Passes the caller's event name through unchanged, so unlike the fixed-name helpers
            // it can carry any event.
            SensorsClient.get().sendEvent(event, params);
        } catch (Exception ignored) {
        }
    }

    // ---------------------getui -----------------------------
    public static void trackGTBind() {
        // Reports a MediaError for the getui module whose detail is the current login state, for
        // example login=false when signed out. This is the only method here that logs a caught
        // exception through SlsLogger instead of discarding it.
        try {
            JSONObject params = new JSONObject();
            params.put("module", "getui");
            params.put("error_detail", "login=" + AccountManager.getInstance().isLogin());
            SensorsClient.get().sendEvent("MediaError", params);
        } catch (Exception e) {
            SlsLogger.log(e.getMessage());
        }

    }
    // ---------------------getui ----------------------------


    public static void trackInstallation() {
        // No try here. SensorsClient.trackInstallation may run init first when no super properties
        // exist, then records the install event with app_channel.
        SensorsClient.get().trackInstallation();
    }


    /**
     * 点击搜索结果排序方式
     *
     * @param sort 排序方式
     */
    public static void tracSearchResualtSort(String sort) {
        // Fixed event value click_searchresult_rank with the chosen sort under rank_name.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", "click_searchresult_rank");
            properties.put("rank_name", sort);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignored) {
        }
    }

    /**
     * 零售版
     */
    public static void trackRetailLaunch(String source) {
        // Retail methods use retail_-prefixed keys and go through SensorsClient's retail helpers,
        // which call the SDK track method under their own fixed names. is_login is read at call
        // time.
        try {
            JSONObject params = new JSONObject();
            params.put("retail_source", source);
            params.put("is_login", AccountManager.getInstance().isLogin());
            SensorsClient.get().trackRetailLaunch(params);
        } catch (Exception ignored) {
        }
    }

    public static void trackRetailPage(String value) {
        try {
            JSONObject params = new JSONObject();
            params.put("retail_event_value", value);
            SensorsClient.get().trackRetailPage(params);
        } catch (Exception ignored) {
        }
    }

    public static void trackRetailReadList(String retail_channel, String event_value, String retail_type) {
        try {
            // The three values are put as given. This class always passes a non-null object, so
            // the re-initialisation guard in trackRetailEvent runs for every retail call made from
            // here.
            JSONObject params = new JSONObject();
            params.put("retail_channel", retail_channel);
            params.put("retail_event_value", event_value);
            params.put("retail_type", retail_type);
            SensorsClient.get().trackRetailReadList(params);
        } catch (Exception ignored) {
        }
    }

    public static void trackRetailClick(String event_value) {
        try {
            JSONObject params = new JSONObject();
            params.put("retail_event_value", event_value);
            SensorsClient.get().trackRetailClick(params);
        } catch (Exception ignored) {
        }
    }

    public static void trackRetailShare(String sharePlatform, String type, String source) {
        try {
            JSONObject params = new JSONObject();
            params.put("retail_share_platform", sharePlatform);
            params.put("retail_content_type", type);
            params.put("retail_source", source);
            SensorsClient.get().trackRetailShare(params);
        } catch (Exception ignored) {
        }
    }

    public static void trackRetailMediaRead(String channel, String content_id, String content_type, String source) {
        try {
            JSONObject params = new JSONObject();
            params.put("retail_channel", channel);
            params.put("retail_content_id", content_id);
            params.put("retail_content_type", content_type);
            params.put("retail_source", source);
            SensorsClient.get().trackRetailRead(params);
        } catch (Exception ignored) {
        }
    }

    // ============================  旧版页面的点击/浏览 ===========================================

    // MediaClick（栏目 id）
    public static void clickWithColumnId(String media_event_value, String columnId) {
        // Column-id variants keep the id under media_column_id; this and pageWithColumnId differ
        // only in click versus page view.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            properties.put("media_column_id", columnId);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    // MediaPageView（栏目 id）
    public static void pageWithColumnId(String media_event_value, String columnId) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            properties.put("media_column_id", columnId);
            SensorsClient.get().trackPageView(properties);
        } catch (Exception ignore) {
        }
    }

    // MediaClick（内参：领域名与文章 id）
    public static void clickReferenceNameAndId(String media_event_value, String name, String id) {
        // Reference name and article id travel together; pageReferenceNameAndId builds the same
        // object as a page view.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            properties.put("media_reference_name", name);
            properties.put("media_content_id", id);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    // MediaPageView（内参：领域名与文章 id）
    public static void pageReferenceNameAndId(String media_event_value, String name, String id) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            properties.put("media_reference_name", name);
            properties.put("media_content_id", id);
            SensorsClient.get().trackPageView(properties);
        } catch (Exception ignore) {
        }
    }

    // 信息流文章点击，index 为列表中的位置
    public static void clickArticle(String media_event_value, String id, String index) {
        // index is put as a string here, whereas trackMediaRead puts media_index_number as a
        // number, so the same key can arrive with either type.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", media_event_value);
            properties.put("media_content_id", id);
            properties.put("media_index_number", index);
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    // 文章点赞/收藏
    public static void clickArticleLikeSave(String media_event_value, String id) {
        trackContentEvent(media_event_value, id);
    }

    // 发现页话题
    public static void clickDiscoverTopic(String id) {
        trackContentEvent("click_discover_topic", id);
    }

    // 快讯展开
    public static void clickFlash(String id) {
        trackFlashEvent("click_flash", id);
    }

    // Banner
    public static void clickBanner(String url) {
        trackClick("click_banner", url);
    }

    // 栏目名
    public static void clickColumnName(String name) {
        trackClick("click_column_name", name);
    }

    // 分组名
    public static void clickGroupName(String name) {
        trackClick("click_group_name", name);
    }

    // 话题名
    public static void clickMediaTopicName(String name) {
        trackClick("click_media_topic_name", name);
    }

    // 列表位置
    public static void clickIndexNumber(String index) {
        trackClick("click_index_number", index);
    }

    // 栏目推送开关，status 为 on/off
    public static void clickColumnPush(boolean open, String name) {
        // The column name uses media_value_name, the same key as the two-string trackClick, so
        // column push clicks share that field with banner and column-name clicks.
        try {
            JSONObject properties = new JSONObject();
            properties.put("media_event_value", "click_column_push");
            properties.put("media_value_name", name);
            properties.put("media_status", open ? "on" : "off");
            SensorsClient.get().trackClick(properties);
        } catch (Exception ignore) {
        }
    }

    // 订阅全部页 Banner，type 为 article/specialcolumn/url
    public static void clickSubscibeAllBanner(String id, String type) {
        // Arguments are reordered for the three-string overload: type goes to media_content_type
        // and id to media_content_id, each dropped if empty. For example (7, article) sends
        // click_subscibe_all_banner with media_content_type=article and media_content_id=7.
        trackClick("click_subscibe_all_banner", type, id);
    }

    /**
     * 评论类型转换为神策内容类型
     */
    public static String coverCommentSC(int type) {
        // Maps comment type codes to content type names: 5000 gives topic, 10 article, 20
        // flashnews. Any other code, such as 30, returns null, so callers must handle a null
        // result.
        switch (type) {
            case 5000:
                return "topic";
            case 10:
                return "article";
            case 20:
                return "flashnews";
        }
        return null;
    }

}
