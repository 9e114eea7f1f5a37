/*
 * Describes a network request to /game/im/getpersonalchatbutton.php whose only parameters are the
 * peer's user id and role id, sent as peerUserId and peerRoleId.
 */
package com.tencent.gamehelper.ui.chat.netscene

import com.tencent.gamehelper.netscene.BaseNetScene

import java.util.HashMap

class GetPersonalChatButtonScene(val peerUserId : Long, val peerRoleId : Long) : BaseNetScene(){
    override fun getSceneCmd(): String {
        return "/game/im/getpersonalchatbutton.php"
    }

    override fun getRequestParams(): HashMap<String, Any?> {
        val paramMap = HashMap<String, Any?>()
        paramMap["peerUserId"] = peerUserId
        paramMap["peerRoleId"] = peerRoleId
        return paramMap
    }
}
