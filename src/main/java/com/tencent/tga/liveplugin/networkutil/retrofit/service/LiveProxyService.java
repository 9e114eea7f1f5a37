/*
 * Declares the Retrofit endpoints of the live proxy, each a POST whose path is resolved against
 * the client's base URL. The Observable methods send nothing until subscribed. The Call methods
 * must be executed or enqueued by the caller and return the raw body for parsing by hand. The
 * return type decides which observer fits: a BaseResp subclass suits CommonObserver, and
 * BaseResp<T> suits DataObserver.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.service;

import com.google.gson.JsonObject;
import com.tencent.tga.liveplugin.live.common.messagebox.MessageboxBean;
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp;
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelResp;
import com.tencent.tga.liveplugin.live.treasure.bean.DailyTaskReceivedBean;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.CfgResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.LoginResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.RefreshAuthTokenResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.activity.ActivityCfgResp;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LiveProxyService {
    @POST("login")
    io.reactivex.Observable<LoginResp> login(@Body JsonObject json);

    /**
     * Same endpoint as login, called synchronously; the raw ResponseBody holds the LoginResp JSON.
     */
    @POST("login")
    Call<ResponseBody> loginSync(@Body JsonObject json);

    @POST("refreshAuthToken")
    io.reactivex.Observable<RefreshAuthTokenResp> refreshAuthToken(@Body JsonObject json);


    /**
     * Same endpoint as refreshAuthToken, returning the unparsed body as loginSync does.
     */
    @POST("refreshAuthToken")
    Call<ResponseBody> refreshAuthTokenSync(@Body JsonObject json);

    /**
     * CfgResp does not extend BaseResp, so neither CommonObserver nor DataObserver can take this
     * stream.
     */
    @POST("getHpjyhelperCfg")
    io.reactivex.Observable<CfgResp> getCfg(@Body JsonObject json);

    @POST("getHpjyhelperEmoji")
    io.reactivex.Observable<EmojiResp> getEmojiInfo();

    @POST("getHpjyhelperChannelList")
    io.reactivex.Observable<ChannelResp> getChannelList();

    @POST("doHpjyhelperPullMessageBoxContent")
    io.reactivex.Observable<MessageboxBean> pullMessageBox(@Body JsonObject json);

    @POST("gm")
    io.reactivex.Observable<BaseResp> sendGMCmd(@Body JsonObject json);

    @POST("reportHpjyhelperUserAction")
    io.reactivex.Observable<BaseResp> reportHpjyHelperUserAction(@Body JsonObject json);

    /**
     * Wrapped as BaseResp<T>, so DataObserver hands the caller only the inner payload.
     */
    @POST("getHpjyhelperActivityList")
    io.reactivex.Observable<BaseResp<ActivityCfgResp>> getActivityList(@Body JsonObject json);

    @POST("getHpjyhelperActivityAward")
    io.reactivex.Observable<BaseResp<List<DailyTaskReceivedBean>>> getActivityAward(@Body JsonObject json);

}
