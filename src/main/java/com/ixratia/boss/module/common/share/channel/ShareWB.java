/*
 * Shares to Weibo through the Sina SDK's WbShareHandler, which is registered at construction
 * against the Activity context. doShare checks that Weibo is installed, then on a new thread
 * builds a WeiboMultiMessage and passes it to the handler; errors in that chain report failure.
 * Image entities send the local file's bitmap with optional title-and-URL text. Other entities
 * send a webpage card with a remote thumbnail, falling back to plain text. Every result uses
 * channel code 4.
 */
package com.ixratia.boss.module.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ImageUtils;
import com.ixratia.boss.utils.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ShareWB extends ShareChannel {
    private static final String APP_ID = "YOUR_WEIBO_APP_KEY";
    private static final int MAX_IMAGE_KB = 32;//32Kb
    private static final int MAX_BUFFER_KB = 2048;//2M
    /**
     * Exposed by getShareHandler. shareMessage never reports success itself, only failure (2) or a
     * missing entity (4).
     */
    private WbShareHandler shareHandler;

    public ShareWB(Context context) {
        super(context);
        boolean isActivity = context instanceof Activity;
        // The context must be an Activity: for any other context this cast throws
        // ClassCastException.
        shareHandler = new WbShareHandler((Activity) this.context);
        shareHandler.registerApp();
    }

    @Override void doShare() {
        if (!WbSdk.isWbInstall(context)) {
            ToastUtils.showMessage(R.string.sdk_app_not_install_weibo);
            listener.onShare(4, 2);
            return;
        }

        // The dummy value only moves message building, which may decode files and load remote
        // images, off the calling thread. There is no observeOn, so shareMessage and the handler
        // call also run on that new thread.
        Observable.just(0)
            .subscribeOn(Schedulers.newThread())
            .subscribe(this::shareMessage, this::handleError);
    }

    private void shareMessage(Integer ignored) {
        if (listener == null) return;

        if (entity == null) {
            listener.onShare(4, 4);
            return;
        }

        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be Activity");
        }

        final WeiboMultiMessage message = buildMessage(entity.isImg());

        if (message == null) {
            listener.onShare(4, 2);
            return;
        }

        shareHandler.shareMessage(message, false);
    }

    private void handleError(Throwable error) {
        if (listener == null) return;
        listener.onShare(4, 2);
    }

    @WorkerThread
    private WeiboMultiMessage buildMessage(boolean isImage) {
        // Returns null only in the image branch, when the file is missing or cannot be decoded;
        // the non-image branch always returns a message, degrading to text where needed.
        WeiboMultiMessage message;

        if (isImage) {
            final String imgPath = entity.getImgPath();
            if (!new File(imgPath).exists()) {
                return null;
            }

            final Bitmap bitmap = decodeBitmap(entity.getImgPath());
            if (bitmap == null) {
                return null;
            }

            message = new WeiboMultiMessage();

            final String title = entity.getRawTitle();
            final String url = entity.getUrl();
            // Text is attached when either the title or the URL is non-empty.
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(url)) {
                message.mediaObject = buildTextObject(title, url);
            }

            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            message.imageObject = imageObject;
            bitmap.recycle();
        } else {
            // 处理一下视频/音频/文章都分享到文章这里
            message = new WeiboMultiMessage();

            // With no image URL, or a from value of 20, the share becomes plain title-and-URL text
            // instead of a webpage card.
            if (TextUtils.isEmpty(entity.getImgUrl()) || entity.getFrom() == 20) {
                message.mediaObject = buildTextObject(entity.getRawTitle(), entity.getUrl());
                return message;
            }

            WebpageObject mediaObject = new WebpageObject();
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = entity.getRawTitle();
            mediaObject.description = entity.getDescription();
            mediaObject.defaultText = entity.getDescription();
            mediaObject.actionUrl = entity.getUrl();
            message.mediaObject = mediaObject;

            // A failed thumbnail load replaces the webpage object built above with text.
            Bitmap bmp = loadThumbBitmap();
            if (bmp == null) {
                message.mediaObject = buildTextObject(entity.getRawTitle(), entity.getUrl());
                return message;
            }
            // The card thumbnail is scaled to SCALE_SIZE (100) square, while the full loaded
            // bitmap is also attached as the message image.
            mediaObject.setThumbImage(ImageUtils.scaleBitmap(bmp, SCALE_SIZE, SCALE_SIZE, false));

            ImageObject image = new ImageObject();
            image.setImageObject(bmp);
            message.imageObject = image;
        }

        return message;
    }

    private TextObject buildTextObject(String title, String url) {
        TextObject object = new TextObject();
        // Null parts become "null" through string concatenation; "News" and "u1" give "News u1".
        object.text = title + " " + url;
        return object;
    }

    /**
     * Returns null when the file cannot be decoded or decoding runs out of memory, which
     * buildMessage treats as failure.
     */
    @WorkerThread
    private Bitmap decodeBitmap(String path) {
        Bitmap ret = null;
        try {
            ret = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError ignore) {

        }
        return ret;
    }



    /**
     * Requests the entity's image URL at THUMB_SIZE (120) square; an interruption or execution
     * failure returns null.
     */
    @WorkerThread
    private Bitmap loadThumbBitmap() {
        Bitmap ret = null;
        try {
            ret = ImageLoader.instance().disImagePicUtil(context.getApplicationContext(),
                entity.getImgUrl(), THUMB_SIZE, THUMB_SIZE);
        } catch (InterruptedException | ExecutionException ignore) {
            // ignore
        }
        return ret;
    }

    public WbShareHandler getShareHandler() {
        return shareHandler;
    }

}
