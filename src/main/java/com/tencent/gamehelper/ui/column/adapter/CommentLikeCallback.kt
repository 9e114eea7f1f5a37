/*
 * Network callback for a comment like request, holding the comment and the type value that was
 * sent.
 */
package com.tencent.gamehelper.ui.column.adapter

import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject

internal class CommentLikeCallback(private val holder: ColumnAdapter.CommentHolder, private val item: CommentItem, private val type: Int) : INetSceneCallback {
    override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, responseData: JSONObject?, scene: Any?) {
        // Any failure, except the two sub-codes listed, calls updateCommentLike for the comment
        // with 1 when type is 0 and with 0 otherwise.
        if ((errCode != 0 || errSubCode != 0) && errSubCode != -31015 && errSubCode != -31025) {
            holder.columnAdapter.updateCommentLike(item.commentId, if (type == 0) 1 else 0)
        }
        // The comment id leaves likeRequestSet on every outcome, success or failure.
        holder.likeRequestSet.remove(item.commentId)
    }
}
