package com.tencent.tga.liveplugin.live.teamangle.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

/**
 * 某一期赠送的额外观赛券信息
 *
 * @param is_first_req 是否是首次请求
 * @param epoch_date 期数标识
 * @param view_coupon_data 赠送的观赛券数据
 *
 */
data class EpochViewCoupon(
    val is_first_req:Int,
    val epoch_date:Long,
    val view_coupon_data:ViewCoupon?
):BaseResp<Any>()
