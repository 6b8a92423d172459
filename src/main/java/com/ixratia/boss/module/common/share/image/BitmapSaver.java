/*
 * Turns bitmaps into PNG data, as a byte array or as a file on external storage.
 * saveBitmapToSDCard writes into the app's pictures directory and first deletes that directory's
 * existing entries, so earlier saved images may no longer exist after a later call.
 * saveBitmapToPublic writes into a shared directory and then asks the media scanner to index the
 * new file. Both file methods name files after the current time in milliseconds.
 */
package com.ixratia.boss.module.common.share.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ixratia.boss.R;
import com.ixratia.boss.utils.FileUtils;
import com.ixratia.boss.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
    /**
     * 转换bitmap 为 byte[]
     *
     * @param bitmap    位图
     * @param needRecycle 是否释放位图
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is safe at this point because the compressed bytes are already in the stream;
        // the caller must not draw the bitmap again afterwards.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            //ignored
        }
        return result;
    }

    /**
     * 保存bitmap到sdcard
     *
     * @param context   上下文
     * @param bitmap    位图
     * @param showToast 是否发送Toast
     *
     * @return 文件地址
     */
    @Nullable
    public static String saveBitmapToSDCard(Context context, Bitmap bitmap, boolean showToast) {

        // Returns before any toast is shown, because a toast needs a context.
        if (context == null) {
            return null;
        }
        // check param
        if (bitmap == null) {
            if (showToast) {
                ToastUtils.showMessage(R.string.sdk_app_share_image_init_error);
            }
            return null;
        }
        // The check on storage state stops the save only when showToast is true; with showToast
        // false, saving continues even if storage is not mounted.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && showToast) {
            ToastUtils.showMessage(R.string.system_check_sd_card);
            return null;
        }
        String filePath = null;

        // getExternalFilesDir can return null, for example when external storage is unavailable,
        // which leads to the fallback path below.
        File dataFile = context.getExternalFilesDir(Environment
                .DIRECTORY_PICTURES);
        String dataDir = "";
        if (dataFile != null) {
            dataDir = dataFile.getAbsolutePath();
        }
        // Builds the app's own folder under the external storage root and creates it, including
        // any missing parent folders.
        if (TextUtils.isEmpty(dataDir)) {
            dataDir = Environment.getExternalStorageDirectory().getPath()
                    + "/Android/data/"
                    + context.getPackageName() + "/cache";

            File dir = new File(dataDir);
            dir.mkdirs();
        }

        // 确保dataDir是可用的
        if (!TextUtils.isEmpty(dataDir)) {

            File cacheDir = new File(dataDir);
            // If the path is not a directory, nothing is written and filePath stays null.
            if (cacheDir.isDirectory()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    // Every entry found is deleted before the new file is written, so the
                    // directory holds only the latest image; a path returned by an earlier call
                    // may be gone.
                    for (File file : files) {
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                    }
                }

                // 开始储存bitmap

                if (!dataDir.endsWith(File.separator)) {
                    dataDir += File.separator;
                }
                // The file name is the bare millisecond timestamp with no extension, giving the
                // Pictures directory path, a separator and the timestamp digits.
                filePath = dataDir + System.currentTimeMillis();
                File f = new File(filePath);
                FileOutputStream fOut = null;
                try {
                    // Errors while writing are swallowed; on failure the file is removed and
                    // null is returned.
                    f.createNewFile();
                    fOut = new FileOutputStream(f);
                    // compress reports failure by returning false, so this turns it into an
                    // exception to reach the cleanup in catch.
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
                        throw new IOException("compress failed");
                    }
                    fOut.flush();
                    // The stream is closed here and again in finally; the second close on an
                    // already closed stream does nothing.
                    fOut.close();
                } catch (Exception e) {
                    filePath = null;
                    f.delete();
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (Exception e) {
                            //ignored
                        }
                    }
                }
            }
        } else {
            ToastUtils.showMessage(R.string.sdk_app_share_image_init_error);
        }

        // This is null when context or bitmap is null, when a check above fails with showToast
        // set, when dataDir is not a directory, or when writing the file fails.
        return filePath;
    }

    /**
     * 保存bitmap到sdcard
     *
     * @param context 上下文
     * @param bitmap  位图
     *
     * @return 文件地址
     */
    @Nullable
    public static String saveBitmapToSDCard(Context context, Bitmap bitmap) {
        // Same as the three-argument form with showToast true.
        return saveBitmapToSDCard(context, bitmap, true);
    }

    public static boolean saveBitmapToPublic(Context context, Bitmap bitmap) {
        // Uses a public directory named "ExampleApp" from FileUtils.
        File appDir = FileUtils.getPublicDirectory("ExampleApp");
        appDir.mkdirs();
        // mkdirs returns false when the directory already exists, so the result is judged by
        // exists() instead.
        if (!appDir.exists()) {
            return false;
        }
        // Unlike saveBitmapToSDCard, this name gets a ".png" extension and the directory is not
        // cleared first.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The broadcast asks the media scanner to index the new file so that gallery apps can
            // list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            context.sendBroadcast(intent);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    //ignored
                }
            }
        }
        // Reached only when opening or writing the file throws.
        return false;
    }
}
