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

import retrofit2.b;
import retrofit2.q.a;
import retrofit2.q.m;

/**
 * Responses extending BaseResp suit CommonObserver. Responses wrapped as BaseResp<T> suit
 * DataObserver. CfgResp fits neither and needs manual checks.
 */
public interface LiveProxyService {
    @m("login")
    io.reactivex.m<LoginResp> login(@a JsonObject json);

    @m("refreshAuthToken")
    io.reactivex.m<RefreshAuthTokenResp> refreshAuthToken(@a JsonObject json);


    /**
     * Same endpoint as refreshAuthToken. It returns the raw ResponseBody, so the caller must parse
     * the token fields.
     */
    @m("refreshAuthToken")
    b<ResponseBody> refreshAuthTokenSync(@a JsonObject json);

    @m("getHpjyhelperCfg")
    io.reactivex.m<CfgResp> getCfg(@a JsonObject json);

    @m("getHpjyhelperEmoji")
    io.reactivex.m<EmojiResp> getEmojiInfo();

    @m("getHpjyhelperChannelList")
    io.reactivex.m<ChannelResp> getChannelList();

    @m("doHpjyhelperPullMessageBoxContent")
    io.reactivex.m<MessageboxBean> pullMessageBox(@a JsonObject json);

    /**
     * Raw BaseResp leaves data untyped; only result and msg are useful.
     */
    @m("gm")
    io.reactivex.m<BaseResp> sendGMCmd(@a JsonObject json);

    @m("reportHpjyhelperUserAction")
    io.reactivex.m<BaseResp> reportHpjyHelperUserAction(@a JsonObject json);

    /**
     * Payload comes wrapped in BaseResp, ready for DataObserver<ActivityCfgResp>.
     */
    @m("getHpjyhelperActivityList")
    io.reactivex.m<BaseResp<ActivityCfgResp>> getActivityList(@a JsonObject json);

    @m("getHpjyhelperActivityAward")
    io.reactivex.m<BaseResp<List<DailyTaskReceivedBean>>> getActivityAward(@a JsonObject json);

}
