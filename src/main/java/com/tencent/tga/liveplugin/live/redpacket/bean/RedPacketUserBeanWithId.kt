/*
 * Pairs a string id with its list of red-packet user beans.
 */
package com.tencent.tga.liveplugin.live.redpacket.bean

import java.util.ArrayList

data class RedPacketUserBeanWithId(var id: String,var userList: ArrayList<RedPacketUserResp.RedPacketUserBean>)
