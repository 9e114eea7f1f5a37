/*
 * Builds the request that shields or unshields one notification message. The single Boolean picks
 * which action is sent.
 */
package com.tencent.gamehelper.ui.moment.scene

import com.tencent.gamehelper.netscene.BaseNetScene

/**
 * 通知中心-屏蔽或取消屏蔽通知接口
 */
class RemindMsgShieldScene(
    val msgId: String,
    val shield: Boolean
): BaseNetScene() {
    override fun getSceneCmd(): String {
        return "/user/remindmsgshield"
    }

    override fun getRequestParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["msgId"] = msgId
        // true sends "shield" and false sends "unshield", so only these two actions can be
        // produced.
        params["action"] = if (shield) "shield" else "unshield"
        return params
    }
}
