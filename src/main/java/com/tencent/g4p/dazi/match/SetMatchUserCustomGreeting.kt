/*
 * Scene that stores the custom greeting message, passed unchanged as customChatMsg with no length
 * or empty check here.
 */
package com.tencent.g4p.dazi.match

class SetMatchUserCustomGreeting(private val customChatMsg: String) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/setmatchusercustomgreeting"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("customChatMsg", customChatMsg)
    }
}
