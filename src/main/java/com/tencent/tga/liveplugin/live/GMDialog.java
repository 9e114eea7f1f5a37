/*
 * Full-screen dialog of buttons, each calling an application-scoped view model: a login, a store
 * fetch, clearing the daily task, or sending one of four named GM command strings through
 * LiveCommViewModel. The constructor inflates the layout and makes the dialog the click listener
 * for all seven buttons, and onClick tells them apart by view id. show() then stretches the window
 * to match its parent and sets it fullscreen.
 */
package com.tencent.tga.liveplugin.live;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.aac.ViewModelFetcher;
import com.tencent.tga.liveplugin.live.common.livecomm.LiveCommViewModel;
import com.tencent.tga.liveplugin.live.store.StoreViewModel;

public class GMDialog extends Dialog implements View.OnClickListener {
	public GMDialog(@NonNull Context context) {
		this(context, R.style.TGA_Dialog);
	}

	public GMDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		// The layout must be set before the findViewById calls below, or they return null and the
		// listener setup throws.
		setContentView(R.layout.tga_gm_dialog);
		findViewById(R.id.btn_auth).setOnClickListener(this);
		findViewById(R.id.btn_getshopcfg).setOnClickListener(this);
		findViewById(R.id.btn_clearTask).setOnClickListener(this);
		findViewById(R.id.btn_4).setOnClickListener(this);
		findViewById(R.id.btn_5).setOnClickListener(this);
		findViewById(R.id.btn_6).setOnClickListener(this);
		findViewById(R.id.clearActivityData).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.btn_auth){
			// The application context is cast to Application to fetch an application-scoped view
			// model; the returned login stream is subscribed with no callbacks, so its result is
			// not read here.
			ViewModelFetcher.getApplicationViewModel((Application) getContext().getApplicationContext(), LiveCommViewModel.class)
					.login().subscribe();
		}else if(view.getId()==R.id.btn_getshopcfg){
			ViewModelFetcher.getApplicationViewModel((Application) getContext().getApplicationContext(), StoreViewModel.class)
					.fetchStoreData(1);
		}else if(view.getId()==R.id.btn_clearTask){
			ViewModelFetcher.getApplicationViewModel((Application) getContext().getApplicationContext(), LiveCommViewModel.class)
					.clearDailyTask();
		}else if(view.getId()==R.id.btn_4){
			ViewModelFetcher.getApplicationViewModel((Application) getContext().getApplicationContext(), LiveCommViewModel.class)
					.sendGMCmd("clearUserViewCoupon");
		}else if(view.getId()==R.id.btn_5){
			ViewModelFetcher.getApplicationViewModel((Application) getContext().getApplicationContext(), LiveCommViewModel.class)
					.sendGMCmd("clearViewTrial");
		}else if(view.getId()==R.id.btn_6){
			ViewModelFetcher.getApplicationViewModel((Application) getContext().getApplicationContext(), LiveCommViewModel.class)
					.sendGMCmd("clearCouponstatus");
		}else if(view.getId()==R.id.clearActivityData){
			ViewModelFetcher.getApplicationViewModel((Application) getContext().getApplicationContext(), LiveCommViewModel.class)
					.sendGMCmd("cleanUserActivityData");
		}
	}

	@Override
	public void show() {
		super.show();
		// The size is changed after super.show() and pushed back with setAttributes, so it
		// replaces whatever size the theme gave the window.
		WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(params);
	}
}
