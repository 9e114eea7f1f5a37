/*
 * Wraps a single LotteryBean as the lottery field of a BaseResp response.
 */
package com.tencent.tga.liveplugin.live.lottery.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

data class LotteryResp(var lottery: LotteryBean) : BaseResp<Any>()
