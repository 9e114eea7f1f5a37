/*
 * Builds the request that deletes one notification message by its id.
 */
package com.tencent.gamehelper.ui.moment.scene

import com.tencent.gamehelper.netscene.BaseNetScene

/**
 * 通知中心-该接口用于删除我的通知消息
 */
class RemindMsgDeleteScene(
    val msgId: String,
    val isMyComment: Boolean
): BaseNetScene() {
    override fun getSceneCmd(): String {
        return "/user/remindmsgdelete"
    }

    override fun getRequestParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["msgId"] = msgId
        // Since all parameters are strings, the Boolean is sent as "1" for true and "0" for false.
        params["isMyComment"] = if (isMyComment) "1" else "0"
        return params
    }
}
