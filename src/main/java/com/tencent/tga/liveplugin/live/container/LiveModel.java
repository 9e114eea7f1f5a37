/*
 * Sends the live room's network requests through the repository's proxy service. Channel list,
 * emoji info, login and auth-token refresh come back as Observables for the caller to subscribe
 * to, while room config goes through ConfigHolder with a callback. The recommend-channel path
 * chains the two: it fetches the channel list, stores it in RoomInfoManager, then requests config
 * for the channel whose id matches.
 */
package com.tencent.tga.liveplugin.live.container;

import com.google.gson.JsonObject;
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy;
import com.tencent.tga.liveplugin.base.aac.BaseModel;
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp;
import com.tencent.tga.liveplugin.live.player.proxy.ConfigHolder;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelInfo;
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.LoginResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.RefreshAuthTokenResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.rx.Transformer;
import com.tencent.tga.liveplugin.networkutil.retrofit.service.LiveProxyService;
import com.tencent.tga.sdklib.DLCallBackManager;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveModel extends BaseModel {
    public static final String TAG = "LiveModel";

    /**
     * Looks the id up in the channel info RoomInfoManager already holds; if no channel matches,
     * reqConfig is skipped and the callback gets neither onSuc nor onFail.
     */
    private void reqRecommendChannelConfig(String id, HttpBaseUrlWithParameterProxy.Callback callback) {
        ChannelInfo channelInfo = RoomInfoManager.INSTANCE.queryChannelInfoByID(id);
        if (channelInfo != null) {
            reqConfig(channelInfo, callback);
        }
    }

    public Observable<ChannelResp> getChannelList() {
        return mRepository.mLiveHttpDataSource.liveProxyService.getChannelList()
                .compose(Transformer.switchSchedulers());
    }

    public Observable<LoginResp> login() {
        final JsonObject params = new JsonObject();
        // The string the DL callback returns for argument 2 is sent unchanged as msdk_params;
        // refreshAuthToken builds the same body and differs only in the service method it calls.
        String tqqPayParams = (String) DLCallBackManager.getCallBack().callback(2, null);
        params.addProperty("msdk_params", tqqPayParams);
        // Work is subscribed on the IO scheduler and results are delivered on the Android main
        // thread.
        return mRepository.mLiveHttpDataSource.liveProxyService.login(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RefreshAuthTokenResp> refreshAuthToken() {
        final JsonObject params = new JsonObject();
        String tqqPayParams = (String) DLCallBackManager.getCallBack().callback(2, null);
        params.addProperty("msdk_params", tqqPayParams);
       return mRepository.mLiveHttpDataSource.liveProxyService.refreshAuthToken(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Passes ConfigHolder's result on to the caller's callback unchanged, adding only an error log
     * on failure.
     */
    public void reqConfig(ChannelInfo channelInfo, HttpBaseUrlWithParameterProxy.Callback callback) {
        ConfigHolder.Companion.reqConfig(mApplication, channelInfo, new HttpBaseUrlWithParameterProxy.Callback() {
            @Override
            public void onFail(int retCode) {
                AppLogUtil.logError(TAG, "roominfo fail " + retCode);
                callback.onFail(retCode);
            }

            @Override
            public void onSuc(int retCode) {
                callback.onSuc(retCode);
            }
        });
    }

    public Observable<EmojiResp> reqEmojiInfo() {
        return mRepository.mLiveHttpDataSource.liveProxyService.getEmojiInfo()
                .compose(Transformer.switchSchedulers());
    }

    public void reqRecommendChannelInfo(String id, HttpBaseUrlWithParameterProxy.Callback callback) {
        mRepository.mLiveHttpDataSource.create(LiveProxyService.class)
                .getChannelList()
                .compose(Transformer.switchSchedulers())
                .subscribe(new CommonObserver<ChannelResp>() {
                    @Override
                    protected void onSuccess(ChannelResp data) {
                        // The new list must be stored before reqRecommendChannelConfig does its
                        // lookup, otherwise the id would be matched against older channel info.
                        RoomInfoManager.INSTANCE.updateChannelInfo(data);
                        reqRecommendChannelConfig(id, callback);
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        // A failed list request still tries the config with whatever channel info
                        // RoomInfoManager already holds, so a known channel can still load after a
                        // network error.
                        reqRecommendChannelConfig(id, callback);
                    }
                });
    }
}
