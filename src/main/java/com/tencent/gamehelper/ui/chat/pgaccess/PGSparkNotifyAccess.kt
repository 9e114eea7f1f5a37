/*
 * Packs two user/role id pairs, the first and the friend's, into one JSON message sent through
 * PGSimpleAccess with command 4056.
 */
package com.tencent.gamehelper.ui.chat.pgaccess

import com.tencent.connect.PGSimpleAccess

import org.json.JSONObject

class PGSparkNotifyAccess(val userId : Long, val roleId : Long, val friendUserId : Long, val friendRoleId : Long) : PGSimpleAccess(4056){
    fun doSend() {
        val jsonObj = JSONObject()
        jsonObj.put("userId", userId)
        jsonObj.put("roleId", roleId)
        jsonObj.put("friendUserId", friendUserId)
        jsonObj.put("friendRoleId", friendRoleId)
        sendMsg(jsonObj)
    }

    /**
     * The handler is empty, so the reply's retCode, retMsg and body are all dropped.
     */
    override fun onRecvMsg(retCode: Int, retMsg: String?, rsp: JSONObject?) {

    }
}
