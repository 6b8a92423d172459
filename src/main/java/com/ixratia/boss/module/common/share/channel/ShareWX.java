/*
 * Shares to WeChat through the open SDK's IWXAPI, created from the application context. doShare
 * checks that WeChat is installed, then on a new thread builds a WXMediaMessage and sends it with
 * sendReq. The message is either a local image or a music, video or webpage card with a thumbnail.
 * WeChat's answer arrives later as an EventBus MessageEvent, which onEvent turns into a result.
 * preShare registers for that event and postShare unregisters, so results reach the listener only
 * between those calls. shareWXImage is a separate path for remote images, and registerToWX
 * registers the app id at the application level.
 */
package com.ixratia.boss.module.common.share.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.ixratia.boss.R;
import com.ixratia.boss.app.KrApplication;
import com.ixratia.boss.entity.MessageEvent;
import com.ixratia.boss.entity.MessageEventCode;
import com.ixratia.boss.module.common.share.ShareResultListener;
import com.ixratia.boss.module.common.share.image.BitmapSaver;
import com.ixratia.boss.module.common.share.image.ShareHelper;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ImageUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ShareWX extends ShareChannel {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Thumbnail budget: bitmaps above this many KB are scaled down before sending.
     */
    private static final int MAX_IMAGE_KB = 32;//32Kb

    private IWXAPI api;
    /**
     * Channel code for results, mapped to a WeChat scene by ShareHelper.getWeChatType. The
     * one-argument constructor leaves it 0 until updateChannel sets it.
     */
    private int shareScene;

    public ShareWX(Context context, int shareScene) {
        super(context.getApplicationContext());
        this.shareScene = shareScene;
        api = WXAPIFactory.createWXAPI(this.context, APP_ID);
    }

    public ShareWX(Context context) {
        super(context.getApplicationContext());
        api = WXAPIFactory.createWXAPI(this.context, APP_ID);
    }

    @Override
    public void preShare() {
        registerEventBus();
    }

    @Override
    public void postShare() {
        unregisterEventBus();
    }

    @Override void doShare() {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showMessage(R.string.sdk_app_not_install_wx);
            listener.onShare(shareScene, 2);
            return;
        }

        // Work done on the new thread is not covered by this catch; the chain's error handler is
        // handleWxError.
        try {
            Observable.just(0)
                .subscribeOn(Schedulers.newThread())
                .subscribe(this::sendMessage, this::handleWxError);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the worker thread. It reports 4 for a null entity and 2 when no message can be
     * built. After sendReq nothing is reported here, because the result comes through onEvent.
     */
    private void sendMessage(Integer ignored) {
        if (listener == null) return;

        if (entity == null) {
            listener.onShare(shareScene, 4);
            return;
        }

        final WXMediaMessage message = buildMessage(entity.isImg());

        if (message == null) {
            listener.onShare(shareScene, 2);
            return;
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag is the entity's share type plus the current millis, e.g. a type "web" at millis
        // 5000 gives "web5000".
        req.transaction = appendTimestamp(ShareHelper.getShareType(entity));
        req.message = message;
        req.scene = ShareHelper.getWeChatType(shareScene);

        api.sendReq(req);
    }

    private void handleWxError(Throwable error) {
        if (listener == null) return;
        listener.onShare(shareScene, 2);
    }

    @WorkerThread
    private WXMediaMessage buildMessage(boolean isImage) {
        WXMediaMessage message;

        if (isImage) {
            final String imgPath = entity.getImgPath();
            if (!new File(imgPath).exists()) {
                return null;
            }

            final Bitmap bitmap = getWXBitmap(entity.getImgPath());
            if (bitmap == null) {
                return null;
            }

            final WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(imgPath);

            message = new WXMediaMessage();
            message.mediaObject = imageObject;
            message.thumbData = BitmapSaver.bmpToByteArray(bitmap, true);
        } else {
            final Bitmap bitmap;
            // Set only for the locally decoded fallback drawable, so a bitmap from ImageLoader is
            // passed with false.
            boolean needRecycle = false;
            final Bitmap remote = getWXBitmap(null);
            if (remote == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.push);
                needRecycle = true;
            } else {
                bitmap = remote;
            }

            if (bitmap == null) {
                return null;
            }

            WXMediaMessage.IMediaObject mediaObject;
            final String type = entity.getType();
            // "audio" builds a music object with the page and media URLs, "video" a video object,
            // and anything else, including null, a webpage object.
            if ("audio".equals(type)) {
                WXMusicObject wxMusicObject = new WXMusicObject();
                wxMusicObject.musicUrl = entity.getUrl();
                wxMusicObject.musicDataUrl = entity.getMediaUrl();
                mediaObject = wxMusicObject;
            } else if ("video".equals(type)) {
                WXVideoObject videoObject = new WXVideoObject();
                videoObject.videoUrl = entity.getUrl();
                mediaObject = videoObject;
            } else {
                WXWebpageObject wxPageObject = new WXWebpageObject();
                wxPageObject.webpageUrl = entity.getUrl();
                mediaObject = wxPageObject;
            }

            message = new WXMediaMessage(mediaObject);
            message.title = entity.getTitle();
            message.description = entity.getDescription();
            message.thumbData = BitmapSaver.bmpToByteArray(bitmap, needRecycle);
        }

        return message;
    }

    @WorkerThread
    public Bitmap getWXBitmap(String localPath) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(localPath)) {
            try {
                bitmap = ImageLoader.instance().disImagePicUtilGet(context,
                    entity.getImgUrl(), THUMB_SIZE, THUMB_SIZE);
            } catch (InterruptedException | ExecutionException | TimeoutException ignore) {
                // ignored
            }
        } else {
            try {
                bitmap = BitmapFactory.decodeFile(localPath);
            } catch (OutOfMemoryError ignore) {
                // ignored
            }
        }

        if (bitmap != null) {
            if (bitmap.getRowBytes() * bitmap.getHeight() / 1024 > MAX_IMAGE_KB) {
                bitmap = ImageUtils.scaleBitmap(bitmap, SCALE_SIZE, SCALE_SIZE);
            }
        }
        return bitmap;
    }

    /**
     * EventBus throws when the same subscriber registers twice; swallowing that keeps repeated
     * preShare calls from failing.
     */
    private void registerEventBus() {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ignore) {
            // ignore
        }
    }

    private void unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignore) {
            // ignore
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event != null && event.values instanceof Integer
            && event.MessageEventCode == MessageEventCode.WXENTRYACTIVITY_LISTENER) {
            // WeChat response code: 0 success, -2 cancelled, anything else failed
            int respCode = (int) event.values;
            if (listener != null) {
                int result = 1;
                if (respCode == -2) {
                    result = 3;
                } else if (respCode != 0) {
                    result = 2;
                }

                listener.onShare(shareScene, result);
            }
        }
    }

    /**
     * The only way, besides share(), to set the listener, which shareWXImage needs.
     */
    public ShareWX setListener(ShareResultListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Sends a remote image directly, bypassing share(): there is no entity, no install check and
     * no preShare. The listener must be set first through setListener, otherwise shareImage
     * returns silently.
     */
    public void shareWXImage(String imgSrc) {
        Observable.just(0)
            .subscribeOn(Schedulers.newThread())
            .subscribe(o -> this.shareImage(imgSrc, o), this::handleError);
    }

    private void shareImage(String imgSrc, Integer ignored) {
        if (listener == null) return;

        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.instance().disImagePicUtil(context, imgSrc, Integer.MIN_VALUE, Integer.MIN_VALUE);
        } catch (InterruptedException | ExecutionException ignore) {
            // ignore
        }
        // A failed load reports result 2.
        if (bitmap == null) {
            listener.onShare(shareScene, 2);
            return;
        }
        // The image object is built from the full bitmap before scaling, so only the thumbnail
        // uses the scaled copy.
        WXImageObject imageObject = new WXImageObject(bitmap);
        if (bitmap.getRowBytes() * bitmap.getHeight() / 1024 > MAX_IMAGE_KB) {
            bitmap = ImageUtils.scaleBitmap(bitmap, SCALE_SIZE, SCALE_SIZE);
        }
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        mediaMessage.thumbData = BitmapSaver.bmpToByteArray(bitmap, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("img");
        req.message = mediaMessage;
        req.scene = ShareHelper.getWeChatType(shareScene);
        api.sendReq(req);
    }

    private void handleError(Throwable e) {
        if (listener == null) return;
        listener.onShare(shareScene, 2);
    }

    /**
     * Changes the channel code used for later results and for the scene mapping.
     */
    public void updateChannel(int type) {
        this.shareScene = type;
    }

    /**
     * Registers the app id with WeChat immediately, and again whenever WeChat broadcasts
     * ACTION_REFRESH_WXAPP. The receiver is registered on the application and never unregistered
     * here.
     */
    public static void registerToWX() {
        final IWXAPI api = WXAPIFactory
            .createWXAPI(KrApplication.getBaseApplication(), ShareWX.APP_ID, true);
        api.registerApp(ShareWX.APP_ID);
        KrApplication.getBaseApplication().registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                api.registerApp(ShareWX.APP_ID);
            }
        }, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));
    }
}
