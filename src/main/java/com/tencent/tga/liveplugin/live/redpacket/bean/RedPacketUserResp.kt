/*
 * Models a ranked list of red-packet recipients, each with nickname, avatar, amount and critical
 * level, alongside BaseResp's fields.
 */
package com.tencent.tga.liveplugin.live.redpacket.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp

data class RedPacketUserResp(var rank_list: ArrayList<RedPacketUserBean>): BaseResp<Any>() {
    data class RedPacketUserBean(var nick:String, var avatar:String, var amount: Int, var critical_level: Int)
}
