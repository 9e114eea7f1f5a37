/*
 * Response to using a coupon, carrying only the coupon's time-to-live.
 */
package com.tencent.tga.liveplugin.live.teamangle.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

data class UseCouponResp(
    val coupon_ttl: Long
) : BaseResp<Any>()
