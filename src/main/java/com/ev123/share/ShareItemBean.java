/*
 * Plain holder for one share-list row, with public fields filled by the constructor.
 */
package com.ev123.share;

/**
 * One row of the share list: its icon and title.
 */
public class ShareItemBean {

	public int imageID;
	public String shareTitle;

	public ShareItemBean(int imageID, String shareTitle) {
		this.imageID = imageID;
		this.shareTitle = shareTitle;
	}

}
