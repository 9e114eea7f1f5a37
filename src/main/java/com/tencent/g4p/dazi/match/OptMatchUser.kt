/*
 * Scene that applies an operation to a match card, copying two fields, matchCardId and optType,
 * from the given PartnerData request.
 */
package com.tencent.g4p.dazi.match

import com.tencent.gamehelper.model.PartnerData

class OptMatchUser(private val request: PartnerData.OptMatchUserReq) : MatchBaseScene() {

    override fun getSceneCmd(): String = "/yoyogo/user/optmatchuser"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("matchCardId", request.matchCardId)
        put("optType", request.optType)
    }
}
