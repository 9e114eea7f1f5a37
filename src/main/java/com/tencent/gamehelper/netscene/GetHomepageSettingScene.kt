/*
 * Asks for another user's homepage settings, sending the signed-in user's id as userId and the
 * constructor's userId as friendUserId.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.manager.AccountMgr

class GetHomepageSettingScene(
    val userId: Long
) : BaseNetScene() {
    private var params: HashMap<String, Any> = HashMap()

    init {
        // The signed-in id is read once, when the scene is built.
        params["userId"] = AccountMgr.getInstance().myselfUserId
        params["friendUserId"] = userId
    }

    //请求网络数据需要的域名后面的路径
    override fun getSceneCmd(): String {
        return "/user/homepagesetting"
    }

    //接口需要传入的参数
    override fun getRequestParams(): Map<String, Any> {
        return params
    }
}
