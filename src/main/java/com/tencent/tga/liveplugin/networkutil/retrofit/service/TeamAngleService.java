/*
 * Declares Retrofit POST endpoints for the user profile, trial view status, view coupon count,
 * coupon use and a view coupon report. Only getUserProfile sends a request body; the rest post
 * without one. Each Observable sends its request only when it is subscribed.
 */
package com.tencent.tga.liveplugin.networkutil.retrofit.service;

import com.tencent.tga.liveplugin.live.common.user.bean.UserProfileReq;
import com.tencent.tga.liveplugin.live.common.user.bean.UserProfileResp;
import com.tencent.tga.liveplugin.live.teamangle.bean.CouponCntResp;
import com.tencent.tga.liveplugin.live.teamangle.bean.EpochViewCoupon;
import com.tencent.tga.liveplugin.live.teamangle.bean.TrialViewStatusResp;
import com.tencent.tga.liveplugin.live.teamangle.bean.UseCouponResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * doViewTrial returns BaseResp<Object>, so a DataObserver<Object> can take it when only the result
 * code matters. The other replies are typed beans.
 */
public interface TeamAngleService {
    /*
       获取UserProfile信息
     */
    @POST("getHpjyhelperUserProfile")
    io.reactivex.Observable<UserProfileResp> getUserProfile(@Body UserProfileReq json);

    /*
       获取拍档视角体验状态
     */
    @POST("getHpjyhelperTrialViewStatus")
    io.reactivex.Observable<TrialViewStatusResp> getTrialViewStatus();

    /*
       拍档视角体验验证通过
     */
    @POST("doHpjyhelperViewTrial")
    io.reactivex.Observable<BaseResp<Object>> doViewTrial();


    /*
      获取拍档视角观看券剩余数量
    */
    @POST("getHpjyhelperViewCouponCnt")
    io.reactivex.Observable<CouponCntResp> getViewCouponCnt();


    /*
       用券
     */
    @POST("doHpjyhelperUserViewCoupon")
    io.reactivex.Observable<UseCouponResp> doUserViewCoupon();

    /*
       定时上报开启拍档视角
     */
    @POST("doHpjyhelperEpochViewCoupon")
    io.reactivex.Observable<EpochViewCoupon> doEpochViewCoupon();


}
