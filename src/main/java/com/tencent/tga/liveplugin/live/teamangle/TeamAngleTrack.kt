/*
 * Sends team-view analytics events through ReportManager, each under a fixed event id with
 * optional JSON extras. Entrance events are skipped for main rooms. The view events 1701 and 1703
 * fire at most once per team_id until the mark lists holding already-reported ids are cleared.
 * That dedup state lives in this process-wide object, so callers decide when it resets.
 */
package com.tencent.tga.liveplugin.live.teamangle

import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.report.ReportManager
import org.json.JSONException
import org.json.JSONObject

object TeamAngleTrack {

    /**
     * team_id values already reported for event 1701, checked with a linear contains.
     */
    private val teamAngleTabViewReportedMarkList = ArrayList<String>()

    /**
     * team_id values already reported for event 1703.
     */
    private val teamAngleTabTagViewReportedMarkList = ArrayList<String>()

    fun resetReportedMarkList() {
        teamAngleTabViewReportedMarkList.clear()
        teamAngleTabTagViewReportedMarkList.clear()
    }

    /**
     * Clears only the 1703 marks, so tag views can report again while 1701 stays deduplicated.
     */
    fun resetTagReportedMarkList() {
        teamAngleTabTagViewReportedMarkList.clear()
    }

    /**
     * 上报 战队视角 入口点击
     * 1702
     */
    fun trackTeamAngleEntranceClick(roomInfo: RoomInfo){
        // Clicks are not deduplicated, so every call for a non-main room reports.
        if(roomInfo.isMainRoom) return
        val ext = JSONObject()
        try {
            ext.put("TeamID",roomInfo.team_id)
            // ScreenType is read from ReportManager at the moment of the click.
            ext.put("ScreenType", ReportManager.getInstance().screenType)
            ReportManager.getInstance().report_UserBehavior(1702, ext)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    fun trackTeamAngleEntranceTagView(roomInfo: RoomInfo) {
        if(teamAngleTabTagViewReportedMarkList.contains(roomInfo.team_id) || roomInfo.isMainRoom) return
        // The team is marked before the report is sent, so a JSON failure below still counts it as
        // reported.
        teamAngleTabTagViewReportedMarkList.add(roomInfo.team_id)
        val ext = JSONObject()
        try {
            // Dedup is keyed by team_id, while the extras carry the room id and ticketStatus as
            // IconID.
            ext.put("RoomID",roomInfo.roomid)
            ext.put("IconID", roomInfo.ticketStatus)
            ReportManager.getInstance().report_UserBehavior(1703, ext)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 上报 入口可点击
     * 1701
     */
    fun trackTeamAngleEntranceView(roomInfo: RoomInfo){
        if(teamAngleTabViewReportedMarkList.contains(roomInfo.team_id) || roomInfo.isMainRoom) return
        teamAngleTabViewReportedMarkList.add(roomInfo.team_id)
        val ext = JSONObject()
        try {
            ext.put("TeamID",roomInfo.team_id)
            ReportManager.getInstance().report_UserBehavior(1701, ext)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 获取自有领券按钮点击事件
     * 1709
     */
    fun trackTeamAngleGetTicketDialogClick(){
        try {
            // No extras here, so null is passed in place of a JSONObject.
            ReportManager.getInstance().report_UserBehavior(1709, null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 获取自有领券弹窗曝光
     * 1708
     */
    fun trackTeamAngleGetTicketDialogView(){
        try {
            ReportManager.getInstance().report_UserBehavior(1708, null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 自有领券弹窗领取按钮点击事件
     * 1707
     */
    fun trackTeamAngleTicketDialogClick(){
        try {
            ReportManager.getInstance().report_UserBehavior(1707, null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 自有领券弹窗曝光
     * 1706
     */
    fun trackTeamAngleTicketDialogView(){
        try {
            ReportManager.getInstance().report_UserBehavior(1706, null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 小窗 弹窗点击
     * 1705
     */
    fun trackTeamAngleTipsClick(buttonID:Int){
        // Tips events have no main-room check and no dedup; each call reports with the given
        // ButtonID.
        val ext = JSONObject()
        try {
            ext.put("ButtonID",buttonID)

            ReportManager.getInstance().report_UserBehavior(1705, ext)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * 小窗 弹窗曝光
     * 1704
     */
    fun trackTeamAngleTipsView(buttonID:Int){
        val ext = JSONObject()
        try {
            ext.put("ButtonID",buttonID)

            ReportManager.getInstance().report_UserBehavior(1704, ext)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
