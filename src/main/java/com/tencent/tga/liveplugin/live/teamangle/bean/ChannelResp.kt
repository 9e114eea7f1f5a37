/*
 * Response body built on BaseResp that carries the sub-channels as ChannelInfo entries in
 * channel_list.
 */
package com.tencent.tga.liveplugin.live.teamangle.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

data class ChannelResp(
    val channel_list: List<ChannelInfo>,
) : BaseResp<List<ChannelInfo>>()
