/*
 * Fetches a game's tool list through scene requests and exposes the parsed model through LiveData,
 * with failure messages sent as toast events. It also sends tool-use and remind changes to the
 * server. findGameAccTool reads the last posted model, so it finds nothing until loadGameTools has
 * succeeded. Tool row clicks become button jumps plus module log reports, and the remind reply is
 * handled by RemindStateCallback.
 */
package com.tencent.g4p.gametool.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.tencent.g4p.gametool.gameacc.GameAccManager
import com.tencent.g4p.gametool.model.GameToolListEntity
import com.tencent.g4p.gametool.model.GameToolModel
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.eventbus.SingleLiveEvent
import com.tencent.gamehelper.model.GameToolItem
import com.tencent.gamehelper.netscene.ChangeGameToolsStateScene
import com.tencent.gamehelper.netscene.GameToolRemindStateChangeScene
import com.tencent.gamehelper.netscene.GetGameToolsV2Scene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.common.Result
import com.tencent.tlog.TLog

import org.json.JSONObject

class GameToolViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Set with postValue from the scene callback, so value may lag until the main thread handles
     * the post.
     */
    private val toolModelLiveData = MutableLiveData<GameToolModel>()
    /**
     * Carries the server message when loading the tool list fails.
     */
    private val toastEvent = SingleLiveEvent<String>()

    fun getToolModelLiveData(): MutableLiveData<GameToolModel> {
        return toolModelLiveData
    }

    fun getToastEvent(): SingleLiveEvent<String> {
        return toastEvent
    }

    fun loadGameTools(gameId: Long) {
        val scene = GetGameToolsV2Scene(gameId)
        // Only code and subCode both zero count as success; any other pair posts the server
        // message and leaves the list unchanged.
        scene.setCallback { code, subCode, msg, json, extra ->
            if (code == 0 && subCode == 0) {
                // Parses the string form of the JSON so Gson can build the generic Result from the
                // type token.
                val result = JsonUtils.fromJsonType<Result<GameToolModel>>(
                    json.toString(),
                    GameToolResultTypeToken().type
                )
                toolModelLiveData.postValue(result.data)
            } else {
                toastEvent.postValue(msg)
            }
        }
        SceneCenter.getInstance().doScene(scene)
    }

    fun setRemindState(enable:Boolean, gameId: Long) {
        // The server receives the flag as 1 or 0, not as a boolean.
        val scene = GameToolRemindStateChangeScene(if(enable)1 else 0 , gameId)
        scene.setCallback(RemindStateCallback)
        SceneCenter.getInstance().doScene(scene)
    }

    fun changeToolState(gameId: Long, isUse: Boolean, toolId: Int) {
        // Sent without a callback, so a failed state change is not reported back; the log report
        // below goes out regardless.
        SceneCenter.getInstance().doScene(ChangeGameToolsStateScene(gameId, toolId, if (isUse) 1 else 0))
        val reportMap = HashMap<String, String>()
        // "1" marks a tool being put to use and "2" marks it being removed.
        reportMap["type"] = if (isUse) "1" else "2"
        reportMap["ext9"] = "2"
        reportMap["ext10"] = toolId.toString()
        DataReportManager.reportModuleLogData(114001, 400027, 4, 14,34, reportMap)
    }


    fun findGameAccTool() : GameToolItem?{
        // Flattens all categories and returns the first item whose id equals the tool id held by
        // GameAccManager; null if no model is loaded or nothing matches.
        return toolModelLiveData.value?.tool?.flatMap {
            it.tools
        }?.find {
            it.id == GameAccManager.getInstance().toolIdValue
        }
    }

    fun handleToolItemClick(context: Context,entity: GameToolListEntity) {
        // Title rows are not clickable.
        if(entity.getItemType() != GameToolListEntity.TYPE_ITEM) return

        try {
            // Rows with a null item or an empty jump URL do nothing.
            if(TextUtils.isEmpty(entity.item?.jumpUrl)) return
            var jumpUrl = entity.item!!.jumpUrl
            // For jump type 1 the URL is a JSON object string that gets isPop added, e.g. {"a":1}
            // becomes {"a":1,"isPop":true}; invalid JSON throws and skips the jump and reports.
            if(entity.item!!.jumpType == 1) {
                jumpUrl = JSONObject(entity.item!!.jumpUrl).apply {
                    this.put("isPop",true)
                }.toString()
            }
            val buttonInfo = HomePageFunction(jumpUrl)
            // Uses the same page id 114001 as this class's log reports.
            buttonInfo.reportSourceId = 114001.toString()
            ButtonHandler.handleButtonClick(context, buttonInfo)
            val reportMap = mutableMapOf<String, String>()
            reportMap["ext9"] = "1"
            reportMap["ext10"] = entity.item!!.id.toString()
            // Items of type "misc" log a different event and also send a batch report with
            // duration "0"; other items log only the single event.
            if(entity.item!!.type == "misc"){
                DataReportManager.reportModuleLogData(
                    114001,
                    200386,
                    2,
                    14,
                    34,
                    reportMap
                )

                val map = mutableMapOf<String, Any>()
                map["gametool"] = "1"
                map["gameToolsID"] = entity.item!!.id.toString()
                map["duration"] = "0"
                DataReportManager.batchReportModuleLogData(map)
            }else {
                DataReportManager.reportModuleLogData(
                    114001,
                    200388,
                    2,
                    14,
                    33,
                    reportMap
                )
            }
        }catch (e:Exception) {
            // Any failure, such as bad jump JSON, is only logged at debug level.
            TLog.d("GameToolViewModel","handleToolItemClick: ${e.message}")
        }
    }
}
