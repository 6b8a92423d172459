package com.ixratia.boss.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where files go: the cache, the public picture folder and the download folder.
 */
public class FileUtils {

    /**
     * The public download folder, where downloaded documents are looked for.
     */
    public static final String DOWNLOAD_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();

    public static boolean isFileExists(String dir, String fileName) {
        return new File(dir, fileName).isFile();
    }

    /**
     * A folder of that name in the app cache, external when asked for and available, created if
     * missing.
     */
    public static File getUnderCacheDirectory(String name, boolean external) {
        Context context = AndroidUtils.getContext();
        File cacheDir = external && context.getExternalCacheDir() != null
                ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cacheDir, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * A folder of that name under the public pictures folder; not created here.
     */
    public static File getPublicDirectory(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }
}
