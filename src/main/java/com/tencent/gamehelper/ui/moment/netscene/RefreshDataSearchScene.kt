/*
 * Turns an OasisMapSearchNetReq into parameters for the searchmodsformoment command. The two
 * result lists are paged separately by the ugc and ugcm fields.
 */
package com.tencent.gamehelper.ui.moment.netscene

import com.tencent.gamehelper.netscene.BaseNetScene
import com.tencent.gamehelper.ui.moment.net.OasisMapSearchNetReq

class RefreshDataSearchScene(val bean: OasisMapSearchNetReq): BaseNetScene() {

    override fun getRequestParams(): Map<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("ugcPageId", bean.ugcPageId)
            put("ugcPageSize", bean.ugcPageSize)
            put("ugcmPageId", bean.ugcmPageId)
            put("ugcmPageSize", bean.ugcmPageSize)
            // The map accepts null values, so a missing keyword is still sent, as a null entry
            // under the name keyword.
            put("keyword", bean.searchWords)
        }
    }

    override fun getSceneCmd(): String {
        return "/ugc/searchmodsformoment"
    }
}
