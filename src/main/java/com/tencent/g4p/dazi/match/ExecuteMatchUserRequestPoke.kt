/*
 * Scene that executes a poke on one match request, identified by the Long applyId it sends.
 */
package com.tencent.g4p.dazi.match

class ExecuteMatchUserRequestPoke(private val applyId: Long) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/executematchuserrequestpoke"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("applyId", applyId)
    }
}
