/*
 * Builds a paged boost records request; the page and pageSize given to the constructor are copied
 * into the map returned as request parameters.
 */
package com.tencent.gamehelper.netscene

import java.util.HashMap

/**
 * 获取推文提升日志
 */
class GetInfoboostRecordsScene(val page: Int, val pageSize: Int) : BaseNetScene() {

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
