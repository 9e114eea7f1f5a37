/*
 * Holds one home list entry. It is filled either by parm, which copies a SummaryBean and returns
 * this same instance for chaining, or by parseJson, which reads a mod JSON object. parseJson sets
 * only some fields and leaves the rest, such as icon, type and showNew, at their current values.
 */
package com.tencent.gamehelper.ui.oasis.home.model

import com.tencent.gamehelper.ui.oasis.common.model.net.GameTagBean
import com.tencent.gamehelper.ui.oasis.common.model.net.SummaryBean
import org.json.JSONObject

class OasisItemBean {
    var index: Int = 0
    var showType: Int = 0
    var moreButton: Boolean = false
    var modId: String? = ""
    var openId: String? = ""
    var title: String? = ""
    var shortDesc: String? = ""
    var imgUrl: String? = ""
    var icon: String? = ""
    var star: String? = ""
    var hot: String? = ""
    var type: Int = 1
    var clickUrl: String? = ""
    var publishTime: String? = ""
    var labels: ArrayList<GameTagBean> = ArrayList()
    var tags: ArrayList<GameTagBean> = ArrayList()
    var showNew: Boolean = false
    var tabName: String = ""

    fun parm(summary: SummaryBean): OasisItemBean {
        modId = summary.modId
        openId = summary.openId
        title = summary.title
        shortDesc = summary.shortDesc
        imgUrl = summary.imgUrl
        icon = summary.icon
        star = summary.star
        hot = summary.hot
        type = summary.type
        clickUrl = summary.clickUrl
        publishTime = summary.publishTime
        labels = summary.labels
        tags = summary.tags
        // A deadline that does not parse as a Long becomes 0, so showNew is false. A parsed
        // deadline is multiplied to milliseconds, so 100 is compared as 100000.
        val newIconDeadline = summary.newIconDeadline.toLongOrNull() ?: 0L
        // deadline is in seconds
        showNew = System.currentTimeMillis() <= newIconDeadline * 1000
        return this
    }

    fun parseJson(json: JSONObject) {
        modId = json.optString("modId")
        title = json.optString("modName")
        shortDesc = "创作者：" + json.optString("authorName")
        imgUrl = json.optString("picture")
        star = json.optString("score")
        // A modType of 1 reports totalPlay as hot. Any other modType, including a missing one that
        // optInt reads as 0, uses the hot field.
        hot = if (json.optInt("modType") == 1) json.optString("totalPlay") else  json.optString("hot")
    }
}
