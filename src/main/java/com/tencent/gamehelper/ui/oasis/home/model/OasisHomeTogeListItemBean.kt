/*
 * Plain mutable record of an item's author, times, description, picture, quality, score, play
 * count and tags, written out by Java serialization.
 */
package com.tencent.gamehelper.ui.oasis.home.model

import java.io.Serializable

class OasisHomeTogeListItemBean : Serializable {
    var authorId: String? = null
    var authorName: String? = null
    var createTime: String? = null
    var desc: String? = null
    var modifyTime: String? = null
    var onlineStatus = 0
    var picture: String? = null
    var quality = 0
    var score = 0.0
    var tags: List<Tag?>? = null
    var templateId = 0
    var totalPlay: Long = 0
    var ugcmId: String? = null
    var ugcmName: String? = null

    /**
     * Tag is Serializable too, since serializing an item also writes out its tags list.
     */
    class Tag : Serializable {
        var tagId = 0
        var tagName: String? = null
    }
}
