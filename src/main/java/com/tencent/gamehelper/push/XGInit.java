/*
 * Registers this device with the XG push service for a user, binds the user's uid once
 * registration succeeds, and retries failed registrations. initXGPush starts the chain with three
 * retries. Each failure posts a delayed MSG_RETRY_REGISTER message to a main-looper Handler,
 * carrying the uid and the remaining retry count, and the Handler calls registerXGPush again.
 * stopRetry clears queued retries from that same Handler, held by the singleton. initXGPushConfig
 * separately sets the SDK keys, the vendor push options, the install channel, a channel tag and
 * two notification channels.
 */
package com.tencent.gamehelper.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.thirdparty.BuildConfig;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

/**
 * @brief:信鸽管理类
 */
 public class XGInit{
	 /**
	  * Identifies retry messages in the Handler queue; stopRetry removes messages by this code.
	  */
	 private static final int MSG_RETRY_REGISTER = 1;
	 /**
	  * Bound to the main looper, so every retry runs on the main thread whichever thread delivered
	  * the failure callback.
	  */
	 private Handler mHadler = new Handler(Looper.getMainLooper()){
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 if(msg.what == MSG_RETRY_REGISTER){
                String uid = (String)msg.obj;
                // The message carries only the uid (obj) and the remaining retries (arg1), so the
                // retry uses the application context rather than the original caller's context.
                registerXGPush(ContextHolder.getApplicationContext(),uid,msg.arg1);
			 }
		 }
	 };
	 /**
	  * Delay between retries in milliseconds: 10 * 1000 = 10 seconds.
	  */
	 private static final int TIME_INTERVAL = 10 * 1000;
    /**
     * @brief:单例类
     */
    private static XGInit instance;

    /**
     * @brief:获取实例
     */
    public static XGInit getInstance(){
    	// Created lazily on the first call and reused afterwards.
    	if(instance == null){
    		instance = new XGInit();
		}
    	return instance;
	}
	/**
	 * @brief:绑定用户uid
	 * @param:context
	 * @param:uid 用户绑定的帐号
	 */
	private void bindAccount(final Context context, final String uid){
    	Log.d("bindAccount","begin  uid = "+uid);
		// Uses the application context, and only logs the result; a failed bind is not retried.
		XGPushManager.bindAccount(context.getApplicationContext(), uid, new XGIOperateCallback() {
		    @Override
		    public void onSuccess(Object data, int flag) {
		        Log.d("bindAccount","onSuccess o = "+data+" i = "+flag);
		    }
		    @Override
		    public void onFail(Object data, int errCode, String msg) {
		        Log.d("bindAccount","onFail o = "+data+" i = "+errCode + " s = " + msg);
		    }
		});
	}
	/**
	 * @brief:注册信鸽推送
	 * @param:context
	 * @param:uid 用户绑定的帐号
	 */
	private void registerXGPush(final Context context, final String uid, final int retryCount){
    	b.a("registerXGPush","begin  uid = "+uid);

		XGPushManager.registerPush(context,
				new XGIOperateCallback() {
					@Override
					public void onSuccess(Object data, int flag) {
						b.a("registerXGPush","registerXGPush onSuccess  arg0 = " + data + "  arg1 = " + flag);
						b.a("registerXGPush","XGPushConfig.getToken = " + XGPushConfig.getToken(ContextHolder.getApplicationContext()));
						// Binding happens only after a successful registration, with the same
						// context and uid.
						bindAccount(context,uid);
					}
					@Override
					public void onFail(Object data, int errCode, String msg) {
						b.a("registerXGPush","registerXGPush onFail  arg0 = " + data + "  arg1 = " + errCode + "  arg2 = " + msg);
						// The failure details are shown as a toast only when
						// BuildConfig.logicRelease is true.
						if(BuildConfig.logicRelease){
							TGTToast.showToast("registerXGPush onFail  arg0 = " + data + "  arg1 = " + errCode + "  arg2 = " + msg);
						}
						// A count of zero ends the retry chain.
						if(retryCount > 0 && mHadler != null) {
							// The uid goes into obj and handleMessage casts it back to String;
							// arg1 holds the decremented count.
							Message msg2 = mHadler.obtainMessage(MSG_RETRY_REGISTER, uid);
							msg2.arg1 = retryCount - 1;
							mHadler.sendMessageDelayed(msg2, TIME_INTERVAL);
						}
					}
				});
	}
	/**
	 * @brief:注册信鸽推送
	 * @param:context
	 * @param:uid 用户绑定的帐号
	 */
	public void initXGPush(Context context, String uid){
		// Three retries on top of the first attempt.
		registerXGPush(context,uid, 3);
	}
	/**
	 * @brief:注册信鸽配置项
	 */
	public void initXGPushConfig(boolean bTestServer) {
		Context context = ContextHolder.getApplicationContext();
		// bTestServer chooses which access id and key pair is set.
		if(bTestServer){
			XGPushConfig.setAccessId(context, 0L);
			XGPushConfig.setAccessKey(context, "YOUR_XG_TEST_ACCESS_KEY");
		}else{
			XGPushConfig.setAccessId(context, 0L);
			XGPushConfig.setAccessKey(context, "YOUR_XG_ACCESS_KEY");
		}
		// The SDK debug flag follows the same BuildConfig.logicRelease flag that gates the failure
		// toast.
		XGPushConfig.enableDebug(context.getApplicationContext(), BuildConfig.logicRelease);
		XGPushConfig.setMiPushAppId(context.getApplicationContext(), "YOUR_MIPUSH_APP_ID");
		XGPushConfig.setMiPushAppKey(context.getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
		XGPushConfig.setOppoPushAppId(context.getApplicationContext(), "YOUR_OPPOPUSH_APP_ID");
		XGPushConfig.setOppoPushAppKey(context.getApplicationContext(), "YOUR_OPPOPUSH_APP_KEY");
		XGPushConfig.setMzPushAppId(context.getApplicationContext(), "YOUR_MZPUSH_APP_ID");
		XGPushConfig.setMzPushAppKey(context.getApplicationContext(), "YOUR_MZPUSH_APP_KEY");
		XGPushConfig.enableOtherPush(context.getApplicationContext(), true);
        XGPushConfig.enablePullUpOtherApp(context.getApplicationContext(), false);

		XGPushConfig.setInstallChannel(context, GameTools.getInstance().getChannel());

		// setTag runs off the UI thread; the tag is "channelId_" plus the install channel.
		ThreadPool.runOnNonUIThread(() -> {
			XGPushManager.setTag(context,"channelId_"+GameTools.getInstance().getChannel());
		});

		// Creates the "pggh_im" channel for private message notifications; the flags and null are
		// passed straight to the SDK.
		XGPushManager.createNotificationChannel(
				context,
				"pggh_im",
				"私信通知",
				true,
				true,
				true,
				null);

		// Creates the "pggh_subscribe" channel for subscription message notifications.
		XGPushManager.createNotificationChannel(
				context,
				"pggh_subscribe",
				"订阅消息通知",
				true,
				true,
				true,
				null);
	}

	/**
	 * Removes only queued retries; a registration already in flight still reaches its callback and
	 * can queue a new retry if it fails.
	 */
	public void stopRetry() {
    	mHadler.removeMessages(MSG_RETRY_REGISTER);
	}
}
