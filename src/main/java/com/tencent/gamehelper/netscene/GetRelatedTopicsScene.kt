/*
 * Asks /moment/getrelatedtopics for topics related to a text, sending reqId, the text and the
 * signed-in user's id.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.manager.AccountMgr

class GetRelatedTopicsScene(
    val reqId: String,
    val text: String,
    val media: String,
) : BaseNetScene() {
    private var params: HashMap<String, Any> = HashMap()

    init {
        params["reqId"] = reqId
        params["text"] = text
        // The media argument is sent under the ext_params key.
        params["ext_params"] = media
        params["userId"] = AccountMgr.getInstance().myselfUserId
    }

    //请求网络数据需要的域名后面的路径
    override fun getSceneCmd(): String {
        return "/moment/getrelatedtopics"
    }

    //接口需要传入的参数
    override fun getRequestParams(): Map<String, Any> {
        return params
    }

}
