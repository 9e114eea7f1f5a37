/*
 * Parses a division JSON object. Only divId goes through the data class constructor, so equals,
 * hashCode and copy use divId alone, and name, url and type are set afterwards.
 */
package com.tencent.gamehelper.ui.chat.model.other

import org.json.JSONObject

data class DivisionInfo(var divId: Int) {
    var divName: String = ""
    var divUrl: String = ""
    var divType: String = ""

    companion object {

        fun build(jObj: JSONObject): DivisionInfo {
            return DivisionInfo(
                    divId = jObj.optInt("divId"),
            ).apply {
                divName = jObj.optString("divName")
                divUrl = jObj.optString("divUrl")
                divType = jObj.optString("divType")
            }
        }
    }
}
