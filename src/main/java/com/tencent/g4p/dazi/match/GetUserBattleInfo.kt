/*
 * Scene keyed by a role id string, which is sent unchanged as the roleId parameter.
 */
package com.tencent.g4p.dazi.match

/** 获取用户局内战力信息 */
class GetUserBattleInfo(private val roleId: String) : MatchBaseScene() {
    override fun getSceneCmd(): String = "/yoyogo/user/getuserbattleinfo"

    override fun getRequestParams(): HashMap<String, Any> = hashMapOf<String, Any>().also {
        it["roleId"] = roleId
    }
}
