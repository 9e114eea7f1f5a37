/*
 * Pairs an integer position with a RedPacketResp.RedPacketBean in one value object.
 */
package com.tencent.tga.liveplugin.live.redpacket.bean

data class UpdateBean(var position : Int, var bean : RedPacketResp.RedPacketBean) {
}
