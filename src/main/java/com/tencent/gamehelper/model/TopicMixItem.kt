/*
 * Holds one page of a mixed topic feed and the request shapes that ask for it, where each Item
 * keeps raw JSON content beside an optional parsed FeedItem or InformationBean.
 */
package com.tencent.gamehelper.model

import org.json.JSONObject

class TopicMixItem {

    var pageId: Int = 1

    var lastTime: Long = 0L

    var hasMore: Boolean = false

    var list = arrayListOf<Item>()

    class Item {

        var type: Int = 1

        var content: JSONObject = JSONObject()

        var feedItem: FeedItem? = null

        var info: InformationBean? = null
    }

    class HotTopicRequest {

        var fromId: Long = 0L

        var topicId: Int = 0

        var pageId: Int = 1

        var size: Int = 20

        var fromDocId: String = ""
    }

    /**
     * Pages by a time string, whereas HotTopicRequest pages by pageId and fromDocId.
     */
    class NewTopicRequest {

        var fromId: Long = 0L

        var topicId: Int = 0

        var fromTime: String = ""

        var size: Int = 20
    }
}
