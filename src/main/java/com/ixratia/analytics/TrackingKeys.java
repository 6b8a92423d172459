/*
 * Holds string constants used as analytics event names, property keys and property values. Nothing
 * here runs or sends data. Because they are interface fields they are implicitly public static
 * final, so any class can read them, and a class that implements the interface can use them
 * without qualification. Event names in the EVENT_ and RETAIL_ groups are PascalCase, while most
 * keys and values are lower snake_case, and a few labels are Chinese text. Several constants hold
 * the same string, so code that compares values cannot tell which constant produced them.
 */
package com.ixratia.analytics;

/**
 * 统计使用的事件及属性标签
 */
public interface TrackingKeys {
    /**
     * 内容类型
     */
    String ARTICLE_TYPE = "article";
    /**
     * These values share the content-type heading with ARTICLE_TYPE. Some reappear under section
     * and source names with identical strings, so equals() cannot tell which constant was used.
     */
    String VIDEO_TYPE = "video";
    /**
     * FLASHNEWS_TYPE holds the same "flashnews" as FLASHNEWS_SOURCE and FLASHNEWS_SECTION.
     */
    String FLASHNEWS_TYPE = "flashnews";
    String INVESTORNEWS_TYPE = "investornews";
    String AUDIO_TYPE = "audio";
    String DISCUSSION_TYPE = "discussion";
    String VOTE_TYPE = "vote";
    String TOPIC_TYPE = "topic";
    String COMMENT_TYPE = "comment";
    String WRITER_TYPE = "writer";
    String ALBUM_TYPE = "album";

    /**
     * 分享至
     */
    String MEDIA_CONTENT_SHARETO = "media_content_shareto";
    /**
     * 微信好友分享
     */
    String WECHAT_FRIEND_SHARE = "wechatfriend";
    /**
     * 朋友圈分享
     */
    String WECHAT_MOMENT_SHARE = "wechatmoment";
    /**
     * QQ好友分享
     */
    String QQ_FRIEND_SHARE = "qqfriend";
    /**
     * QQ空间分享
     */
    String QZONE_SHARE = "qzone";
    /**
     * 微博分享
     */
    String WEIBO_SHARE = "weibo";
    /**
     * 有道云笔记分享
     */
    String YOUDAOYUN_SHARE = "youdaoyun";
    /**
     * 复制链接分享
     */
    String COPY_LINK_SHARE = "copylink";
    /**
     * 更多分享
     */
    String MORE_SHARE = "more";
    /**
     * APP_SOURCE holds the same "app" as APP_NAME in the device-property group, though the two sit
     * under different headings.
     */
    String APP_SOURCE = "app";
    /**
     * 文章快讯ID
     */
    String MEDIA_FLASH_ID = "media_flash_id";
    /**
     * "article" is also held by ARTICLE_TYPE, ARTICLE_CONTENT_TYPE and ARTICLE_SECTION. Changing
     * one of the four leaves the others on the old value.
     */
    String ARTICLE_PAGE_TYPE = "article";
    /**
     * SEARCH_RESULT has the same value as SEARCH_RESULT_SOURCE, while SEARCH_RESULT_EMPTY is a
     * separate string.
     */
    String SEARCH_COMPLETE_KEYWORD = "search_complete_keyword";
    String SEARCH_RESULT = "search_result";
    /**
     * 栏目名称
     */
    String COLUMN_NAME = "columnname";
    String APP_CHANNEL = "app_channel";
    /**
     * 点击统计
     */
    String CLICK_ARTICLE_TOPIC = "click_article_topic";
    /**
     * Every click key in this group starts with click_article_, and the moremenu pair splits
     * friend and moments into separate keys.
     */
    String CLICK_ARTICLE_RELATED = "click_article_relatedarticle";
    String CLICK_ARTICLE_WRITER = "click_article_writer";
    String CLICK_ARTICLE_MORE_FRIEND = "click_article_moremenufriend";
    String CLICK_ARTICLE_MORE_MOMENTS = "click_article_moremenumoments";

    String MEDIA_CONTENT = "media_content";
    String AUDIO_COLUMN = "audiocolumn";
    String ACTIVITY = "activity";
    /**
     * 评论弹框
     */
    String PAGE_COMMENT_POPUPBOX = "page_commentpopupbox";
    /**
     * Each popup answer and each sign choice has its own key, instead of sharing one key with
     * different values.
     */
    String CLICK_COMMENT_NO = "click_comment_no";
    String CLICK_COMMENT_YES = "click_comment_yes";
    String CLICK_SIGN_CLOSE = "click_sign_close";
    String CLICK_SIGN_IN = "click_sign_in";

    /**
     * 栏目类型
     */
    String MEDIA_COLUMN_TYPE = "media_columnname_type";
    /**
     * 查看时长
     */
    String TIME = "time";
    /**
     * 相关推荐
     */
    String RELATED = "related";
    /**
     * 搜索结果为空
     */
    String SEARCH_RESULT_EMPTY = "search_result_empty";
    /**
     * 搜索范畴标签
     */
    String SEARCH_SCOPE_FLASH = "搜索_快讯";
    /**
     * Unlike the ASCII snake_case elsewhere, these scope labels are Chinese text joined by an
     * underscore, so any comparison must match those characters exactly.
     */
    String SEARCH_SCOPE_TOPIC = "搜索_专题";
    String SEARCH_SCOPE_ALL = "搜索_综合";
    String SEARCH_SCOPE_ARTICLE = "搜索_文章";
    /**
     * MEDIA_EVENT_VIEW and MEDIA_EVENT_CLICK share the media_event_ prefix with MEDIA_EVENT_VALUE
     * further down.
     */
    String MEDIA_EVENT_VIEW = "media_event_view";
    String MEDIA_EVENT_CLICK = "media_event_click";
    /**
     * 评论类型
     */
    String MEDIA_COMMENT_TYPE = "media_comment_type";
    String CLICK_CONTENT_BOTTOM = "click_content_bottom";
    String CLICK_CONTENT_LIST = "click_content_list";
    String CLICK_COMMENT_SECOND = "click_comment_2st";
    /**
     * 评论更多
     */
    String CLICK_COMMENT_MORE = "click_comment_more";
    /**
     * 刷新加载
     */
    String REFRESH_ACTION = "refresh";
    /**
     * PULL_UP shares "pullup" with PULL_UP_ALT, and REFRESH_ACTION shares "refresh" with REFRESH.
     */
    String PULL_UP = "pullup";
    String SUCCESS = "success";
    /**
     * FALSE_FLAG holds the text "false", not a boolean, so it has to be compared as a string.
     */
    String FALSE_FLAG = "false";
    String PAGE_WITHDRAW_DIALOG = "page_withdrawcashdialog";
    /**
     * 弹窗
     */
    String POPUPBOX = "popupbox";
    /**
     * 推送
     */
    String PUSH = "push";
    /**
     * 内容来源
     */
    String MEDIA_SOURCE = "media_source";
    /**
     * FLASHNEWS_SOURCE repeats FLASHNEWS_TYPE's value. H5 is upper case, so it differs from
     * OTHER_H5 and from a lower-case "h5" in any case-sensitive check.
     */
    String FLASHNEWS_SOURCE = "flashnews";
    String H5 = "H5";
    String DESKTOP = "desktop";
    /**
     * 搜索结果
     */
    String SEARCH_RESULT_SOURCE = "search_result";
    /**
     * SEARCH is "search", which is distinct from SEARCH_RESULT_SOURCE, whose value equals
     * SEARCH_RESULT.
     */
    String SEARCH = "search";
    /**
     * 我的收藏
     */
    String FAVOURITE = "favourite";
    /**
     * 频道
     */
    String CHANNEL = "channel";
    /**
     * 投资者
     */
    String INVESTOR = "investor";
    /**
     * 收藏添加，取消，删除
     */
    String ADD = "add";
    String CANCEL = "cancel";
    String DELETE = "delete";
    /**
     * 内容状态
     */
    String MEDIA_STATUS = "media_status";
    String AD = "ad";
    String PAGE_INVESTOR = "page_investor";
    String BANNER = "banner";
    /**
     * 评论统计
     */
    String CLICK_COMMENT_FIRST = "click_comment_1st";
    /**
     * The comment-level keys use "1st" and "2st" as level markers, and the same markers recur in
     * CLICK_COMMENT_SECOND and in the click_comment user and text keys below.
     */
    String CLICK_COMMENT_REPLY = "click_comment_reply";
    String CLICK_POPUP_REPLY = "click_popup_reply";
    String MEDIA_USER_ID = "media_user_id";
    /**
     * 历史搜索词
     */
    String QUERY_HISTORY = "query_history";
    /**
     * 热门搜索词
     */
    String QUERY_HOT = "query_hot";
    /**
     * OTHER_H5 uses the camelCase "otherH5", unlike the snake_case strings around it.
     */
    String OTHER_H5 = "otherH5";
    /**
     * 内容详情页
     */
    String CONTENT_DETAILS = "contentdetails";
    /**
     * 评论弹窗操作
     */
    String CLICK_POPUP_COPY = "click_popup_copy";
    String CLICK_POPUP_REPORT = "click_popup_report";
    String CLICK_POPUP_DELETE = "click_popup_delete";
    /**
     * 评论列表
     */
    String COMMENT_LIST = "commentlist";
    /**
     * 评论详情
     */
    String COMMENT_DETAILS = "commentdetails";
    /**
     * COMMENT_SOURCE repeats COMMENT_TYPE's "comment". CONTENT_DETAILS_TOP and
     * CONTENT_DETAILS_BOTTOM are repeated by the _ALT constants further down.
     */
    String COMMENT_SOURCE = "comment";
    String CONTENT_DETAILS_TOP = "contentdetails_top";
    String CONTENT_DETAILS_BOTTOM = "contentdetails_bottom";
    /**
     * IR
     */
    String CLICK_INVESTOR_TEXT_ALL = "click_investor_textall";
    String CLICK_INVESTOR_TEXT = "click_investor_text";
    String CLICK_INVESTOR_URL = "click_investor_url";
    String CLICK_INVESTOR_IMAGE = "click_investor_image";
    /**
     * 通用属性字段
     */
    String IS_LOGIN = "is_login";

    /**
     * 设备通用属性
     */
    String DEVICE_ID = "device_id";
    /**
     * APP_NAME is "app", the same value as APP_SOURCE.
     */
    String IMEI = "imei";
    String APP_NAME = "app";

    /**
     * 自定义事件
     */
    String EVENT_APP_LAUNCH = "MediaAppLaunch";
    /**
     * Event names are PascalCase with a Media prefix, unlike the snake_case keys and values
     * elsewhere in this interface.
     */
    String EVENT_PAGE_VIEW = "MediaPageView";
    String EVENT_CLICK = "MediaClick";
    String EVENT_SEARCH = "MediaSearch";
    String EVENT_READ = "MediaRead";
    String EVENT_READ_LIST = "MediaReadList";
    String EVENT_FOLLOW = "MediaFollow";
    String EVENT_FAVOURITE = "MediaFavourite";
    String EVENT_COMMENT = "MediaComment";
    String EVENT_LIKE = "MediaLike";
    String EVENT_SHARE = "MediaShare";
    String EVENT_DURATION = "MediaDuration";

    /**
     * 零售 IR 自定义事件
     */
    String RETAIL_APP_LAUNCH = "LingShouLaoBanNeiCanAppLaunch";
    /**
     * The four IR events share the RetailBossIR prefix, but RETAIL_APP_LAUNCH above uses a
     * different prefix, so a filter on RetailBossIR would not match it.
     */
    String RETAIL_IR_PAGE_VIEW = "RetailBossIRPageView";
    String RETAIL_IR_READ_LIST = "RetailBossIRReadList";
    String RETAIL_IR_READ = "RetailBossIRRead";
    String RETAIL_IR_CLICK = "RetailBossIRClick";
    String RETAIL_IR_SHARE = "RetailBossIRShare";


    /**
     * ARTICLE_CONTENT_TYPE is a fourth name for "article", alongside ARTICLE_TYPE,
     * ARTICLE_PAGE_TYPE and ARTICLE_SECTION.
     */
    String ARTICLE_CONTENT_TYPE = "article";
    String MEDIA_EVENT_VALUE = "media_event_value";
    String MEDIA_INDEX_NUMBER = "media_index_number";
    String MEDIA_VALUE_NAME = "media_value_name";
    String MEDIA_CONTENT_ID = "media_content_id";
    String MEDIA_COMMENT_ID = "media_comment_id";
    String MEDIA_CONTENT_TYPE = "media_content_type";


    String PAGE_TOPIC = "page_topic";
    String PAGE_THEME = "page_theme";
    /**
     * The LABEL_ values are Chinese text, unlike PAGE_TOPIC and PAGE_THEME just above.
     */
    String LABEL_TOPIC = "专题";
    String LABEL_DISCOVER = "发现";
    /**
     * IR
     */
    String CLICK_RETAIL_ADDS = "click_retailadds";
    String CLICK_SEARCH = "click_search";
    String CLICK_FLASHNEWS_ALL = "click_flashnewsall";
    String CLICK_INVESTOR_COMMENT = "click_investor_comment";
    /**
     * 评论列表 内容详情
     */
    String CLICK_COMMENT_FIRST_USER = "click_comment_1st_user";
    String CLICK_COMMENT_SECOND_USER = "click_comment_2st_user";
    String CLICK_COMMENT_FIRST_ALL_TEXT = "click_comment_1st_alltext";
    String CLICK_COMMENT_FIRST_TEXT = "click_comment_1st_text";
    String CLICK_COMMENT_SECOND_ALL_TEXT = "click_comment_2st_alltext";
    String CLICK_COMMENT_SECOND_TEXT = "click_comment_2st_text";
    String COMMENT_FIRST = "comment_1st";
    String COMMENT_SECOND = "comment_2st";
    /**
     * CONTENT_DETAILS_BOTTOM_ALT equals CONTENT_DETAILS_BOTTOM. Editing only one of them would
     * split a single value into two.
     */
    String CONTENT_DETAILS_BOTTOM_ALT = "contentdetails_bottom";
    String CONTENT_DETAILS_COMMENT = "contentdetails_comment";
    String COMMENT_LIST_BOTTOM = "commentlist_bottom";
    String COMMENT_LIST_COMMENT = "commentlist_comment";
    String COMMENT_DETAILS_BOTTOM = "commentdetails_bottom";
    String COMMENT_DETAILS_COMMENT = "commentdetails_comment";
    /**
     * media_section
     */
    String ARTICLE_SECTION = "article";
    /**
     * The section values repeat the type values: FLASHNEWS_SECTION, INVESTORNEWS_SECTION and
     * WRITER_SECTION match FLASHNEWS_TYPE, INVESTORNEWS_TYPE and WRITER_TYPE, and ARTICLE_SECTION
     * matches ARTICLE_TYPE.
     */
    String FLASHNEWS_SECTION = "flashnews";
    String INVESTORNEWS_SECTION = "investornews";
    String OTHER = "other";
    /**
     * CONTENT_DETAILS_TOP_ALT holds the same value as CONTENT_DETAILS_TOP.
     */
    String CONTENT_DETAILS_TOP_ALT = "contentdetails_top";
    String FLASHNEWS_FEED = "flashnewsfeed";
    String WRITER_SECTION = "writer";
    String THEME = "theme";
    String USER = "user";
    String SEARCH_SOURCE = "search_source";
    String QUERY_INPUT = "query_input";

    /**
     * 我的页面
     */
    String FIRST_USE_APP_TIME = "information_user_first_use_app_time";
    String CLICK_ME_MINE = "click_me_mine";
    String CLICK_ME_CONTRIBUTE = "click_me_contribute";
    String CLICK_ME_REPORT = "click_me_report";

    /**
     * 图片
     */
    String CLICK_ARTICLE_IMAGE = "click_article_image";
    String CLICK_ARTICLE_IMAGE_SLIDE = "click_articleimage_slide";
    String CLICK_ARTICLE_IMAGE_DOWNLOAD = "click_articleimage_download";
    String AUTHORIZATION_PUSH = "authorization_push";
    String USER_PROTOCOL = "userprotocol";
    /**
     * 上下拉刷新
     */
    String CLOSE = "close";
    /**
     * REFRESH holds the same "refresh" as REFRESH_ACTION.
     */
    String OPEN = "open";
    String REFRESH = "refresh";
    /**
     * 按钮点击处的Media_type
     */
    String MEDIA_TYPE = "media_type";
    /**
     * Banner
     */
    String BANNER_CHANNEL = "banner_channel";
    String BANNER_ME = "bannner_me";

    /**
     * 投递资讯
     */
    String PAGE_RETAIL_CLUB = "page_retailclub";
    /**
     * PULL_UP_ALT holds the same "pullup" as PULL_UP.
     */
    String PULL_UP_ALT = "pullup";
    String CLICK_RETAIL_CLUB_PUT = "click_retailclub_put";

    /**
     * 评论及其列表详情
     */
    String CLICK_AREA = "click_area";
    String COMMENT_CONTENT = "comment_content";
    String COMMENT_REPLY = "comment_reply";
    String COMMENT_ID = "comment_id";

    /**
     * Retail
     */
    String RETAIL_NEWS = "retailnews";
    String RETAIL_CLUB = "retailclub";
    String RETAIL_NEWS_DETAILS = "retailnewsdetails";
    /**
     * These profile keys share the information_ prefix with FIRST_USE_APP_TIME.
     */
    String BASIC_GENDER = "information_basic_gender";
    String BASIC_BIRTHDATE = "information_basic_birthdate";
    String JOB_POSITION = "information_job_position";
    String JOB_INDUSTRY = "information_job_industry";
    String PUSH_STATUS = "push_status";
    String SHARE_PLATFORM = "share_platform";
    String PAGE_LOGIN = "page_login";

    /**
     * 页面
     */
    String PAGE_HOME = "page_home";
    /**
     * Every PAGE_ constant in this interface holds a value starting with page_, including
     * PAGE_LOGIN, PAGE_MALL and PAGE_HOME_POPUPBOX.
     */
    String PAGE_SEARCH = "page_search";
    String PAGE_SEARCH_COMPLETE = "page_search_complete";
    String PAGE_ME = "page_me";
    String PAGE_PUSH_ARRIVE = "page_push_arrive";
    String PAGE_ACTIVITY_SHOW = "page_activityshow";

    String CLICK_CONTENT_SHARE = "click_content_share";
    /**
     * Share clicks get one key for each list page and WeChat target pair, rather than one key with
     * the page and target as values.
     */
    String CLICK_SUBSCRIBED_LIST_WECHAT_FRIEND = "click_subscribedcolumnarticlelist_wechatfriendshare";
    String CLICK_SUBSCRIBED_LIST_WECHAT_MOMENTS = "click_subscribedcolumnarticlelist_wechatmomentsshare";
    String CLICK_SPECIAL_COLUMN_WECHAT_FRIEND = "click_specialcolumndetails_wechatfriendshare";
    String CLICK_SPECIAL_COLUMN_WECHAT_MOMENTS = "click_specialcolumndetails_wechatmomentsshare";
    String CLICK_FLASH_COMMENT = "click_flash_comment";
    String CLICK_FLASH_WECHAT_FRIEND = "click_flash_wechatfriendshare";
    String CLICK_FLASH_WECHAT_MOMENTS = "click_flash_wechatmomentsshare";

    String CLICK_HOME_POPUPBOX = "click_homepopupbox";

    /**
     * 我的页面点击
     */
    String CLICK_ME_FAVOURITE = "click_me_favourite";
    String CLICK_ME_READ_HISTORY = "click_me_readhistory";
    String CLICK_ME_COMMENT = "click_me_comment";
    String CLICK_ME_SETTING = "click_me_setting";
    String CLICK_ME_FEEDBACK = "click_me_feedback";
    String CLICK_FIRST_COMMENT = "click_1st_comment";
    String CLICK_COPY_COMMENT = "click_copy_comment";

    /**
     * 商城点击事件
     */
    String PAGE_MALL = "page_mall";
    String CLICK_MALL_SIGN = "click_mall_sign";
    /**
     * 首页弹窗
     */
    String PAGE_HOME_POPUPBOX = "page_homepopupbox";
    String POPUPBOX_TYPE = "popupbox_type";
    String UPGRADE = "upgrade";
}
