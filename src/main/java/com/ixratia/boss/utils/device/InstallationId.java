/*
 * Gives an id that stays the same for an installation across launches. The first call writes the
 * value from DeviceIdHelper into a file in the app's private files directory, and later calls read
 * that file's text back. The text is cached in a static field after the first successful read, and
 * calls are synchronized so two threads cannot both create the file.
 */
package com.ixratia.boss.utils.device;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 设备唯一标识工具
 */
public class InstallationId {
    private static final String    FILE_NAME = "INSTALLATION";
    /** 缓存设备唯一标识 */
    private static       String    cachedId;

    public static synchronized String id(Context context) {
        if (TextUtils.isEmpty(cachedId)) {
            File installation = new File(context.getFilesDir(), FILE_NAME);
            // Any exception leaves the cache as it was (null on the first call), and the next call
            // tries again.
            try {
                if (!installation.exists()) {
                    createIdFile(context, installation);
                }
                cachedId = readFile(installation);
            } catch (Exception e) {
            }
        }
        return cachedId;
    }

    private static String readFile(File installation) throws IOException {
        RandomAccessFile file = new RandomAccessFile(installation, "r");
        byte[] bytes;
        try {
            bytes = new byte[(int) file.length()];
            file.readFully(bytes);
        } finally {
            file.close();
        }
        // Bytes are decoded with the platform default charset, the same one getBytes() uses when
        // the file is written.
        return new String(bytes);
    }

    private static void createIdFile(Context context, File installation)
        throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        try {
            String id = DeviceIdHelper.getId(context);
            out.write(id.getBytes());
        } finally {
            out.close();
        }
    }
}
