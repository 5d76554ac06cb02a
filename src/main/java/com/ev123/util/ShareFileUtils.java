/*
 * Saves a bitmap as a PNG file under external storage and returns its path, or null on any failure
 * with the cause logged.
 */
package com.ev123.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.controller.Log;

import java.io.File;
import java.io.FileOutputStream;

public final class ShareFileUtils {

    private ShareFileUtils() {

    }

    /**
     * Writes the bitmap as a PNG to external storage/dir/fileName: its absolute path, or null when
     * it could not be written.
     */
    public static String saveBitmap2SD(String dir, String fileName, Bitmap bitmap) {
        try {
            File file = new File(new File(Environment.getExternalStorageDirectory(), dir), fileName);
            // The result of mkdirs is not checked; a directory that can't be made shows up as an
            // exception from FileOutputStream, caught below.
            file.getParentFile().mkdirs();
            // try-with-resources closes the stream even when compress throws.
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            }
            return file.getAbsolutePath();
        } catch (Throwable tx) {
            Log.e(tx);
        }
        return null;
    }

}
