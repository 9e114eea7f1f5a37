/*
 * Sends a recharge of rechargeCnt for an info item, with the signed-in user and current role read
 * at construction. RechargeResultBean holds the outcome.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.manager.AccountMgr

class RechargeScene(
    val iInfoId: String,
    val rechargeCnt: Int) : BaseNetScene() {

    private var params: HashMap<String, Any> = HashMap()

    init {
        params["iInfoId"] = iInfoId
        params["userId"] = AccountMgr.getInstance().myselfUserId
        params["roleId"] = AccountMgr.getInstance().currentRoleId
        params["rechargeCnt"] = rechargeCnt
    }

    //请求网络数据需要的域名后面的路径
    override fun getSceneCmd(): String {
        return "/game/recharge"
    }

    //接口需要传入的参数
    override fun getRequestParams(): Map<String, Any> {
        return params
    }


    /**
     * infoId is a String here, defaulting to "0", unlike the Long in the count bean.
     */
    class RechargeResultBean {
        var infoId: String = "0"
        var cnt: Int = 0
        var max: Int = 0
        var coin: Int = 0
        var total: Int = 0
        var returnCode: Int = 0

        companion object {
            /**
             * Returns a bean with only returnCode set and every other field at its default. For
             * example, getErrorBean(-1) gives cnt 0, coin 0 and infoId "0".
             */
            fun getErrorBean(code: Int): RechargeResultBean {
                return RechargeResultBean().apply {
                    this.returnCode = code
                }
            }
        }
    }
}
