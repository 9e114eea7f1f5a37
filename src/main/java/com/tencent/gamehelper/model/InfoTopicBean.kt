/*
 * Holds one topic entry; the companion turns a JSON array string into a list of them, filling only
 * id, title and docId, and addItem builds a fresh placeholder with id and docId set to "-1".
 */
package com.tencent.gamehelper.model

import android.text.TextUtils
import com.tencent.tlog.b
import java.io.Serializable
import org.json.JSONArray

class InfoTopicBean : Serializable {
    var title = ""

    /**
     * topic id
     */
    var id = ""

    /**
     * topic column
     */
    var columnId = ""

    var columnType = 0

    var docId = ""

    companion object {
        private var TAG = "InfoTopicBean"
        fun getInfoTopicList(data: String): ArrayList<InfoTopicBean> {
            val list: ArrayList<InfoTopicBean> = arrayListOf()
            // Null or empty input returns an empty list without parsing.
            if (TextUtils.isEmpty(data)) return list
            try {
                val jsonArray: JSONArray = JSONArray(data)
                val length = jsonArray.length()
                for (i in 0 until length) {
                    // A non-object element leaves item null, so the next call throws and the catch
                    // ends the loop; entries added before that are kept.
                    val item = jsonArray.optJSONObject(i)
                    val topic = InfoTopicBean()
                    val id = item.optString("id")
                    topic.id = id
                    val title = item.optString("title")
                    topic.title = title
                    val docId = item.optString("docId","")
                    topic.docId = docId
                    list.add(topic)
                }
            } catch (e: Exception) {
                b.a(TAG,e.message)
            }
            return list
        }

        val addItem: InfoTopicBean
            get() {
                val infoTopicBean = InfoTopicBean()
                infoTopicBean.id = "-1"
                infoTopicBean.docId = "-1"
                return infoTopicBean
            }
    }
}
