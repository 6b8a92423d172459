/*
 * Int constants that name app events, grouped loosely by feature. The nested classes Me, Home and
 * UserLoginTran hold further groups, which are reached through the outer name. Every value here
 * differs from every other, so a code alone tells its event apart.
 */
package com.ixratia.boss.entity;

public class MessageEventCode {
    public static final int WEB_PIC_CHOOSE_F = 2001; // 图片选择，单选
    public static final int WEB_PIC_CHOOSE_C = 2002; // 图片选择，相机
    /**
     * This is one above INVEST_DETAIL_PRAISE, and both carry the same label, so only the number
     * separates them.
     */
    public static final int INVEST_COMMENT = 8001; // 投资点赞评论
    public static final int INVEST_DETAIL_PRAISE = 8000; // 投资点赞评论
    public static final int APPCONFIG_COMPLETE = 8500;
    public static final int WXENTRYACTIVITY_LISTENER = 8501;

    public static final int COMMENT_ADD = 8400; // 评论

    public static final int COMMENT_DEL = 8401; // 删除评论

    public static final int COMMENT_PRAISE = 8402; // 点击赞

    /** 点击消息列表 */
    public static final int CLICK_ME_FRAGMENT = 1060;
    /** 判断判断登录后是获取商城地址 */
    public static final int GET_JS_INFO = 1040;

    public static final int SEARCH_KEYWORD_UPDATE = 7109;
    public static final int SHARE_REFRESH = 1067;
    public static final int REFRESH_HOME_LIST = 1077;

    /** 更新个人设置信息 */
    public static final int UPDATE_PERSONAL_INFO = 1074;
    public static final int ACTION_FEED_REFRESH_MAIN = 5003;
    public static final int SHOW_FOCUS_LIST_FRAGMENT = 1076;
    public static final int UPDATE_FAVORITE_LIST = 1075;

    /**
     * Nested classes only add a name prefix, as in MessageEventCode.Home.JUMP_CHANNEL, and their
     * values share one number space with the outer constants.
     */
    public static class Me {
        public static final int USER_INFO_UPDATE = 5000; // 用户信息更新
    }

    public static class Subscribe {
    }

    /**
     * 10002 is skipped; JUMP_CHANNEL is 10003.
     */
    public static class Home {
        public static final int RECOMMEND_FLOAT_DIALOG_SHOW = 10000;// 显示推荐关注弹窗
        public static final int RECOMMEND_FLOAT_DIALOG_HIDE = 10001;// 隐藏推荐关注弹窗
        public static final int JUMP_CHANNEL = 10003;// 跳转首页tab
    }

    /* 用户登录体系 */
    public static class UserLoginTran {
        public static final int USER_LOGIN_SUCCESSFUL = 1010; // 登录成功
        public static final int USER_LOGOUT_SUCCESSFUL = 1020; // 登出成功
    }
}
