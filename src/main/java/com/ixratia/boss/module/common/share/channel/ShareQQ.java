/*
 * Shares to QQ through the Tencent SDK. doShare checks that QQ is installed, then builds the share
 * Bundle on a new thread, since building may load images and write files. The Bundle comes back on
 * the main thread to shareToQQ, which starts the SDK share from the Activity context. Outcomes
 * arrive through uiListener, and onActivityResult forwards activity results to that same listener;
 * any error in the chain reports failure. Every result is tagged with the shareScene given at
 * construction.
 */
package com.ixratia.boss.module.common.share.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.ixratia.boss.R;
import com.ixratia.boss.module.common.share.image.BitmapSaver;
import com.ixratia.boss.module.common.share.image.ShareHelper;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.ImageLoader;
import com.ixratia.boss.utils.ToastUtils;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.concurrent.ExecutionException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareQQ extends ShareChannel {
    private static final String APP_ID = "YOUR_QQ_APP_ID";
    private Tencent tencent;
    /**
     * Channel code passed back with every result; it also selects the ext flag in computeCflag.
     */
    private int shareScene;

    public ShareQQ(Context context, int shareScene) {
        super(context);
        this.shareScene = shareScene;
        // Built from the application context, while shareToQQ needs the Activity held in context.
        tencent = Tencent.createInstance(APP_ID, this.context.getApplicationContext());
    }

    @Override void doShare() {
        if (!ShareHelper.isQQInstall(context)) {
            ToastUtils.showMessage(R.string.sdk_app_not_install_qq);
            listener.onShare(shareScene, 2);
            return;
        }

        // The dummy value only moves createBundle off the calling thread; the Bundle is delivered
        // on the main thread for the SDK call.
        Observable.just(0)
            .subscribeOn(Schedulers.newThread())
            .map(this::createBundle)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::shareToQQ, this::handleError);
    }

    /**
     * A null entity yields a null Bundle, which shareToQQ reports as failure (2) rather than
     * result 4.
     */
    private Bundle createBundle(Integer ignored) {
        return entity == null ? null : buildBundle();
    }

    private void shareToQQ(Bundle params) {
        if (listener == null) return;

        if (params == null) {
            listener.onShare(shareScene, 2);
            return;
        }

        // A non-Activity context is only rejected here, after the Bundle has been built, by
        // throwing.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Context must be Activity");
        }

        tencent.shareToQQ((Activity) context, params, uiListener);
    }

    private void handleError(Throwable error) {
        if (listener == null) return;

        listener.onShare(shareScene, 2);
    }

    @WorkerThread
    private Bundle buildBundle() {
        // Image shares send the local file directly. Link shares need a thumbnail on disk, so the
        // remote image, or the bundled push drawable when that fails, is saved via BitmapSaver and
        // its path is sent. A missing image file or a failed save returns null, which is reported
        // as failure.
        final Bundle params = new Bundle();
        if (entity.isImg()) {
            final String imgPath = entity.getImgPath();
            if (!new File(imgPath).exists()) {
                return null;
            }
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getString(R.string.app_name));
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imgPath);
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, computeCflag());
        } else {
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, entity.getTitle());
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, entity.getDescription());
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, entity.getUrl());

            Bitmap bitmap = loadImageBitmap();
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(AndroidUtils.getResources(), R.drawable.push); //兜底本地图片
            }
            String path = BitmapSaver.saveBitmapToSDCard(context, bitmap);
            if (path == null || !new File(path).exists()) {
                return null;
            }
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, path);
            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, computeCflag());
        }
        return params;
    }

    /**
     * shareScene 8 gives flag 2; every other scene gives flag 1.
     */
    private int computeCflag() {
        return 8 == shareScene ? 2 : 1;
    }

    @WorkerThread
    private Bitmap loadImageBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.instance()
                                .disImagePicUtil(context.getApplicationContext(), entity.getImgUrl(), THUMB_SIZE, THUMB_SIZE);
        } catch (InterruptedException | ExecutionException ignore) {
            // ignored
        }

        return bitmap;
    }

    /**
     * Maps SDK callbacks to results: complete gives 1, error 2 and cancel 3. Each callback does
     * nothing when no listener is set.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object object) {
            if (listener != null) {
                listener.onShare(shareScene, 1);
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (listener != null) {
                listener.onShare(shareScene, 2);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onShare(shareScene, 3);
            }
        }
    };

    /**
     * Passes activity results to the Tencent SDK, which delivers them to uiListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }
}
