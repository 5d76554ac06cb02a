/*
 * Turns a bitmap into JPEG thumbnail bytes for a WeChat share. The longest side is scaled down to
 * THUMB_SIZE, then JPEG quality is lowered until the bytes fit MAX_THUMB_BYTES.
 */
package com.ev123.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class Tools {

	private static final int THUMB_SIZE = 150;
	/**
	 * WeChat refuses thumbData over 32 KB.
	 */
	private static final int MAX_THUMB_BYTES = 32 * 1024;

	private Tools() {
	}

	/**
	 * The JPEG bytes of a thumbnail of bitmap, under WeChat's limit. The given bitmap stays usable;
	 * with needRecycle the thumbnail made here is recycled.
	 */
	public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
		// Only shrinks: a 600 × 300 bitmap gets scale 0.25 and becomes 150 × 75, while a 100 × 80
		// one keeps scale 1.
		float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		// Math.max(1, …) stops a very thin image from rounding a side to 0, which
		// createScaledBitmap rejects.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int quality = 100;
		// Tries quality 100, 90 and so on down to 10. reset drops each earlier attempt, and after
		// the attempt at 10 the loop ends whatever the size.
		do {
			output.reset();
			thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
			quality -= 10;
		} while (output.size() > MAX_THUMB_BYTES && quality > 0);
		// createScaledBitmap can return the source itself when no scaling is needed, so the
		// identity check keeps the caller's bitmap from being recycled.
		if (needRecycle && thumb != bitmap) {
			thumb.recycle();
		}
		return output.toByteArray();
	}

}
