/*
 * Sends a share choice, picked by an int code, to the matching ShareSDK target. For QQ and the
 * three WeChat targets, the entity's image is loaded in the background by Universal Image Loader.
 * The send is made in the loader callback, with the loaded bitmap on success or the app icon on
 * failure. QQ takes a file path, so the bitmap is first saved as a PNG and its path replaces the
 * entity's image path, while WeChat takes the bitmap itself. Weibo is sent at once, and the copy
 * code puts the visit URL on the clipboard.
 */
package com.ev123.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.norritec.R;
import com.ev123.util.ShareFileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShareListener{
	
	/**
	 * An Activity is needed because every ShareSDK send method takes one, and QQ posts its call
	 * onto its UI thread.
	 */
	private Activity mContext;
	/**
	 * The entity is changed in place: its image path or bitmap is replaced before each send.
	 */
	private ShareEntity mShareEntity;
	private ShareDialogClickListener mListener;
	
	public ShareListener(Activity context,ShareEntity entity,ShareDialogClickListener listener){
		this.mContext = context;
		this.mShareEntity = entity;
		this.mListener = listener;
	}
	
	/**
	 * Codes 1 to 4 send only once the image load calls back, codes 5 and 6 act at once, and other
	 * codes do nothing.
	 */
	public void shareType(int position) {
		switch (position) {
		case R.id.rl_share:
			mListener.otherAction(0);
			break;
		case 1:
			mListener.otherAction(0);
			ImageLoader.getInstance().loadImage(mShareEntity.getImagePath(), new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
					super.onLoadingComplete(imageUri, view, loadedImage);
					// QQ gets a local file: the bitmap is saved under the ev123 name with the
					// current millis as its file name, such as 123456.png. The returned path then
					// overwrites the image path, so a later share with the same entity loads from
					// that file.
					mShareEntity.setImagePath(
							ShareFileUtils.saveBitmap2SD("ev123",  System.currentTimeMillis()+".png",loadedImage));
					ShareSDK.getInstance(mContext).
						sendToTencentQQ(mContext, mShareEntity);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					// If the load fails, the app icon resource is shared instead, so the QQ send
					// still happens.
					Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
					mShareEntity.setImagePath(
							ShareFileUtils.saveBitmap2SD("ev123",  System.currentTimeMillis()+".png",bitmap));
					ShareSDK.getInstance(mContext).
						sendToTencentQQ(mContext, mShareEntity);
				}
			});
			break;
		case 2:
			mListener.otherAction(0);
			ImageLoader.getInstance().loadImage(mShareEntity.getImagePath(), new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
					super.onLoadingComplete(imageUri, view, loadedImage);
					// WeChat receives the bitmap itself, and ShareSDK turns it into thumbnail
					// bytes.
					mShareEntity.setBitmap(loadedImage);
					ShareSDK.getInstance(mContext).
						sendToWXFriend(mContext, mShareEntity);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
					mShareEntity.setBitmap(bitmap);
					ShareSDK.getInstance(mContext).
						sendToWXFriend(mContext, mShareEntity);
				}
			});
			break;
		case 3:
			mListener.otherAction(0);
			ImageLoader.getInstance().loadImage(mShareEntity.getImagePath(), new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
					super.onLoadingComplete(imageUri, view, loadedImage);
					mShareEntity.setBitmap(loadedImage);
					ShareSDK.getInstance(mContext).
						sendToWXCollect(mContext, mShareEntity);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
					mShareEntity.setBitmap(bitmap);
					ShareSDK.getInstance(mContext).
						sendToWXCollect(mContext, mShareEntity);
				}
			});
			break;
		
		case 4:
			mListener.otherAction(0);
			ImageLoader.getInstance().loadImage(mShareEntity.getImagePath(), new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
					super.onLoadingComplete(imageUri, view, loadedImage);
					mShareEntity.setBitmap(loadedImage);
					ShareSDK.getInstance(mContext).
						sendToWX(mContext, mShareEntity);
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
					mShareEntity.setBitmap(bitmap);
					ShareSDK.getInstance(mContext).
						sendToWX(mContext, mShareEntity);
				}
			});
			break;
		case 5:
			mListener.otherAction(0);
			// Weibo uses whatever bitmap the entity already holds, and no image is loaded here.
			ShareSDK.getInstance(mContext).sendToWeiBo(mContext, mShareEntity);
			break;
		case 6:
			Log.d("TAG", "ss");
			Log.d("TAG", "ss"+mShareEntity.toString());
			// setText stores the visit URL on the clipboard as plain text.
			ClipboardManager cmb = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(mShareEntity.getVisitUrl());
			mListener.otherAction(0);
			Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
