/*
 * Sends the info id as the only request parameter to the /game/getinforecharge command.
 */
package com.tencent.gamehelper.netscene

/**
 * 详情历史打赏总数
 */
class GetInfoRechargeScene(val iInfoId: String) : BaseNetScene() {

    class InfoChargeCntBean {
        /**
         * Only the bean can set this count; callers can read it but not change it.
         */
        var cnt = 0
            private set
    }
    private val params = HashMap<String, Any>()
    /**
     * Filled once at construction, so every getRequestParams call returns the same map.
     */
    init {
        params["iInfoId"] = iInfoId
    }
    override fun getRequestParams(): Map<String, Any> {
        return params
    }

    override fun getSceneCmd(): String {
        return "/game/getinforecharge"
    }
}
