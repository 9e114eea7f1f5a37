/*
 * Paged history scene whose parameter map is built once in init.
 */
package com.tencent.g4p.dazi.match

class GetMatchUserHistory(lastRecordId: Long, pageSize: Int) : MatchBaseScene() {

    private val params = HashMap<String, Any>()

    init {
        // Passing -1 means the first page, so lastRecordId is omitted; pageSize is still sent.
        if (lastRecordId != -1L) {
            params["lastRecordId"] = lastRecordId
        }
        params["pageSize"] = pageSize
    }

    override fun getSceneCmd(): String = "/yoyogo/user/getmatchuserhistory"

    override fun getRequestParams(): HashMap<String, Any> = params
}
