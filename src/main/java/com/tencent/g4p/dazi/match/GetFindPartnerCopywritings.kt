/*
 * Parameterless scene that fetches find-partner copywriting text; it sends no request fields.
 */
package com.tencent.g4p.dazi.match

class GetFindPartnerCopywritings : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getfindpartnercopywritings"
}
