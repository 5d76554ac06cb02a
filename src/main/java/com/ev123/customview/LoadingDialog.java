/*
 * A small centred loading dialog whose tip text can be set before or after its view exists:
 * setTips stores the text, and initView copies the stored text into the label once the layout is
 * inflated.
 */
package com.ev123.customview;

import android.view.Gravity;
import android.widget.TextView;

import com.norritec.R;
import com.ev123.base.BaseDialogFragment;
import com.ev123.util.SizeUtils;

/**
 * Description 显示加载情况的对话框
 */
public class LoadingDialog extends BaseDialogFragment {

	private String mTips;
	
	private TextView mLoadingSpeed;


	@Override
	protected void initEvent() {

	}

	@Override
	protected int setGravity() {
		return Gravity.CENTER;
	}

	@Override
	protected float getDialogWidth() {
		return SizeUtils.dp2px(90.0F);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_loading;
	}

	@Override
	protected void initView() {
		mLoadingSpeed = getmView().findViewById(R.id.loading_speed);
		mLoadingSpeed.setText(mTips);
	}

	@Override
	protected void initData() {

	}
	
	public void setTips(String mTips) {
		this.mTips = mTips;
		// Before initView runs the label is still null, so the text waits in mTips until then.
		if(mLoadingSpeed != null){
			mLoadingSpeed.setText(mTips);
		}
	}

}
