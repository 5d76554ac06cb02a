/*
 * Holds what gets shared: four texts set at construction, an image path that can be replaced, and
 * a bitmap given later.
 */
package com.ev123.share;

import android.graphics.Bitmap;

/**
 * What is shared: the title, content, page to visit and image, as a path or URL and as a bitmap.
 */
public class ShareEntity {

	private String title;
	private String content;
	private String visitUrl;
	private String imagePath;
	/**
	 * The constructor leaves this null; it is set only through setBitmap.
	 */
	private Bitmap bitmap;

	public ShareEntity(String title, String content, String visitUrl, String imagePath) {
		this.title = title;
		this.content = content;
		this.visitUrl = visitUrl;
		this.imagePath = imagePath;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getVisitUrl() {
		return visitUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
