/*
 * Sends the "/yoyogo/game/relainviteregister" command with userId, token, roleId and friendRoleId
 * as request parameters. The map is filled once at construction and returned as is.
 */
package com.tencent.friendinvite

import com.tencent.gamehelper.netscene.BaseNetScene

class RelationInviteRegisterScene(
    private val userId: Long,
    private val token: String,
    private val roleId: Long,
    private val friendRoleId: Long
) :
    BaseNetScene() {
    private val params = HashMap<String, Any>()
    init {
        params["userId"] = userId
        params["token"] = token
        params["roleId"] = roleId
        params["friendRoleId"] = friendRoleId
    }

    override fun getSceneCmd(): String {
        return "/yoyogo/game/relainviteregister"
    }

    override fun getRequestParams(): MutableMap<String, Any> {
        return params
    }
}
