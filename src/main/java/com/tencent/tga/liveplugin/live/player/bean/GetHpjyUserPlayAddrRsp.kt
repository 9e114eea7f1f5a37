/*
 * Holds a play-address response: a result code and address list.
 */
package com.tencent.tga.liveplugin.live.player.bean

class GetHpjyUserPlayAddrRsp(
    var result: Int,
    var addr_list: ArrayList<VidAddrInfo>,
    xp2p_switch: Int
)
