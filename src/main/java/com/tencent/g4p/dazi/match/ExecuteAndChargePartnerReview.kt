/*
 * Scene that executes a charged partner review, sending the match card id and the integer
 * chargeType exactly as given.
 */
package com.tencent.g4p.dazi.match

class ExecuteAndChargePartnerReview(private val matchCardId: String, private val chargeType: Int) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/executeandchargepartnerreview"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("matchCardId", matchCardId)
        put("chargeType", chargeType)
    }
}
