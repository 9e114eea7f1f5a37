/*
 * Describes a paged announcement-list request; the page number and page size, 20 by default, are
 * fixed at construction and sent as its parameters.
 */
package com.tencent.gamehelper.ui.information.tgl

import com.tencent.gamehelper.netscene.BaseNetScene

class GetTglAnnouncementListScene(private val currentPage: Int, private val pageSize: Int = 20) : BaseNetScene() {
    private val params = HashMap<String, Any>()

    init {
        params["current_page"] = currentPage
        params["page_size"] = pageSize
    }

    override fun getSceneCmd(): String {
        return "/game/getannouncementlist"
    }

    override fun getRequestParams(): Map<String, Any>? {
        return params
    }
}
