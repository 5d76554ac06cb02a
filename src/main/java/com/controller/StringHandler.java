/*
 * Static string helpers for an Android app: MD5 hashing of text or file contents, hex conversion,
 * padded insertion, date formatting with fixed patterns, null-tolerant emptiness checks and case
 * changes. The file hash reads bytes through getByte, and both hashes render the digest through
 * bytesToHex. Most text helpers go through defVal, which treats null, empty and the literal text
 * "null" alike. Failures are logged through Log.e and become null, empty or default results
 * instead of being thrown.
 */
package com.controller;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class StringHandler {

    private StringHandler() {

    }

    /**
     * 描述:
     * 转化MD5加密码,生成32位字符串
     * <p/>
     *
     * @param value 加密字符串
     */
    public static String md5(final CharSequence value) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // String.valueOf turns a null argument into the text "null", so null hashes like that
            // word; UTF-8 is fixed so the hash does not depend on the device charset.
            digest.update(String.valueOf(value).getBytes(Charset.forName("UTF-8")));
            byte[] message = digest.digest();
            // A 16-byte MD5 digest becomes 32 lowercase hex characters; any exception leaves md5
            // null.
            md5 = bytesToHex(message);
        } catch (Throwable tx) {
            Log.e(tx.toString());
        }
        return md5;
    }

    public static String md5To16(final CharSequence value) {
        String md5 = null;
        try {
            // Keeps characters 8 to 23 of the 32-character hash, i.e. the middle 16; if md5
            // returned null the substring call throws, is caught, and null is returned.
            md5 = md5(value).substring(8, 24);
        } catch (Throwable tx) {
            Log.e(tx.toString());
        }
        return md5;
    }

    public static String md5(final File file) {
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null or unreadable file gives an empty array from getByte, so the result is then
            // the hash of zero bytes, not null.
            digest.update(getByte(file));
            byte[] message = digest.digest();
            md5 = bytesToHex(message);
        } catch (Throwable tx) {
            tx.printStackTrace();
            Log.e(tx.toString());
        }
        return md5;
    }

    public static String bytesToHex(final byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (null != bytes) {
            for (byte b : bytes) {
                // Masking with 0xff stops sign extension: byte -1 gives "ff" rather than
                // "ffffffff".
                String s = Integer.toHexString(b & 0xff);
                // Single-digit values are left-padded, e.g. byte 10 gives "a", stored as "0a", so
                // every byte takes exactly two characters.
                if (1 == s.length()) {
                    s = "0" + s;
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(final String hex) {
        String s = hex.toUpperCase();
        // Each output byte consumes two characters; with an odd length the last character is
        // ignored, e.g. "ABC" yields one byte.
        final int len = s.length() / 2;
        final char[] cs = s.toCharArray();
        byte[] bts = new byte[len];
        for (int i = 0; i < len; i++) {
            // High nibble from the even character, low nibble from the odd one: "1F" gives (1 <<
            // 4) | 15 = 31.
            bts[i] = (byte) ((char2Byte(cs[2 * i]) << 4) | char2Byte(cs[2 * i + 1]));
        }
        return bts;
    }

    private static byte char2Byte(final char c) {
        final String HEX = "0123456789ABCDEF";
        // The position in the table is the nibble value; input is uppercased first so lowercase
        // hex also matches.
        return (byte) HEX.indexOf(c);
    }

    /**
     * 描述:
     * 生成含有三位数的项目编号
     */
    public static <T> String insert(final String org, final int bit, final T dst) {
        return insert(org, bit, "0", dst);
    }

    /**
     * 描述:
     * String 插入字符串方法
     *
     * @param org 源目标
     * @param bit 需要插入到指定的位数
     * @param fix 预先插入补位的
     * @param dst 需要插入的字符串
     */
    public static <T> String insert(final String org, int bit, final T fix, final T dst) {
        // Insertion position: 0 maps to 1, a negative value to its absolute value, a positive
        // value to itself.
        int index = 0 == bit ? 1 : 0 > bit ? Math.abs(bit) : bit;
        // A non-positive bit also switches the padded length to 3, so insert("7", 0, "0", "A")
        // pads to "007" and inserts at 1, giving "0A07".
        if (0 >= bit) {
            bit = 3;
        }
        StringBuilder builder = new StringBuilder(org);
        // Prepends fix until the text is at least bit characters long; insert("7", 3, "0", "A")
        // pads to "007" and inserts at 3, giving "007A".
        while (bit > builder.length()) {
            builder.insert(0, fix);
        }
        return builder.insert(index, dst).toString();
    }

    public static String format(final String format, final Object... args) {
        return format(Locale.getDefault(), format, args);
    }

    public static String format(final Locale lo, final String format, final Object... args) {
        return String.format(lo, format, args);
    }

    public static String formatDate(final long date) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(date));
    }

    /**
     * 格式化商品时间
     */
    public static String formatShopDate(final long date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(date));
    }

    public static String formatEventDate(final long date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(date));
    }

    public static String formatDateYear(final long date) {
        return new SimpleDateFormat("yy-MM-dd", Locale.getDefault()).format(new Date(date));
    }

    public static String formatSlashDate(final long date) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(date));
    }

    public static byte[] getByte(final File file) {
        byte[] bytes = new byte[0];
        try {
            if (null != file) {
                try (FileInputStream fis = new FileInputStream(file)) {
                    // The buffer is sized from available() before one read; on any exception the
                    // empty array from above is returned.
                    bytes = new byte[fis.available()];
                    fis.read(bytes);
                }
            }
        } catch (Throwable tx) {
            Log.e(tx.toString());
            tx.printStackTrace();
        }
        return bytes;
    }

    public static String replace(final String value, final CharSequence target) {
        return replace(value, target, "");
    }

    public static String replace(String value, CharSequence target, CharSequence replacement) {
        // Null or empty input is returned unchanged, so a null value stays null.
        if (!TextUtils.isEmpty(value)) {
            value = value.replace(target, replacement);
        }
        return value;
    }

    public static boolean equals(final CharSequence a, final CharSequence b) {
        // Two empty or "null" values are never reported equal, because the first must be non-empty
        // after defVal.
        return !isEmpty(a) && TextUtils.equals(a, b);
    }

    public static boolean isEmpty(final CharSequence value) {
        return TextUtils.isEmpty(defVal(value));
    }

    public static String trim(final CharSequence value) {
        return defVal(value).trim();
    }

    public static String defVal(final CharSequence value) {
        return defVal(value, "");
    }

    public static String defVal(final CharSequence value, final Object dst) {
        // Null, empty and the literal text "null" all give String.valueOf(dst); with the
        // one-argument form this is "".
        return TextUtils.isEmpty(value) || TextUtils.equals("null", value) ? String.valueOf(dst) : value.toString();
    }

    /**
     * 缩减规则
     */
    public static String reduce(final CharSequence value, final String... keys) {
        // String.valueOf makes null into "null", which defVal then turns into "", so a null value
        // ends as an empty result.
        String result = defVal(String.valueOf(value));
        if (!isEmpty(result) && null != keys && 0 != keys.length) {
            for (String item : keys) {
                // Empty keys are skipped, because replacing "" would insert the replacement
                // between every character.
                if (!isEmpty(item)) {
                    result = result.replace(item, "");
                }
            }
        }
        return result;
    }

    public static int str2Int(final String value) {
        return str2Int(value, 0);
    }

    public static int str2Int(final String value, final int def) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // Text that is not a whole int, such as "12a" or a value beyond int range, is
                // logged and gives def.
                return Integer.parseInt(value);
            } catch (Throwable tx) {
                Log.e(tx.toString());
            }
        }
        return def;
    }

    public static String initial(final String value) {
        String result = value;
        if (!TextUtils.isEmpty(value)) {
            char ch = value.charAt(0);
            // Only the first character changes; "abc" gives "Abc", and a one-character value gives
            // just that character converted.
            if (!Character.isUpperCase(ch)) {
                result = format("%s%s",
                        Character.toUpperCase(ch),
                        1 >= value.length() ? "" : value.substring(1));
            }
        }
        return result;
    }

    public static String lowercase(final String value) {
        String result = value;
        if (!TextUtils.isEmpty(value)) {
            char ch = value.charAt(0);
            // Mirror of initial: an uppercase first character is lowered, "Abc" gives "abc", and
            // other input is returned as is.
            if (Character.isUpperCase(ch)) {
                result = format("%s%s",
                        Character.toLowerCase(ch),
                        1 >= value.length() ? "" : value.substring(1));
            }
        }
        return result;
    }

    public static String upper(final String value) {
        // Uses the device locale, so the result can differ by language; null or empty input is
        // returned unchanged.
        return !TextUtils.isEmpty(value) ?
                value.toUpperCase(Locale.getDefault()) : value;
    }

    public static String lower(final String value) {
        return !TextUtils.isEmpty(value) ?
                value.toLowerCase(Locale.getDefault()) : value;
    }

    public static <T> String string(final List<T> datas) {
        // A null list gives null, while an empty list gives "".
        if (null == datas) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (T value : datas) {
            // Elements are joined with no separator through String.valueOf, so a null element
            // appears as "null".
            builder.append(value);
        }
        return builder.toString();
    }

}
