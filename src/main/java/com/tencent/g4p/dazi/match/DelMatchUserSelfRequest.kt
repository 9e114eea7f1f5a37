/*
 * Same parameter shape as DelMatchUserRequest, a single applyId entry, but it targets the
 * self-request deletion command.
 */
package com.tencent.g4p.dazi.match

/** 删除组队请求 */
class DelMatchUserSelfRequest(
    private val applyId: Long,
) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/delmatchuserselfrequest"

    override fun getRequestParams(): HashMap<String, Any> = hashMapOf<String, Any>().also {
        it["applyId"] = applyId
    }
}
