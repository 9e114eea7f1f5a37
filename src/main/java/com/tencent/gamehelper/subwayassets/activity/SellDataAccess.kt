/*
 * Handles the album response that opens the sell page. The JSON is parsed into
 * GetEscapeLootAlbumRsp and stamped with the transport return code and message. On success it is
 * stored on the activity, and SubwaySellActivity is started with the activity's ids and the
 * response as a JSON string. Codes 22182 and 22183 show fixed toasts; any other failure shows the
 * server message and returns early.
 */
package com.tencent.gamehelper.subwayassets.activity

import android.content.Intent
import android.view.View
import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootAlbumRsp
import com.tencent.gamehelper.subwayassets.data.RETCODE
import com.tencent.gamehelper.view.TGTToast
import org.json.JSONObject

/**
 * 抽取的 GetEscapeLootAlbumRsp 请求/响应体
 *  需要 SubwayAssetsActivity 的数据
 *
 * @param activity          SubwayAssetsActivity
 * @param requestCMD        请求命令
 */
class SellDataAccess(private val activity: SubwayAssetsActivity, requestCMD: Int) : PGSimpleAccess(requestCMD) {
    override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
        var albumRsp = JsonUtils.fromJson(rsp.toString(), GetEscapeLootAlbumRsp::class.java)
        albumRsp?.apply {
            this.retCode = RETCODE.fromValue(retCode)
            this.retMsg = retMsg
        }
        if (albumRsp != null && albumRsp.retCode == RETCODE.SUCCESS) {
            activity.responseSell = albumRsp
            handleSellDataSuccess()
        } else {
            // A null parse leaves the value null, which falls into the else branch.
            when (albumRsp?.retCode?.value) {
                22182 -> {  //  异常逻辑：没有权限
                    TGTToast.showToast("抱歉，对方已设置隐私保护，您没有权限访问")
                }
                22183 -> {  //  异常逻辑：请求失败
                    TGTToast.showToast("请求失败，请稍后重试")
                }
                else -> {
                    TGTToast.showToast(albumRsp?.retMsg ?: retMsg)
                    // Returning here skips hiding the progress and the delayed icon hide, so only
                    // success and the two known codes reach them.
                    return
                }
            }
        }
        activity.hideProgress()
        // The new icon is hidden half a second later, after the sell page has been started.
        activity.handler.postDelayed({
            activity.newIcon?.visibility = View.GONE
        }, 500)
    }

    /**
     * [GetEscapeLootAlbumRsp] 数据正常 - 流程
     */
    private fun handleSellDataSuccess() {
        val intent = Intent(activity, SubwaySellActivity::class.java)
        intent.putExtra("isHost", activity.isHost)
        intent.putExtra("userId", activity.myUserId)
        intent.putExtra("roleId", activity.curRoleId)
        intent.putExtra("seasonID", activity.curSeasonID)

        //  Json对象不能直接传递，使用String进行传递
        intent.putExtra("responseSell", JsonUtils.toJson(activity.responseSell))
        activity.startActivity(intent)

    }

}
