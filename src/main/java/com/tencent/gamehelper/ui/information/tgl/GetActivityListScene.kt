/*
 * Describes the request for the activity list; the current user's id is read once, when the scene
 * is built, and sent as its only parameter.
 */
package com.tencent.gamehelper.ui.information.tgl

import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.netscene.BaseNetScene

class GetActivityListScene : BaseNetScene() {
    private val params = HashMap<String, Any>()

    init {
        params["userId"] = AccountMgr.getInstance().getMyselfUserId()
    }

    override fun getSceneCmd(): String {
        return "/game/getactivitys"
    }

    override fun getRequestParams(): Map<String, Any>? {
        return params
    }
}
