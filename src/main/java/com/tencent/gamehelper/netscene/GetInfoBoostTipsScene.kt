/*
 * Builds a paged request for /game/getinfoboostrecords, putting the page number and page size into
 * the parameters at construction.
 */
package com.tencent.gamehelper.netscene

import java.util.HashMap

class GetInfoBoostTipsScene(val page: Int, val pageSize: Int) : BaseNetScene() {

    override fun getSceneCmd(): String {
        return "/game/getinfoboostrecords"
    }

    private val params: HashMap<String, Any> = HashMap()

    init {
        params["page"] = page
        params["pageSize"] = pageSize
    }

    override fun getRequestParams(): Map<String, Any> {
        return params
    }
}
