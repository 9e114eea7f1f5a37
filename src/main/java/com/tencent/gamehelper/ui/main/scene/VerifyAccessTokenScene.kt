/*
 * Network request for the /user/verifyaccesstoken command, whose five constructor arguments become
 * the request parameters under fixed keys.
 */
package com.tencent.gamehelper.ui.main.scene

import com.tencent.gamehelper.netscene.BaseNetScene

class VerifyAccessTokenScene(
    associateUserId: String,
    associateToken: String,
    loginType: String,
    accessToken: String,
    appOpenid: String
) : BaseNetScene() {

    private val map = HashMap<String, String>()

    init {
        map["associateUserId"] = associateUserId
        map["associateToken"] = associateToken
        map["loginType"] = loginType
        map["accessToken"] = accessToken
        map["appOpenid"] = appOpenid
    }

    override fun getSceneCmd(): String = "/user/verifyaccesstoken"

    /**
     * Returns the same map instance on every call, so any change a caller makes to it shows up in
     * later reads.
     */
    override fun getRequestParams(): HashMap<String, String> = this.map
}
