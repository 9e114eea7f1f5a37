/*
 * Paged scene whose params are filled once in init and then returned unchanged.
 */
package com.tencent.g4p.dazi.match

/** 获取组队用户请求 */
class GetMatchUserRequestList(
    lastApplyId: Long,
    pageSize: Int
) : MatchBaseScene() {
    private val params = HashMap<String, Any>()

    init {
        // Passing -1 for the first page leaves lastApplyId out.
        if (lastApplyId != -1L) {
            params["lastApplyId"] = lastApplyId
        }
        params["pageSize"] = pageSize
    }

    override fun getSceneCmd(): String = "/yoyogo/user/getmatchuserrequestlist"

    override fun getRequestParams(): HashMap<String, Any> = params
}
