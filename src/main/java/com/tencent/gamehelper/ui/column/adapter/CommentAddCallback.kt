/*
 * Network callback for adding a comment. Only when errCode and errSubCode are both zero does it
 * post true to the view model's refresh LiveData, and failures leave everything unchanged.
 */
package com.tencent.gamehelper.ui.column.adapter

import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject

internal class CommentAddCallback(private val holder: ColumnAdapter.CommentHolder) : INetSceneCallback {
    override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, responseData: JSONObject?, scene: Any?) {
        if (errCode == 0 && errSubCode == 0) {
            holder.columnAdapter.viewModel.refresh.postValue(true)
        }
    }
}
