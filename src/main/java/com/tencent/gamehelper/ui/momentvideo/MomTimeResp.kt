/*
 * Holds a moment-time response, with status fields and a list of MomTimeData entries that
 * parseData builds from a JSON array, one object per element. parseData fills only some entry
 * fields, and date, dateTop and isPlay keep their defaults.
 */
package com.tencent.gamehelper.ui.momentvideo

import org.json.JSONArray
import org.json.JSONObject

class MomTimeResp {
    var result = 0
    var returnCode = 0
    var returnMsg = ""
    var data: List<MomTimeData>? = null
    override fun toString(): String {
        return "MomTimeResp(result=$result, returnCode=$returnCode, returnMsg='$returnMsg', data=$data)"
    }

    /**
     * Inner class, so every instance needs an enclosing MomTimeResp, which is why parseData makes
     * a new outer object for each entry.
     */
    open inner class MomTimeData {
        var date = ""
        var dateTop = ""
        var vid = 0
        var title = ""
        var bgImg = ""
        var url = ""
        var time = 0
        var battleId = ""
        /**
         * Filled from the JSON key userId.
         */
        var ownerUserId = 0L
        var isPlay = false
        override fun toString(): String {
            return "MomTimeData(date='$date', dateTop='$dateTop', vid=$vid, title='$title', bgImg='$bgImg', url='$url', time=$time, battleId=$battleId, isPlay=$isPlay)"
        }
    }

    companion object {
        /**
         * A null array gives an empty list; otherwise the list has one entry per array index, in
         * array order.
         */
        fun parseData(jsonArray: JSONArray?): List<MomTimeData> {
            val dataList = mutableListOf<MomTimeData>()
            jsonArray?.let {
                val length: Int = it.length()
                for (i in 0 until length) {
                    val item: MomTimeData = MomTimeResp().MomTimeData()
                    val json: JSONObject? = jsonArray.getJSONObject(i)
                    json?.run {
                        // The opt getters give empty text or zero for missing keys instead of
                        // throwing.
                        item.title = optString("title")
                        item.bgImg = optString("bgImg")
                        item.url = optString("url")
                        item.battleId = optString("battleId")
                        item.time = optInt("time")
                        item.vid = optInt("vid")
                        item.ownerUserId = optLong("userId")
                    }
                    dataList.add(item)
                }
            }
            return dataList
        }
    }
}
