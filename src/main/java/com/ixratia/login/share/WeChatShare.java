/*
 * Routes the older screens' shares through the share module's channels. Each entry point builds a
 * channel, share() turns the ShareInfo into a ShareEntity, and the channel's result is turned into
 * the WeChatShareCallback's success or failure. QQShareManager and WeiboShare also call share()
 * with their own channels, passing no callback.
 */
package com.ixratia.login.share;

import android.content.Context;

import com.ixratia.boss.module.common.share.ShareChannelType;
import com.ixratia.boss.module.common.share.bean.ShareEntity;
import com.ixratia.boss.module.common.share.channel.ShareChannel;
import com.ixratia.boss.module.common.share.channel.ShareLink;
import com.ixratia.boss.module.common.share.channel.ShareWX;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.login.callback.WeChatShareCallback;
import com.ixratia.login.entity.ShareInfo;

/**
 * The older screens' WeChat share: hands the share to the share module's WeChat channel and tells
 * the screen's callback how it ended.
 */
public class WeChatShare {
    /**
     * A single stateless instance; friends, timeline and copy use the application context.
     */
    private static final WeChatShare INSTANCE = new WeChatShare();

    public static WeChatShare getInstance() {
        return INSTANCE;
    }

    public void shareToFriends(ShareInfo info, WeChatShareCallback callback) {
        share(new ShareWX(context(), ShareChannelType.WECHAT_FRIEND), info, callback);
    }

    public void shareToTimeline(ShareInfo info, WeChatShareCallback callback) {
        share(new ShareWX(context(), ShareChannelType.WECHAT_MOMENT), info, callback);
    }

    /**
     * The copy has only a link, with empty title and text, and no callback, so its result is heard
     * by no screen.
     */
    public void shareToCopy(String url) {
        share(new ShareLink(context()), new ShareInfo("", url, ""), null);
    }

    /**
     * Status 1 is a share that went through; every other status (failed, cancelled, nothing to
     * share) is a failure.
     */
    static void share(ShareChannel channel, ShareInfo info, WeChatShareCallback callback) {
        channel.share(entity(info), (type, status) -> {
            // postShare runs on every result, even when there is no callback to tell.
            channel.postShare();
            if (callback == null) {
                return;
            }
            if (status == 1) {
                callback.onWeChatSuccess();
            } else {
                // The status goes to the callback as its decimal text: a status of 3 arrives as
                // "3".
                callback.onWeChatFailure(String.valueOf(status));
            }
        });
    }

    static ShareEntity entity(ShareInfo info) {
        // Each null field becomes an empty string, so a ShareInfo with no logo still builds an
        // entity.
        return new ShareEntity.ShareEntityBuilder()
                .title(text(info.title))
                .url(text(info.url))
                .description(text(info.text))
                .imgUrl(text(info.logoUrl))
                .build();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * The application context from AndroidUtils, rather than any activity.
     */
    static Context context() {
        return AndroidUtils.getContext();
    }
}
