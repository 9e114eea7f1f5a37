/*
 * Scene keyed by one Long apply id, which goes into a new map on each getRequestParams call.
 */
package com.tencent.g4p.dazi.match

/** 删除组队请求 */
class DelMatchUserRequest(private val applyId: Long) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/delmatchuserrequest"

    override fun getRequestParams(): HashMap<String, Any> = hashMapOf<String, Any>().also {
        it["applyId"] = applyId
    }
}
