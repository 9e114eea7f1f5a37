/*
 * Network request for the /user/checkauthorpermission command, sending the current account's id as
 * userId. The parameter map is filled once, when the scene is constructed.
 */
package com.tencent.gamehelper.ui.information.tgl

import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.netscene.BaseNetScene
import java.util.HashMap

class CheckAuthorPermissionScene : BaseNetScene() {
    private val params: HashMap<String, Any> = HashMap()
    override fun getSceneCmd(): String {
        return "/user/checkauthorpermission"
    }

    override fun getRequestParams(): MutableMap<String, Any> {
        return params
    }

    init {
        params["userId"] = AccountMgr.getInstance().myselfUserId
    }
}
