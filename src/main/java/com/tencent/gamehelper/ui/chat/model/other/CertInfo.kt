/*
 * Turns a certification JSON object into a CertInfo with a style, a description and a list of cert
 * items. build reads the top-level fields and then walks the certItems array. It collects each
 * parsed item in a temporary list and appends that list to certItems in one step. Missing keys
 * give 0 or empty strings.
 */
package com.tencent.gamehelper.ui.chat.model.other

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class CertInfo {
    var certStyle: Int = 0
    var certDesc: String = ""

    var certItems = ArrayList<CertItem>()

    companion object {

        fun build(jObj: JSONObject): CertInfo {
            return CertInfo().apply {
                certStyle = jObj.optInt("certStyle")
                certDesc = jObj.optString("certDesc")
                // A missing certItems key, or one that is not an array, becomes an empty array, so
                // the loop runs zero times and certItems stays empty.
                val jCertItems: JSONArray = jObj.optJSONArray("certItems") ?: JSONArray()
                val jCertItemsContainer: MutableList<CertItem> = mutableListOf()
                for (i in 0 until jCertItems.length()) {
                    val jItem = jCertItems.optJSONObject(i)
                    val item = CertItem().apply {
                        certId = jItem.optInt("certId")
                        certName = jItem.optString("certName")
                        certIcon = jItem.optString("certIcon")
                    }
                    jCertItemsContainer.add(item)
                }
                certItems.addAll(jCertItemsContainer)
            }
        }
    }

    class CertItem {
        var certId: Int = 0
        var certName: String = ""
        var certIcon: String = ""
    }
}
