/*
 * Builds the parameters for a paged fetch from the getmodsformoment command. It combines the
 * request's page, size and tab with the current user's id.
 */
package com.tencent.gamehelper.ui.moment.netscene

import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.netscene.BaseNetScene
import com.tencent.gamehelper.ui.moment.net.OasisMapNetReq

class RefreshDataScene(val req: OasisMapNetReq): BaseNetScene() {
    /**
     * Read once when the scene is built, so a later change of account does not change the id this
     * scene sends.
     */
    private val userId = AccountMgr.getInstance().getMyselfUserId()

    override fun getRequestParams(): Map<String, Any> {
        return HashMap<String, Any>().apply {
            put("pageId", req.pageId)
            put("pageSize", req.pageSize)
            put("userId", userId)
            put("tab", req.tab)
        }
    }

    override fun getSceneCmd(): String {
        return "/ugc/getmodsformoment"
    }
}
