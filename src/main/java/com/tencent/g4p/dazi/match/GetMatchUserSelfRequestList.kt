/*
 * Paged scene over self-sent requests; init fills the params once, and getRequestParams reuses
 * them.
 */
package com.tencent.g4p.dazi.match

/** 获取自己发出的组队请求 */
class GetMatchUserSelfRequestList(lastApplyId: Long, pageSize: Int) : MatchBaseScene() {

    private val params = HashMap<String, Any>()

    init {
        // Passing -1 asks for the first page by leaving lastApplyId out.
        if (lastApplyId != -1L) {
            params["lastApplyId"] = lastApplyId
        }
        params["pageSize"] = pageSize
    }

    override fun getSceneCmd(): String = "/yoyogo/user/getmatchuserselfrequestlist"

    override fun getRequestParams(): HashMap<String, Any> = params
}
