/*
 * Scene that checks the partner review for one match card, sending the card id as its only
 * parameter.
 */
package com.tencent.g4p.dazi.match

class CheckPartnerReview(private val matchCardId: String) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/checkpartnerreview"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("matchCardId", matchCardId)
    }
}
