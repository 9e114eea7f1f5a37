/*
 * Plain data holder for one topic map entry: nullable text fields, a numeric type, score and
 * weight that default to zero, and a list of tags.
 */
package com.tencent.gamehelper.ui.oasis.topic.model

class ugcItem {
    var modId: String? = null
    var modName: String? = null
    var modType: Int = 0
    var authorName: String? = null
    var authorIcon: String? = null
    var picture: String? = null
    var createTime: String? = null
    var desc: String? = null
    var score: Double = 0.0
    var weight: Int = 0

    var tags: ArrayList<Tag> = arrayListOf()

    class Tag {
        var tagId = 0
        var tagName: String? = null
    }
}
