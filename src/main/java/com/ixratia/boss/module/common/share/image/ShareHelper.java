/*
 * Saves a bitmap to a file on a background thread and then, back on the main thread, opens the
 * share screen with a ShareEntity that points to that file. The bitmap is recycled after the save
 * step, so callers hand it over for good. A listener, if given, hears onSave after each completed
 * save step, whether or not a file came out of it, and onError when the chain fails. Small helpers
 * return the share type string, test whether a fixed package is installed and map a position to an
 * int.
 */
package com.ixratia.boss.module.common.share.image;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixratia.boss.module.common.share.ShareHandlerActivity;
import com.ixratia.boss.module.common.share.ShareSaveListener;
import com.ixratia.boss.module.common.share.bean.ShareEntity;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ShareHelper {

    /**
     * Private constructor, so the static methods cannot be called through an instance.
     */
    private ShareHelper() {
    }

    /**
     * 分享图片
     *
     * @param activity 活动
     * @param bmp      图片bitmap
     * @param entity   实体
     */
    public static void shareImg(final Activity activity, Bitmap bmp, @NonNull final ShareEntity entity, final
    ShareSaveListener listener) {
        // The emitted 0 only starts the chain; the save runs on a new thread and the result is
        // delivered on the main thread.
        Observable.just(0)
                .subscribeOn(Schedulers.newThread())
                .map(integer -> {
                    String filePath = BitmapSaver.saveBitmapToSDCard(activity, bmp);
                    // Runs even when the save failed, so the bitmap is always given up here.
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    return filePath;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {
                    // Opens the share screen only when a path came back and the file exists; a
                    // null path from a failed save skips it, yet onSave is still called below.
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        // The new entity copies only from, id, rawTitle, content and url from the
                        // given entity and adds the image flag and path; every other field keeps
                        // the builder default, for example title stays empty.
                        ShareHandlerActivity.start(activity, new ShareEntity.ShareEntityBuilder()
                                .from(entity.getFrom()).id(entity.getId()).isImg(true).imgPath(filePath)
                                .rawTitle(entity.getRawTitle()).content(entity.getContent()).url(entity.getUrl())
                                .build());
                    }
                    if (listener != null) {
                        listener.onSave();
                    }
                }, err -> {
                    if (listener != null) {
                        listener.onError();
                    }
                });
    }

    /**
     * 直接分享图片
     *
     * @param activity    活动
     * @param bmp         图片bitmap
     * @param entityType  实体类型
     * @param platformId  平台Id
     * @param saveListener 监听
     */
    public static void directShareImg(Activity activity, Bitmap bmp, int entityType, int platformId,
            ShareSaveListener saveListener) {
        Observable.just(0)
                .subscribeOn(Schedulers.newThread())
                .map(integer -> {
                    String filePath = BitmapSaver.saveBitmapToSDCard(activity, bmp);
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    return filePath;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(filePath -> {
                    if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                        // entityType is stored in the entity's from field, and platformId goes
                        // straight to directShare.
                        ShareHandlerActivity.directShare(activity, new ShareEntity.ShareEntityBuilder()
                                .from(entityType).isImg(true).imgPath(filePath).build(), platformId);
                    }
                    if (saveListener != null) {
                        saveListener.onSave();
                    }
                }, err -> {
                    if (saveListener != null) {
                        saveListener.onError();
                    }
                });
    }

    @NonNull
    public static String getShareType(@NonNull ShareEntity entity) {
        // The image flag wins: an image entity gives "img" whatever its type, otherwise the stored
        // type is returned, which is "webpage" by default.
        if (entity.isImg()) {
            return "img";
        }
        return entity.getType();
    }

    public static boolean isQQInstall(Context context) {
        String QQ_PKG_NAME = "com.tencent.mobileqq";
        return isPackageInstalled(context, QQ_PKG_NAME);
    }

    private static boolean isPackageInstalled(Context context, @Nullable String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when no package has that name, which is
            // turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static int getWeChatType(int pos) {
        // Position 1 maps to 0 and any other position maps to 1; for example, 0 and 2 both give 1.
        return 1 == pos ? 0 : 1;
    }

}
