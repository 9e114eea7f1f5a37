/*
 * Sends a thank for a like on a message, then posts an event on success or shows a toast
 * otherwise.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.view.TGTToast
import org.json.JSONObject

class ThankLikeScene(val msgId: String) : BaseNetScene() {

    val params: MutableMap<String, Any> = HashMap()

    init {
        params["msgId"] = msgId
        params["roleId"] = AccountMgr.getInstance().currentRoleId
    }

    //请求网络数据需要的域名后面的路径
    override fun getSceneCmd(): String {
        return "/user/thanklike"
    }

    //接口需要传入的参数
    override fun getRequestParams(): Map<String, Any> {
        return params
    }

    override fun onNetEnd(result: Int, returnCode: Int, returnMsg: String?, data: JSONObject?): Int {
        // On success the params map itself, holding msgId and roleId, is the event payload. Any
        // other result shows the server's returnMsg, and 0 is returned either way.
        if (result == 0 && returnCode == 0) {
            EventCenter.getInstance().postEvent(EventId.ON_MESSAGE_LIKE_THANKED, params)
        } else {
            TGTToast.showToast(returnMsg)
        }
        return 0
    }
}
