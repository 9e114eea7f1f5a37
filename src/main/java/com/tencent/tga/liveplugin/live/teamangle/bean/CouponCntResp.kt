package com.tencent.tga.liveplugin.live.teamangle.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

/**
 * @param view_coupon_cnt 累计赠送的观赛券张数
 * @param coupon_discribe 赠送文案描述
 * @param coupon_epoch_name 期数名称
 *
 */
data class CouponCntResp(
    val view_coupon_cnt:Int,
    val coupon_discribe:String,
    val coupon_epoch_name:String,
):BaseResp<Any>()
