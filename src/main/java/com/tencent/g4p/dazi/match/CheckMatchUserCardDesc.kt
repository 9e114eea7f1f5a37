/*
 * Network scene that submits a match card description for checking; the text goes unchanged under
 * the key description.
 */
package com.tencent.g4p.dazi.match

class CheckMatchUserCardDesc(private val description: String) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/checkmatchusercarddesc"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("description", description)
    }
}
