/*
 * Builds a silent login request for either a QQ Connect or a WeChat sign-in, chosen by which
 * constructor is used. Each constructor fills the same private map that getRequestParams returns,
 * and the common header parameters drop token and userId.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.PGProtocol
import org.json.JSONObject

class BindingPhoneLoginScene: BaseNetScene {
    private var params: HashMap<String, Any> = HashMap()
    /**
     * The QQ Connect path takes appId from the login protocol's share app id and sends the openId,
     * access token, pf and pay token as given.
     */
    constructor(accessToken: String, openId: String, pf: String, payToken: String){
        val loginProtocol = PGProtocol.getLoginProtocol()
        val appId = loginProtocol.qShareAppId
        params["appId"] = appId
        params["loginType"] = "qqconnect"
        params["autoLogin"] = 0
        params["appOpenid"] = openId
        params["accessToken"] = accessToken
        params["pf"] = pf
        params["payToken"] = payToken
        params["silentLogin"] = 1
    }
    /**
     * The WeChat path sends only the authorization code, with no appId.
     */
    constructor(code: String){
        params["loginType"] = "wx"
        params["autoLogin"] = 0
        params["code"] = code
        params["silentLogin"] = 1
    }
    //请求网络数据需要的域名后面的路径
    override fun getSceneCmd(): String {
        return "/user/login"
    }
    override fun buildCommonParams(): MutableMap<String, Any> {
        val commonheadParams =super.buildCommonParams()
        commonheadParams.remove("token")
        commonheadParams.remove("userId")
        return commonheadParams
    }

    //接口需要传入的参数
    override fun getRequestParams(): HashMap<String, Any> {
        return params
    }

    override fun onNetEnd(result: Int, returnCode: Int, returnMsg: String, data: JSONObject?): Int {
        // The response is not read, and 0 is returned for every outcome.
        return 0
    }
}
