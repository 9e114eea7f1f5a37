/*
 * Response carrying the profile attribute list on top of BaseResp.
 */
package com.tencent.tga.liveplugin.live.common.user.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

data class UserProfileResp(val data_items: List<Profile>) : BaseResp<Any>()
