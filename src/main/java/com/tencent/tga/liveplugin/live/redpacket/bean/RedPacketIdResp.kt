/*
 * Response that carries a map from string keys to integer amounts.
 */
package com.tencent.tga.liveplugin.live.redpacket.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import java.util.HashMap

data class RedPacketIdResp(var amount_info: HashMap<String, Int>) : BaseResp<Any>()
