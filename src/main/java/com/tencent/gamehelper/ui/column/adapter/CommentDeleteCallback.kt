/*
 * Network callback for deleting a comment. When both error codes are zero it posts true to the
 * view model's refresh LiveData, and it does nothing on failure.
 */
package com.tencent.gamehelper.ui.column.adapter

import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject

internal class CommentDeleteCallback(private val holder: ColumnAdapter.CommentHolder) : INetSceneCallback {
    override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, responseData: JSONObject?, scene: Any?) {
        if (errCode == 0 && errSubCode == 0) {
            holder.columnAdapter.viewModel.refresh.postValue(true)
        }
    }
}
