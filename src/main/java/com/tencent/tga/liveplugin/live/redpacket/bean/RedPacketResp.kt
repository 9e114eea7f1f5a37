/*
 * Response for the red-packet list: hongbao_list holds one RedPacketBean per packet, joining
 * server data such as count, amount, covers, content text and timing with per-packet state like
 * hasOver, openRemainCnt and openCriticalLevel.
 */
package com.tencent.tga.liveplugin.live.redpacket.bean

import com.tencent.tga.liveplugin.networkutil.retrofit.resp.BaseResp
import java.util.ArrayList

data class RedPacketResp(var hongbao_list: ArrayList<RedPacketBean>) : BaseResp<Any>(){
    /**
     * Every property is a var with no default, so each value must be passed when a bean is built,
     * and holders can update state such as hasOver or openRemainCnt in place.
     */
    data class RedPacketBean(var push_time: Int,
                             var countdown_time_ms: Int,
                             var fall_content: String,
                             var roll_content: String,
                             var hongbao_cnt:Int,
                             var hongbao_amount: Long,
                             var hongbao_activity_id: String,
                             var front_cover1:String,
                             var front_cover2:String,
                             var back_cover: String,
                             var hongbao_type: Int,
                             var nick: String,
                             var avatar: String, //头像
                             var team_logo: String, //战队头标
                             var hasOver: Boolean, //红包开奖否
                             var isRemainRedEnvelope : Boolean,
                             var openRemainCnt: Int,//红包还剩个数
                             var openCriticalLevel: Int,
                             var enterTime: Int,
                             var countTime: Int)

}
