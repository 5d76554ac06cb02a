/*
 * Feeds a list of ShareItemBean entries to a list or grid widget, and each row shows the bean's
 * image resource and title. Row positions also serve as item ids.
 */
package com.ev123.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norritec.R;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter{
	
	/**
	 * 成员变量
	 */
	private ArrayList<ShareItemBean> mItemBeans;
	private LayoutInflater mInflater;
	private Context mContext;

	public ShareAdapter(Context mContext,ArrayList<ShareItemBean> mItemBeans) {
		// The caller's list is kept by reference, so later changes to it appear after
		// notifyDataSetChanged.
		this.mItemBeans = mItemBeans;
		this.mContext = mContext;
		mInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mItemBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mItemBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.share_item, null);
		ImageView iv=view.findViewById(R.id.share_iv);
		TextView tv=view.findViewById(R.id.share_tv);
		iv.setImageResource(mItemBeans.get(position).imageID);
		tv.setText(mItemBeans.get(position).shareTitle);
		return view;
	}
}
