/*
 * Builds JSON request bodies for the live proxy HTTP service reached through mRepository and
 * returns or starts the RxJava streams for them, all subscribed on the io scheduler. login and
 * sendGMCmd deliver on the main thread, but pullMessageBox delivers on the thread that emits.
 * Every report goes through reportUserAction, which subscribes by itself, so callers get nothing
 * back.
 */
package com.tencent.tga.liveplugin.live.common.livecomm;

import com.google.gson.JsonObject;
import com.tencent.tga.liveplugin.base.BaseObserver;
import com.tencent.tga.liveplugin.base.aac.BaseModel;
import com.tencent.tga.liveplugin.live.common.messagebox.MessageboxBean;
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.LoginResp;
import com.tencent.tga.sdklib.DLCallBackManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class LiveCommModel extends BaseModel {

	public Observable<LoginResp> login() {
		JsonObject jsonObject = new JsonObject();
		// The msdk_params value comes from the host callback held by DLCallBackManager, called
		// with code 2 and no argument, and is cast to String.
		String msdkParam = (String) DLCallBackManager.getCallBack().callback(2, null);
		jsonObject.addProperty("msdk_params", msdkParam);
		return mRepository.mLiveHttpDataSource.liveProxyService
				.login(jsonObject)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<MessageboxBean> pullMessageBox() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("seq", LiveShareUitl.getMessageBoxSeq());
		return mRepository.mLiveHttpDataSource.liveProxyService
				.pullMessageBox(jsonObject)
				.subscribeOn(Schedulers.io())
				.doOnNext(new Consumer<MessageboxBean>() {
					@Override
					public void accept(MessageboxBean messageboxBean) throws Exception {
						LiveShareUitl.saveMessgeBoxSeq(messageboxBean.getSeq());
					}
				});
	}

	public void reportAddDanmu(String content) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("content", content);
		reportUserAction(13, jsonObject);
	}

	/**
	 * Nests param under "param" next to action_type and subscribes right away with a BaseObserver,
	 * so the report is fire-and-forget.
	 */
	public void reportUserAction(int action_type, JsonObject param) {
		JsonObject requestBody = new JsonObject();
		requestBody.addProperty("action_type", action_type);
		requestBody.add("param", param);
		mRepository.mLiveHttpDataSource.liveProxyService
				.reportHpjyHelperUserAction(requestBody)
				.subscribeOn(Schedulers.io())
				.subscribe(new BaseObserver<>());
	}

	public void reportWatchInterval(Long time) {
		// This only reports on ticks that are non-zero multiples of 30: ticks 30 and 60 report,
		// and ticks 0 and 45 do not. Each report sends a fixed time of 30.
		if (time != 0 && time % 30 == 0) {
			JsonObject param = new JsonObject();
			param.addProperty("time", 30);
			param.addProperty("angle_type", 1);
			param.addProperty("match_id", "");
			param.addProperty("team_id", "");
			reportUserAction(2, param);
		}
	}

	public Observable<BaseResp> sendGMCmd(String cmd) {
		JsonObject requestBody = new JsonObject();
		requestBody.addProperty("method", cmd);
		return mRepository.mLiveHttpDataSource.liveProxyService
				.sendGMCmd(requestBody)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<BaseResp> sendGMCmd(String cmd, String extra) {
		JsonObject requestBody = new JsonObject();
		requestBody.addProperty("method", cmd);
		return mRepository.mLiveHttpDataSource.liveProxyService
				.sendGMCmd(requestBody)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread());
	}
}
