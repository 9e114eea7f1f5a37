/*
 * Requests the latest main page data with command 6100 for the activity's current role and season,
 * then spreads the result to five fragments. The response JSON is parsed and stamped with the
 * transport return code and message. On success the list is stored in the activity's adapter, and
 * one CollectMessageFragmentEvent is posted on the default EventBus for each index 0 to 4. Each
 * event carries that index's slice from the adapter and the triggering event. The share view
 * visibility is refreshed after every response, whatever its outcome.
 */
package com.tencent.gamehelper.subwayassets.activity

import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.subwayassets.data.CollectMessageEvent
import com.tencent.gamehelper.subwayassets.data.CollectMessageFragmentEvent
import com.tencent.gamehelper.subwayassets.data.EscapeLootItemShowData
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootMainPageReq
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootMainPageRsp
import com.tencent.gamehelper.subwayassets.data.RETCODE
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 请求Mainpage获取最新数据
 *
 * @param activity      SubwayAssetsActivity
 * @param event         CollectMessageEvent
 */
class CollectMessageRunnable(private val activity: SubwayAssetsActivity, private val event: CollectMessageEvent) : Runnable {
    override fun run() {
        object : PGSimpleAccess(6100) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                // If parsing yields null, no data is updated, but the share view refresh at the
                // end still runs.
                var mainPageRsp = JsonUtils.fromJson(rsp.toString(), GetEscapeLootMainPageRsp::class.java)
                mainPageRsp?.apply {
                    this.retCode = RETCODE.fromValue(retCode)
                    this.retMsg = retMsg
                }

                mainPageRsp?.let {
                    if (it.retCode == RETCODE.SUCCESS) {
                        var dataList = it.dataList
                        // A missing list is replaced with an empty one, so the adapter is
                        // overwritten and the fragments are still notified.
                        if (dataList == null) {
                            dataList = arrayListOf()
                        }

                        // With no adapter yet, the data is dropped and no fragment events are
                        // posted.
                        activity.adapter?.also { adapter ->
                            adapter.dataList = dataList as ArrayList<EscapeLootItemShowData>
                            for (index in 0 until 5) {
                                EventBus.getDefault().post(
                                    CollectMessageFragmentEvent(
                                        index,
                                        adapter.getDataList(index),
                                        event
                                    )
                                )
                            }
                        }
                    }
                }
                activity.updateShareViewVisibility()
            }

        }.sendMessage(JsonUtils.toJson(GetEscapeLootMainPageReq(activity.curRoleId, activity.curSeasonID)))
    }
}
