/*
 * Builds a single-entry parameter map holding the Long apply id; no other fields are sent.
 */
package com.tencent.g4p.dazi.match

/** 清除组队请求小红点 */
class ClearUserMatchRequestRedPoint(private val applyId: Long) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/clearusermatchrequestredpoint"

    override fun getRequestParams(): HashMap<String, Any> = hashMapOf<String, Any>().also {
        it["applyId"] = applyId
    }
}
