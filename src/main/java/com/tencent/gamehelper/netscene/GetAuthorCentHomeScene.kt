/*
 * Builds the request for the author centre home command, sending the logged-in user's id, which is
 * read once when the scene is created.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.manager.AccountMgr
import java.util.HashMap

class GetAuthorCentHomeScene : BaseNetScene() {

    override fun getSceneCmd(): String {
        return "/user/getauthorcenthome"
    }

    private val params: HashMap<String, Any> = HashMap()

    init {
        params["userId"] = AccountMgr.getInstance().myselfUserId //登陆态用户
    }

    override fun getRequestParams(): Map<String, Any> {
        return params
    }
}
