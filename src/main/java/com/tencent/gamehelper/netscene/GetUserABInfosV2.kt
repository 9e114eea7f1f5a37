/*
 * Requests A/B infos from /yoyogo/user/getuserabinfos for the signed-in user and the given sid,
 * leaving response handling to the base class.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.manager.AccountMgr

open class GetUserABInfosV2(
    val sid: Int
) : BaseNetScene() {
    private val params = HashMap<String, Any>()

    init {
        params["userId"] = AccountMgr.getInstance().myselfUserId
        params["sid"] = sid
    }

    override fun getSceneCmd(): String {
       return "/yoyogo/user/getuserabinfos"
    }

    override fun getRequestParams(): Map<String, Any?> {
        return params
    }
}
