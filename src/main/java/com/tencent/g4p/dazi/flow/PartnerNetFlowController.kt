/*
 * Runs two partner-matching network requests, the recommended-user list and the copywriting texts,
 * as tasks on one FlowTaskController and hands both parsed responses to a single callback. Both
 * tasks write into one shared NetFlowData holder, and PartnerNetFlowResult reads that holder when
 * the controller reports completion. Only one controller is tracked at a time: each start cancels
 * the previous one, and either result path clears the reference.
 */
package com.tencent.g4p.dazi.flow

import com.tencent.g4p.dazi.match.GetFindPartnerCopywritings
import com.tencent.g4p.dazi.match.RecoMatchUser
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.flowtask.FlowTask
import com.tencent.gamehelper.flowtask.FlowTaskController
import com.tencent.gamehelper.flowtask.FlowTaskResult
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.tlog.b
import org.json.JSONObject

/**
 * 找搭子网络请求流程控制器
 *
 * 使用 FlowTaskController 管理找搭子相关的网络请求：
 * 1. RecoMatchUserTask — 推荐搭子列表
 * 2. GetCopyWritingsTask — 文案接口
 */
object PartnerNetFlowController {
    private const val TAG = "PartnerNetFlowController"

    /**
     * Holds the running flow so a new startNetFlow can cancel it; null when idle or after a result
     * has been delivered.
     */
    private var currentController: FlowTaskController? = null

    /**
     * A mutable holder shared by both tasks and the result. Each task fills only its own field,
     * and a field stays null until its request succeeds.
     */
    class NetFlowData(
        var rspData: com.tencent.gamehelper.model.PartnerData.RecoMatchUserRsp?,
        var copywritings: com.tencent.gamehelper.model.PartnerData.GetFindPartnerCopywritingsRsp?
    )

    class PartnerNetFlowResult(
        private val callback: NetFlowCallback?,
        private val pair: NetFlowData
    ) : FlowTaskResult {
        override fun onResult() {
            b.j(TAG, "PartnerNetFlowController all tasks completed")
            // Clears the tracked controller before calling back, so a startNetFlow made from
            // inside the callback still cancels and replaces cleanly.
            currentController = null
            callback?.onSuccess(pair.rspData, pair.copywritings)
        }

        override fun onError(flowName: String?, msg: String?) {
            b.d(TAG, "PartnerNetFlowController error, flowName: $flowName, msg: $msg")
            currentController = null
            callback?.onError(flowName, msg)
        }
    }

    private class RecoMatchUserTask(private val pair: NetFlowData) : FlowTask() {
        override fun doTask() {
            RecoMatchUser().send(object : INetSceneCallback {
                override fun onNetEnd(errCode: Int, errType: Int, msg: String?, responseJson: JSONObject?, obj: Any?) {
                    if (errCode == 0 && errType == 0) {
                        // When responseJson is null, an empty string is passed, so the resulting
                        // rspData depends on how JsonUtils.fromJson handles that. A response that
                        // lacks the "data" key makes JSONObject.getString throw instead.
                        val dataStr = responseJson?.getString("data") ?: ""
                        pair.rspData = JsonUtils.fromJson(dataStr, PartnerData.RecoMatchUserRsp::class.java)
                        // Only a zero errCode together with a zero errType counts as success. Any
                        // other pair goes to onTaskError with the server message or a fixed
                        // fallback text.
                        onTaskEnd()
                    } else {
                        b.d(TAG, "RecoMatchUserTask failed: $msg")
                        onTaskError(msg ?: "RecoMatchUser request failed", false)
                    }
                }
            })
        }
    }

    private class CopyWritingsTask(private val pair: NetFlowData) : FlowTask() {
        override fun doTask() {
            GetFindPartnerCopywritings().send(object : INetSceneCallback {
                override fun onNetEnd(errCode: Int, errType: Int, msg: String?, responseJson: JSONObject?, obj: Any?) {
                    if (errCode == 0 && errType == 0) {
                        val dataStr = responseJson?.getString("data") ?: ""
                        pair.copywritings = JsonUtils.fromJson(dataStr, PartnerData.GetFindPartnerCopywritingsRsp::class.java)
                        onTaskEnd()
                    } else {
                        b.d(TAG, "GetCopyWritingsTask failed: $msg")
                        onTaskError(msg ?: "GetCopyWritings request failed", false)
                    }
                }
            })
        }
    }

    interface NetFlowCallback {
        fun onSuccess(rspData: PartnerData.RecoMatchUserRsp?, copywritings: PartnerData.GetFindPartnerCopywritingsRsp?)
        fun onError(errType: String?, msg: String?)
    }

    /**
     * 停止当前网络请求流程
     */
    private fun cancelFlow() {
        currentController?.let {
            it.cancel()
            currentController = null
        }
    }

    /**
     * 启动找搭子网络请求流程
     */
    fun startNetFlow(callback: NetFlowCallback?) {
        cancelFlow()

        currentController = FlowTaskController(TAG)

        // A new holder for each run keeps results from a cancelled run out of this one's callback.
        val pair = NetFlowData(rspData = null, copywritings = null)

        currentController?.addFlow(
            RecoMatchUserTask(pair),
            CopyWritingsTask(pair)
        )

        // The result object gets the same holder the tasks write to, so onSuccess sees whatever
        // both tasks stored.
        currentController?.execute(PartnerNetFlowResult(callback, pair))
    }
}
