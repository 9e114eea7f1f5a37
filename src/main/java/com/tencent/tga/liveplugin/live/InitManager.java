/*
 * Lazily created singleton that starts the socket network layer and the image loader, each in its
 * own try so that a failure in one is only logged. Network start-up initialises MinaNetworkEngine
 * and MinaManager, then connects a socket; a MinaConnectControl is created and connected only when
 * the socket succeeds. A failure at the socket stage publishes NetworkEngineUsable with state -2,
 * and a failure at the connection stage publishes -1. init does not call initReportManager, which
 * must be called separately.
 */
package com.tencent.tga.liveplugin.live;

import android.content.Context;

import com.tencent.tga.image.animator.GlideAnimationModule;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.util.ImageLoaderUitl;
import com.tencent.tga.liveplugin.mina.MinaManager;
import com.tencent.tga.liveplugin.mina.interfaces.SocketSuccListener;
import com.tencent.tga.liveplugin.networkutil.netproxy.MinaConnectControl;
import com.tencent.tga.liveplugin.networkutil.netproxy.NetConnectListener;
import com.tencent.tga.liveplugin.report.ReportManager;
import com.tencent.tga.net.encrypt.MinaNetworkEngine;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

public class InitManager {
	private static InitManager mInstance;
	public static String TAG="InitManager";
	/**
	 * Synchronized so that two threads making the first call at once still share one instance.
	 */
	public static synchronized InitManager getmInstance(){
		if(mInstance==null){
			mInstance=new InitManager();
		}
		return mInstance;
	}

	public void init(Context context){
		// The image loader is set up even if network init throws. Exceptions are logged.
		try{
			initMinaNetworkEngine(context);
		}catch (Exception e){
			AppLogUtil.info(TAG, "initMinaNetworkEngine failed : " + e);
		}
		try{
			initImageLoaderUitl(context);
		}catch (Exception e){
			AppLogUtil.info(TAG, "initImageLoaderUitl failed : " + e);
		}
	}

	public void initImageLoaderUitl(Context context){
		ImageLoaderUitl.getmInstance().init(context);
		GlideAnimationModule.registerComponentsByHand(context);
	}

	public void initMinaNetworkEngine(final Context context) {
		MinaNetworkEngine.init();
		MinaManager.getInstance().Init(context);
		MinaManager.getInstance().connectSocket(new SocketSuccListener() {
			@Override
			public void onSucc() {
				AppLogUtil.info(TAG, "MinaManager connectSocket onSucc");
				// A new MinaConnectControl is built on each socket success, taking the context
				// captured from initMinaNetworkEngine.
				MinaConnectControl minaConnectControl = new MinaConnectControl(context);
				minaConnectControl.connect();
				minaConnectControl.setNetConnectListener(new NetConnectListener() {
					@Override
					public void onSucc(int resultCode) {
						AppLogUtil.info(TAG, "MinaConnectControl onSucc : " + resultCode);
						if (isFirst){
							isFirst=false;
						}
					}

					@Override
					public void onFail(String errMsg) {
						AppLogUtil.info(TAG, "MinaConnectControl onFail : " + errMsg);
						NotificationCenter.defaultCenter().publish(new LiveEvent.NetworkEngineUsable(-1));
					}
				});

			}
			@Override
			public void onFail(String errMsg) {
				AppLogUtil.info(TAG, "MinaConnectControl socket fail : " + errMsg);
				NotificationCenter.defaultCenter().publish(new LiveEvent.NetworkEngineUsable(-2));
			}
		});

		// Logged as soon as connectSocket returns, whether or not either callback has fired yet.
		AppLogUtil.info(TAG, "MinaNetworkInitializeTask  init  success");

	}



	public void initReportManager(Context context){
		ReportManager.getInstance().init(context);

	}

	/**
	 * Static, so it is shared by every caller and flips to false on the first successful
	 * connection only.
	 */
	private static boolean isFirst = true;

}
