/*
 * Requests comment winners for a moment or a doc.
 */
package com.tencent.gamehelper.netscene

import android.text.TextUtils

class GetCommentWinnersScene(
    val momentId: Long,
    val docId: String): BaseNetScene() {
    override fun getSceneCmd(): String {
        return "/game/getcommentwinners"
    }

    override fun getRequestParams(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // A momentId of 0 and an empty docId are left out, so with both unset the map is empty.
        if (momentId != 0L) map["momentId"] = momentId
        if (!(TextUtils.isEmpty(docId))) map["docId"] = docId
        return map
    }
}
