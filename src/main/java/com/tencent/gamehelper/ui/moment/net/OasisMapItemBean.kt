/*
 * Carries one level map from a list response and converts it to a UgcCreateItemBean. Each read of
 * ugcCreateItemBean writes the fields into JSON under that bean's key names and builds a new bean
 * from it. It then copies click and a map type derived from modType.
 */
package com.tencent.gamehelper.ui.moment.net

import com.tencent.gamehelper.model.UgcCreateItemBean
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OasisMapItemBean : Serializable {
    var modId: String? = null // 关卡id
    var modName: String? = null // 关卡名
    var picture: String? = null // 关卡图片
    var authorId: String? = null // 作者id
    var authorName: String? = null // 作者名
    var createTime: String? = null // 创建时间
    var modifyTime: String? = null // 发布时间
    var desc: String? = null // 描述
    var totalPlay: Long = 0 // 总开局数
    var onlineStatus = 0 // 操作状态
    var templateId = 0 // 模板类型
    var quality = 0 // 是否是精品关卡(0 非精品 1 精品)
    var score = 0.0 // 地图评分
    var tags: MutableList<Tag> = ArrayList() // 标签

    //点击
    var click: Boolean = false

    class Tag(var tagName: String, var tagId: String) : Serializable

    /**
     * A new bean is built on every read, so changes made to it do not flow back into this object.
     */
    val ugcCreateItemBean: UgcCreateItemBean
        get() {
            val item = UgcCreateItemBean(jsonObject)
            item.click = this.click
            item.mapType = getMapType(this.modType)
            return item
        }

    /**
     * modId and modName are written as ugcmId and ugcmName. Putting null for userId leaves that
     * key absent under Android's org.json. A JSONException, such as one from a NaN score, is
     * printed, and the partly filled object is still returned.
     */
    private val jsonObject: JSONObject
        get() {
            val itemJson = JSONObject()
            try {
                itemJson.put("userId", null)
                itemJson.put("ugcmId", modId)
                itemJson.put("ugcmName", modName)
                itemJson.put("picture", picture)
                itemJson.put("authorId", authorId)
                itemJson.put("authorName", authorName)
                itemJson.put("createTime", createTime)
                itemJson.put("modifyTime", modifyTime)
                itemJson.put("desc", desc)
                itemJson.put("totalPlay", totalPlay)
                itemJson.put("onlineStatus", onlineStatus)
                itemJson.put("templateId", templateId)
                itemJson.put("quality", quality)
                val jsonArray = JSONArray()
                for (tag in tags) {
                    val obj = JSONObject()
                    obj.put("tagId", tag.tagId)
                    obj.put("tagName", tag.tagName)
                    jsonArray.put(obj)
                }
                itemJson.put("tags", jsonArray)
                itemJson.put("score", score)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return itemJson
        }

    /**
     * 地图类型 当前（0=UGC点地图、1=UGCM点关卡）
     */
    var modType = 0

    /**
     * modType 1 maps to 2; 0 and every other value map to 1.
     */
    private fun getMapType(modeType: Int): Int {
        return if (modeType == 1) {
            2
        } else {
            1
        }
    }
}
