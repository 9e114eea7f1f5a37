/*
 * Requests the signed-in user's recharge count for an info item and declares a bean that holds
 * that count.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.manager.AccountMgr

/**
 * 获取充值次数
 */
class GetUserRechargeCntScene(
    val iInfoId: String
) : BaseNetScene() {

    private var params: HashMap<String, Any> = HashMap()

    init {
        params["iInfoId"] = iInfoId
        params["userId"] = AccountMgr.getInstance().myselfUserId
    }

    //请求网络数据需要的域名后面的路径
    override fun getSceneCmd(): String {
        return "/game/getuserrechargecnt"
    }

    //接口需要传入的参数
    override fun getRequestParams(): Map<String, Any> {
        return params
    }

    /**
     * Holds a recharge count result, where max defaults to 3 and the other fields start at 0.
     */
    class UserInfoRechargeCntBean {
        var infoId: Long = 0
        var cnt: Int = 0
        var max: Int = 3
        var total = 0
    }
}
