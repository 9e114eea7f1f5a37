/*
 * Builds JSON payloads for prediction-panel analytics and sends each through ReportManager's
 * user-behavior report, with one fixed event code per method. Methods tied to a prediction start
 * from obtainJsonObject, which adds PredictID and the current room id, then put their own string
 * fields on top. predictRecord and predictRuleDialog send a null payload instead.
 */
package com.tencent.tga.liveplugin.live.prediction.utils

import com.tencent.tga.liveplugin.live.room.RoomInfoManager
import com.tencent.tga.liveplugin.report.ReportManager
import org.json.JSONException
import org.json.JSONObject

object PredictReportUtil {
    /**
     * 获取预言View统一数据JsonObject
     */
    private fun obtainJsonObject(id:String):JSONObject{
        // A JSONException from these puts is caught and printed, so callers always get an object
        // back, possibly without these fields.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("PredictID",id)
            jsonObject.put("RoomID",RoomInfoManager.getCurrRoomId())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * 预言入口展示
     */
    fun predictEntranceView(id:String){
        val jsonObject = obtainJsonObject(id)
        ReportManager.getInstance().report_UserBehavior(2001,jsonObject)
    }

    /**
     * 预言框展示
     * Status:[1:进行中 2:已封盘 3:已公布 4:已开奖]
     */
    fun predictPanelView(id:String,status:String){
        val jsonObject = obtainJsonObject(id)
        // Values are passed as strings, so callers format numbers themselves before reporting.
        jsonObject.put("Status",status)
        ReportManager.getInstance().report_UserBehavior(2002,jsonObject)
    }

    /**
     * 预言框内点击
     * Status:[1:进行中 2:已封盘 3:已公布 4:已开奖]
     * ClickType:[0:关注 1:选项 2:选项投注 3:放弃投注]
     * OptionID:列表中的序号(从1开始)
     * Rate:选择的赔率
     */
    fun predictPanelViewClick(id:String,status:String,clickType:String,optionId:String,rate:String){
        // PredictEntranceViewHelper calls this on every option tap, passing the 1-based sequence
        // as optionId and the odds via toString as rate.
        val jsonObject = obtainJsonObject(id)
        jsonObject.put("Status",status)
        jsonObject.put("ClickType",clickType)
        jsonObject.put("OptionID",optionId)
        jsonObject.put("Rate",rate)
        ReportManager.getInstance().report_UserBehavior(2003,jsonObject)
    }
    /**
     * 结算
     * Result:[0:失败 1:胜利 2:已封盘 3:退款]
     */
    fun predictPanelResult(id:String,result:String){
        // requestLayout in PredictEntranceViewHelper sends 0, 1, 2 or 3 here, matching the Result
        // labels above.
        val jsonObject = obtainJsonObject(id)
        jsonObject.put("Result",result)
        ReportManager.getInstance().report_UserBehavior(2007,jsonObject)
    }
    /**
     *预言投注弹框
     */
    fun predictOrderDialog(id:String){
        val jsonObject = obtainJsonObject(id)
        ReportManager.getInstance().report_UserBehavior(2004,jsonObject)
    }
    /**
     * 预言投注弹框操作
     *
     * Status:[1:进行中 2:已封盘 3:已公布 4:已开奖]
     * OptionID:列表中的序号(从1开始)
     * Rate:选择的赔率
     * Price:购买的价格
     */
    fun predictOrderDialogClick(id:String,status:String,optionId:String,rate:String,price:String){
        val jsonObject = obtainJsonObject(id)
        jsonObject.put("Status",status)
        jsonObject.put("OptionID",optionId)
        jsonObject.put("Rate",rate)
        jsonObject.put("Price",price)
        ReportManager.getInstance().report_UserBehavior(2005,jsonObject)
    }
    /**
     * 预言记录入口
     */
    fun predictRecord(){
        // No PredictID or RoomID is attached because no JSON object is built.
        ReportManager.getInstance().report_UserBehavior(2006,null)
    }
    /**
     * 预言规则弹框
     */
    fun predictRuleDialog(){
        ReportManager.getInstance().report_UserBehavior(2008,null)
    }
}
