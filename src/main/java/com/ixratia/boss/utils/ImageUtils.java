package com.ixratia.boss.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo files, scaling and saving of pictures.
 */
public class ImageUtils {

    /**
     * Gallery copies go into this public picture folder, as BitmapSaver's do.
     */
    private static final String GALLERY_DIR = "ExampleApp";

    /**
     * A new, not yet written file for a photo in the app's picture folder; null when there is no
     * storage.
     */
    public static File getPhotoFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static Uri getUri(String path) {
        return Uri.fromFile(new File(path));
    }

    public static Bitmap getBitmapFormUri(Context context, Uri uri) throws IOException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            input.close();
        }
    }

    /**
     * Writes the bitmap, shrunk by factor on each side, to path as a JPEG. The source bitmap is
     * left as it is.
     */
    public static void scaleWithOptions(String path, Bitmap bitmap, float factor) {
        int width = Math.max(1, (int) (bitmap.getWidth() / factor));
        int height = Math.max(1, (int) (bitmap.getHeight() / factor));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            if (scaled != bitmap) {
                scaled.recycle();
            }
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height, true);
    }

    /**
     * filter smooths the result, as in Bitmap.createScaledBitmap. The source is not recycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * Copies a downloaded picture into the public picture folder and asks the media scanner to
     * list it.
     */
    public static void saveImageToGallery(Context context, File source) {
        File dir = FileUtils.getPublicDirectory(GALLERY_DIR);
        if (source == null || (!dir.exists() && !dir.mkdirs())) {
            ToastUtils.showMessage("保存失败");
            return;
        }
        File target = new File(dir, System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            ToastUtils.showMessage("保存失败");
            return;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignore) {
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        ToastUtils.showMessage("已保存到相册");
    }
}
