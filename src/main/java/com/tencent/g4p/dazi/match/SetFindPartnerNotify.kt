/*
 * Scene that saves find-partner notification settings by copying refreshNotifyFlag and
 * applyExpireNotifyFlag from the PartnerData request into the parameters.
 */
package com.tencent.g4p.dazi.match

import com.tencent.gamehelper.model.PartnerData

class SetFindPartnerNotify(private val request: PartnerData.SetFindPartnerNotifyReq) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/setfindpartnernotify"

    override fun getRequestParams(): HashMap<String, Any> = HashMap<String, Any>().apply {
        put("refreshNotifyFlag", request.refreshNotifyFlag)
        put("applyExpireNotifyFlag", request.applyExpireNotifyFlag)
    }
}
