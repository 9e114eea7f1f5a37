/*
 * Builds small JSON payloads for user-behavior analytics events. It passes each payload, with its
 * event code, to report_UserBehavior on the ReportManager singleton. Channel events carry the
 * current screen type, plus the channel id for per-channel events. Helper-entrance events carry
 * only the caller's page id. A JSONException is printed and swallowed, so these methods never pass
 * it to the caller.
 */
package com.tencent.tga.liveplugin.report

import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelInfo
import org.json.JSONException
import org.json.JSONObject

object ReportUtil {

    val TAG = ReportUtil::class.java.simpleName

    /**
     * 频道入口被点击量 ( 用户点击频道入口按钮的次数 ) 事件码：17502
     */
    fun channelEntranceClick() {
        val clickData = JSONObject()
        try {
            // The screen type is read when the event is reported, so it records whatever
            // ReportManager holds at that moment.
            clickData.put("ScreenType", ReportManager.getInstance().screenType)
            // If a put throws, this call is skipped, because it sits after the put inside the same
            // try.
            ReportManager.getInstance().report_UserBehavior(17502, clickData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 频道入口曝光量 ( 观众收到频道入口按钮的次数 ) 事件码：17501
     */
    fun channelEntranceView() {
        val viewData = JSONObject()
        try {
            viewData.put("ScreenType", ReportManager.getInstance().screenType)
            ReportManager.getInstance().report_UserBehavior(17501, viewData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 频道曝光量 ( 频道在副屏多角度模块被显示在首页的次数 ) 事件码：17503
     */
    fun channelView(channelInfo: ChannelInfo) {
        val viewData = JSONObject()
        try {
            viewData.put("ChannelID", channelInfo.channel_id)
            viewData.put("ScreenType", ReportManager.getInstance().screenType)
            ReportManager.getInstance().report_UserBehavior(17503, viewData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 频道点击量 ( 频道在副屏多角度模块被点击的次数 ) 事件码：17504
     */
    fun channelClick(channelInfo: ChannelInfo) {
        val clickData = JSONObject()
        try {
            clickData.put("ChannelID", channelInfo.channel_id)
            clickData.put("ScreenType", ReportManager.getInstance().screenType)
            ReportManager.getInstance().report_UserBehavior(17504, clickData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 助手入口曝光量 ( 观众收到助手入口按钮的次数 ) 事件码：17513
     */
    fun hpHelperEntranceView(pageID:Int) {
        val viewData = JSONObject()
        try {
            // Helper-entrance events omit ScreenType. The page id is passed through exactly as the
            // caller gives it, with no range check.
            viewData.put("PageID", pageID)
            ReportManager.getInstance().report_UserBehavior(17513, viewData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 助手入口被点击量 ( 观众点击助手入口的次数 ) 事件码：17514
     */
    fun hpHelperEntranceClick(pageID:Int) {
        // The variable is named viewData, but this payload belongs to click event 17514.
        val viewData = JSONObject()
        try {
            viewData.put("PageID", pageID)
            ReportManager.getInstance().report_UserBehavior(17514, viewData)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
