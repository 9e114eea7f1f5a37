/*
 * Response carrying a coupon time-to-live and an integer trial status code.
 */
package com.tencent.tga.liveplugin.live.teamangle.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

data class TrialViewStatusResp(
    val coupon_ttl: Long,
    val trial_status: Int
) : BaseResp<Any>()
