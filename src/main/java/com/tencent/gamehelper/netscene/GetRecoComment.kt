/*
 * Fetches recommended comments for a moment from /moment/getrecocomment.php. Every value, the
 * current role id included, is turned into a string at construction.
 */
package com.tencent.gamehelper.netscene

import com.tencent.gamehelper.manager.AccountMgr

class GetRecoComment(expInfo: String, momentId: Long, commentType: Int) : BaseNetScene() {

    private var map = HashMap<String, String>()
    init {
        map["expInfo"] = expInfo
        map["momentId"] = momentId.toString()
        map["commentType"] = commentType.toString()
        // The role id is read once, when the scene is built.
        map["roleId"] = AccountMgr.getInstance().currentRoleId.toString()
    }
    override fun getRequestParams(): HashMap<String, String> {
        return map
    }

    override fun getSceneCmd(): String {
        return "/moment/getrecocomment.php"
    }
}
