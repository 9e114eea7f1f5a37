/*
 * Inflates the share top bar layout into this frame and exposes its confirm and cancel buttons so
 * callers can attach click listeners.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.gamehelper.AppResources;

public class ShareTopView extends FrameLayout {

	
	public View mCanceView;
	public View  mConfirmView;
	
	public ShareTopView(Context context) {
		super(context);
		View  itemView = LayoutInflater.from(context).inflate(AppResources.Layout.smoba_battle_share_top, this);
		initView(itemView);
	}

	public void initView(View itemView){
		mConfirmView = itemView.findViewById(AppResources.Id.btn_share_confirm);
		mCanceView =  itemView.findViewById(AppResources.Id.btn_share_cancel);
	}
	
	/**
	 * Drops both click listeners. This throws if either id was absent from the layout, because
	 * findViewById then left that field null.
	 */
	public void destory(){
		mCanceView.setOnClickListener(null);
		mConfirmView.setOnClickListener(null);
	}
}
