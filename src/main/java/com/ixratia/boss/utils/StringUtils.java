/*
 * Provides empty tests that accept null for text, collections, maps and arrays, each with a
 * matching notEmpty negation. It also checks phone numbers by zone code and computes MD5 digests
 * of text and files. Both digest methods end in toHex, which turns the 16-byte MD5 result into 32
 * lower-case hex characters. EncryptUtils builds the request sign on getMD5.
 */
package com.ixratia.boss.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Empty checks for text, collections, maps and arrays (null counts as empty), phone number checks
 * and MD5 digests.
 */
public class StringUtils {

    /**
     * Mainland numbers: 11 digits starting with 1.
     */
    private static final Pattern MAINLAND_PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Other zones: 5 to 15 digits.
     */
    private static final Pattern OTHER_PHONE = Pattern.compile("^\\d{5,15}$");

    public static boolean isEmpty(CharSequence text) {
        // A string of spaces has a length above zero, so it is not empty here.
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean notEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean notEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean notEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean notEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /**
     * zone is the text of the zone picker, e.g. "+86"; an empty zone counts as mainland.
     */
    public static boolean isLegalPhone(String zone, String phone) {
        // A null or "" phone fails before the zone is read.
        if (isEmpty(phone)) {
            return false;
        }
        // Removes every plus sign and the surrounding spaces, so "+86", "86" and " +86 " all give
        // "86"; a null zone becomes "".
        String code = zone == null ? "" : zone.replace("+", "").trim();
        // Under the mainland rule, "12345678901" passes, while "22345678901" (wrong first digit)
        // and any 10-digit number fail.
        if (code.length() == 0 || "86".equals(code)) {
            return MAINLAND_PHONE.matcher(phone).matches();
        }
        // Any other code, e.g. "852", allows 5 to 15 digits with no leading-1 rule. The code
        // itself is not checked against a list of zones.
        return OTHER_PHONE.matcher(phone).matches();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null text gives "".
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The charset is fixed to UTF-8, so the digest of non-ASCII text does not depend on
            // the device's default charset.
            return toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required MessageDigest algorithm on the Java platform, so this branch is
            // only a fallback.
            return "";
        }
    }

    /**
     * Lower-case hex MD5 of the file's bytes; a missing or unreadable file gives "".
     */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8 KB chunks, so a large file is digested without loading it whole.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            return "";
        } finally {
            // Closing in finally releases the file even when a read fails part way.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // b & 0xff gives 0 to 255, so each byte becomes exactly two hex digits, e.g. 10 as
            // "0a" and -1 as "ff".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
