/*
 * Orders red packet beans for display. Beans with countdown_time_ms of 0 come first, then running
 * ones with the smallest countdown first, then finished ones. Among finished beans, and among
 * zero-countdown beans, the newer push_time comes first.
 */
package com.tencent.tga.liveplugin.live.redpacket

import com.tencent.tga.liveplugin.live.redpacket.bean.RedPacketResp

import java.util.Comparator

class MyComparator : Comparator<RedPacketResp.RedPacketBean>{
    override fun compare(
        bean1: RedPacketResp.RedPacketBean,
        bean2: RedPacketResp.RedPacketBean
    ): Int {
        //已结束的排在最后，按推送时间排序最近的排在最上面
        if(bean1.countdown_time_ms==0 && bean2.countdown_time_ms!=0){
            return -1
        }
        if(bean1.countdown_time_ms!=0 && bean2.countdown_time_ms==0){
            return 1
        }
        // When both beans have a countdown, an unfinished bean comes before a finished one. Two
        // unfinished beans with 3000 and 5000 give 3000 - 5000 = -2000, so the 3000 one comes
        // first.
        if(bean1.countdown_time_ms!=0 && bean2.countdown_time_ms!=0){
            if(bean1.hasOver && !bean2.hasOver){
                return 1
            }
            if(!bean1.hasOver && bean2.hasOver){
                return -1
            }
            if(bean1.hasOver && bean2.hasOver){
                return (bean2.push_time - bean1.push_time)
            }
            return (bean1.countdown_time_ms - bean2.countdown_time_ms)
        }
        // This is reached only when both countdowns are 0. A push_time of 200 against 100 gives
        // 100 - 200 = -100, so the newer bean comes first.
        return (bean2.push_time - bean1.push_time)
    }
}
