/*
 * Requests the newest mixed list for a topic. It pages by fromTime and fromId rather than a page
 * number, and sends every value as a string.
 */
package com.tencent.gamehelper.ui.moment.scene

import com.tencent.gamehelper.model.TopicMixItem
import com.tencent.gamehelper.netscene.BaseNetScene

class NewTopicMixScene(val data: TopicMixItem.NewTopicRequest): BaseNetScene() {

    override fun getSceneCmd(): String {
        return "/moment/newtopicmixlist"
    }

    override fun getRequestParams(): HashMap<String, String>? {
        return HashMap<String, String>().apply {
            put("fromTime", data.fromTime.toString())
            put("size", data.size.toString())
            put("topicId", data.topicId.toString())
            put("fromId", data.fromId.toString())
        }
    }
}
