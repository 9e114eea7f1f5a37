/*
 * Holds one map entry parsed from server JSON and converts it into a UgcCreateItemBean.
 * parseModInfo fills the fields from mod keys such as modId and modName. The private jsonObject
 * getter writes them back under ugcm-prefixed keys, and getUgcCreateItemBean passes that object to
 * the UgcCreateItemBean constructor before copying click and a mapped type. Fields that
 * parseModInfo does not read keep their defaults unless set directly.
 */
package com.tencent.gamehelper.model

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OasisMapItemBean : Serializable {


    var modType = 0

    var modId: String? = null
    var modName: String? = null
    var picture: String? = null
    var authorName: String? = null
    var createTime: String? = null
    var desc: String? = null
    var score = 0.0

    /**
     * parseModInfo never sets authorId through onlineStatus, so they stay null or 0 unless
     * assigned elsewhere.
     */
    var authorId: String? = null
    var modifyTime: String? = null
    var totalPlay = 0
    var templateId = 0
    var quality = 0
    var onlineStatus = 0


    var tags: MutableList<Tag> = ArrayList()
    var click = false

    class Tag(var tagName: String, var tagId: String) : Serializable

    /**
     * Built anew on each read; a JSONException stops the puts and returns what was added so far.
     * With org.json, put of a null value removes the key, so null fields such as userId are left
     * out rather than written as null.
     */
    private val jsonObject: JSONObject
        get() {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("userId", null)
                jsonObject.put("ugcmId", modId)
                jsonObject.put("ugcmName", modName)
                jsonObject.put("picture", picture)
                jsonObject.put("authorId", authorId)
                jsonObject.put("authorName", authorName)
                jsonObject.put("createTime", createTime)
                jsonObject.put("modifyTime", modifyTime)
                jsonObject.put("desc", desc)
                jsonObject.put("totalPlay", totalPlay)
                jsonObject.put("onlineStatus", onlineStatus)
                jsonObject.put("templateId", templateId)
                jsonObject.put("quality", quality)
                val jsonArray = JSONArray()

                for (tag in tags) {
                    val tagJson = JSONObject()
                    tagJson.put("tagId", tag.tagId)
                    tagJson.put("tagName", tag.tagName)
                    jsonArray.put(tagJson)
                }

                jsonObject.put("tags", jsonArray)
                jsonObject.put("score", score)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObject
        }

    fun getUgcCreateItemBean(): UgcCreateItemBean {
        val ugcCreateItemBean =
            UgcCreateItemBean(this.jsonObject)
        ugcCreateItemBean.click = this.click
        ugcCreateItemBean.mapType = this.getMapType(this.modType)
        return ugcCreateItemBean
    }

    fun parseModInfo(modInfoJson: JSONObject) {
        try {
            this.modType = modInfoJson.optInt("modType", 0)
            this.modId = modInfoJson.optString("modId")
            this.modName = modInfoJson.optString("modName")
            this.picture = modInfoJson.optString("picture")
            this.authorName = modInfoJson.optString("authorName")
            this.createTime = modInfoJson.optString("createTime")
            this.desc = modInfoJson.optString("desc")
            this.score = modInfoJson.optDouble("score", 0.0)
            val jsonArray = modInfoJson.optJSONArray("tags")
            // Cleared before reading so repeated parses replace tags instead of appending; if
            // getJSONObject throws on a non-object element, the tags before it stay and later ones
            // are dropped.
            tags.clear()

            if (jsonArray != null) {
                for (i in 0 until jsonArray.length()) {
                    val jsonObj = jsonArray.getJSONObject(i)
                    val tagId = jsonObj.optString("tagId")
                    val tagName = jsonObj.optString("tagName")
                    tags.add(Tag(tagName, tagId))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun parseModInfo(modInfoJsonString: String) {
        try {
            // Invalid JSON text is caught here and leaves every field unchanged.
            val modInfo = JSONObject(modInfoJsonString)
            parseModInfo(modInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 服务器数据地图类型
     */
    private fun getMapType(modeType: Int): Int {
        // For example modType 1 maps to 2, while 0 or 3 map to 1.
        return if (modeType == 1) 2 else 1
    }
}
