/*
 * Scene that operates on one received request: the apply id, the integer operation type and the
 * match card id are all sent as given.
 */
package com.tencent.g4p.dazi.match

class OptMatchUserRequest(
    private val applyId: Long,
    private val optType: Int,
    private val matchCardId: String,
) : MatchBaseScene() {

    override fun getSceneCmd(): String = "/yoyogo/user/optmatchuserrequest"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("applyId", applyId)
        put("optType", optType)
        put("matchCardId", matchCardId)
    }
}
