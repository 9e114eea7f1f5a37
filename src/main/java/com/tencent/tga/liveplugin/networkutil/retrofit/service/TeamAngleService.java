package com.tencent.tga.liveplugin.networkutil.retrofit.service;

import com.tencent.tga.liveplugin.live.common.user.bean.UserProfileReq;
import com.tencent.tga.liveplugin.live.common.user.bean.UserProfileResp;
import com.tencent.tga.liveplugin.live.teamangle.bean.CouponCntResp;
import com.tencent.tga.liveplugin.live.teamangle.bean.EpochViewCoupon;
import com.tencent.tga.liveplugin.live.teamangle.bean.TrialViewStatusResp;
import com.tencent.tga.liveplugin.live.teamangle.bean.UseCouponResp;
import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp;

import retrofit2.q.a;
import retrofit2.q.m;

/**
 * getUserProfile sends a typed UserProfileReq. All other calls send no body. doViewTrial returns
 * BaseResp<Object>, so only result and msg matter to callers.
 */
public interface TeamAngleService {
    /*
       获取UserProfile信息
     */
    @m("getHpjyhelperUserProfile")
    io.reactivex.m<UserProfileResp> getUserProfile(@a UserProfileReq json);

    /*
       获取拍档视角体验状态
     */
    @m("getHpjyhelperTrialViewStatus")
    io.reactivex.m<TrialViewStatusResp> getTrialViewStatus();

    /*
       拍档视角体验验证通过
     */
    @m("doHpjyhelperViewTrial")
    io.reactivex.m<BaseResp<Object>> doViewTrial();


    /*
      获取拍档视角观看券剩余数量
    */
    @m("getHpjyhelperViewCouponCnt")
    io.reactivex.m<CouponCntResp> getViewCouponCnt();


    /*
       用券
     */
    @m("doHpjyhelperUserViewCoupon")
    io.reactivex.m<UseCouponResp> doUserViewCoupon();

    /*
       定时上报开启拍档视角
     */
    @m("doHpjyhelperEpochViewCoupon")
    io.reactivex.m<EpochViewCoupon> doEpochViewCoupon();


}
