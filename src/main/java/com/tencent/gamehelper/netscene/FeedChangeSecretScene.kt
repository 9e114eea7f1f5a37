/*
 * Sends a moment's id and its new secret value to /moment/changesecret, building a fresh params
 * map on each getRequestParams call.
 */
package com.tencent.gamehelper.netscene

class FeedChangeSecretScene(
    val momentId: Long,
    val secret: Int) : BaseNetScene() {
    override fun getSceneCmd(): String {
        return "/moment/changesecret"
    }

    override fun getRequestParams(): Map<String, Any>? {
        val params = HashMap<String, Any>()
        params["momentId"] = momentId
        params["secret"] = secret
        return params
    }

}
