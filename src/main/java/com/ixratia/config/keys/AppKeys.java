/*
 * Holds the string names under which the app saves and looks up values, grouped by area: debug
 * switches, reading settings, user identity, push and collect reminder timing, image and memory
 * flags, theme, user profile and app configuration. Callers pass these names to key-value stores;
 * UrlConfig, for one, reads debugJavaTest from MmkvStore with 50 as the default. A constant is
 * only a label, so stored data lives under the string value, not under the Java identifier.
 */
package com.ixratia.config.keys;

/**
 * Every field is a public static final String literal, so Java inlines it at each use; changing a
 * value needs the callers recompiled, and anything already saved under the old string is no longer
 * found under the new one.
 */
public class AppKeys {

    public static final String debugH5 = "debug_h5";

    public static final String debugBaseKey = "debug_base_key";
    public static final String debugRongKey = "debug_rong_key";
    /**
     * java动态切环境
     */
    public static final String debugJavaTest = "debug_java_test";

    public static final String dictVersion = "dict_version";
    // 有道code
    public static final String youDaoCode = "you_dao_code";
    // 详情文字大小
    public static final String newsDetailFont = "news_detail_font";
    // 用户id
    public static final String userId = "USER_ID";

    public static final String userToken = "USER_TOKEN";
    /**
     * 推送 id
     */
    public static final String notificationPushId = "notification_push_id";

    public static final String personalMsgEnableComment = "personal_msg_enable_comment";
    // 搜索界面 完成搜索通知
    public static final String searchCompleteEvent = "search_complete_event";


    public static final String todayClickMeTab = "TODAY_CLICK_ME_TAB";

    /*****************************  推送相关  ********************************/

    // 推送开启间隔
    public static final String pushNotifyInterval = "key_push_notify_interval";

    // 收藏开启间隔
    public static final String collectNotifyInterval = "key_collect_notify_interval";

    // 推送最后显示的时间
    public static final String pushNotifyShowTime = "key_push_notify_show_time";

    // 收藏最后显示的时间
    public static final String collectNotifyShowTime = "key_collect_notify_show_time";

    // 是否开启图片尺寸优化
    public static final String imageSizeOptimize = "image_size_optimize";

    // 是否开启图片地址优化
    public static final String imageUrlOptimize = "image_url_optimize";

    // 是否开启内存检测
    public static final String memoryCheck = "memory_check";

    // 用户协议跳转地址
    public static final String userAgreementLink = "user_agreement_link";


    /**
     * 主题信息
     */
    public static final String themeInfo = "theme_info";


    ///////////////////////////////////////////////////////////////////////////
    // 用户相关
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 用户基本信息
     */
    public static final String userBaseInfo = "USER_BASE_INFO";

    /**
     * 用户绑定信息
     */
    public static final String userBindInfo = "USER_BIND_INFO";

    /**
     * APP 配置信息
     */
    public static final String appConfig = "app_config";
}
