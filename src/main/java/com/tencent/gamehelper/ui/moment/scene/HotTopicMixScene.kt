/*
 * Requests one page of the hot mixed list for a topic. Every parameter is converted to a string
 * before sending.
 */
package com.tencent.gamehelper.ui.moment.scene

import com.tencent.gamehelper.model.TopicMixItem
import com.tencent.gamehelper.netscene.BaseNetScene

class HotTopicMixScene(val data: TopicMixItem.HotTopicRequest): BaseNetScene() {

    override fun getSceneCmd(): String {
        return "/moment/hottopicmixlist"
    }

    override fun getRequestParams(): HashMap<String, String>? {
        return HashMap<String, String>().apply {
            put("pageId", data.pageId.toString())
            put("size", data.size.toString())
            put("topicId", data.topicId.toString())
            put("fromId", data.fromId.toString())
            // Unlike the other fields, fromDocId is put without toString, so the map's String
            // value type requires it to already be a String.
            put("docId", data.fromDocId)
        }
    }
}
