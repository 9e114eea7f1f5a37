/*
 * Builds JSON command strings of the form {"param": {...}, "type": ...} for three actions:
 * reporting a barrage message, opening the etiquette exam, and opening or closing the small
 * window. Each builder fills a fresh param object, serializes the whole object through GsonUtil,
 * and logs the result at debug level before returning it.
 */
package com.tencent.tga.liveplugin.base.util

import com.google.gson.JsonObject
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.live.LiveInfoManager
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo
import com.tencent.tga.liveplugin.base.util.AppLogUtil

object RouteToUtil {

    val TAG = "RouteToUtil"

    /**
     * These are the values for the cmd argument of obtainSmallWindowCmd.
     */
    val CMD_SMALL_WINDOW_OPEN = 1
    val CMD_SMALL_WINDOW_CLOSE = 2

    val TYPE_SMALL_WINDOW = "open_live_pip"
    val TYPE_DANMU_EXAM = "open_etiquette_exam"
    val TYPE_DANMU_ACCUSE = "open_accuse_dialog"
    /**
     * 弹幕举报
     */
    fun obtainDanmuReportCmd(barrageInfo:String,nickName:String, uid:String):String{
        val jo = JsonObject()
        val paramJa = JsonObject()
        // A report always sends cmd 1. The user's open id is read from the HTTP proxy's global
        // OPENID at call time, not passed in.
        paramJa.addProperty("cmd", 1)
        paramJa.addProperty("userOpenId", HttpBaseUrlWithParameterProxy.OPENID)
        paramJa.addProperty("userId", uid)
        paramJa.addProperty("barrageInfo", barrageInfo)
        paramJa.addProperty("nickName", nickName)
        jo.add("param", paramJa)
        jo.addProperty("type", TYPE_DANMU_ACCUSE)
        val result = GsonUtil.toJson(jo)
        AppLogUtil.debug(TAG, result)
        return result
    }
    /**
     * 弹幕考试
     */
    fun obtainDanmuExamCmd():String{
        val jo = JsonObject()
        val paramJa = JsonObject()
        // The exam command carries no parameters, so param serializes as an empty object.
        jo.add("param", paramJa)
        jo.addProperty("type", TYPE_DANMU_EXAM)
        val result = GsonUtil.toJson(jo)
        AppLogUtil.debug(TAG, result)
        return result
    }
    /**
     * 小窗指令
     */
    fun obtainSmallWindowCmd(cmd:Int, roomInfo: RoomInfo?):String{
        val jo = JsonObject()
        val paramJa = JsonObject()
        paramJa.addProperty("cmd", cmd)
        // With a null room, both roomId and sourceId become empty strings. sourceid is turned into
        // text by concatenation, so 5 becomes "5".
        paramJa.addProperty("roomId", roomInfo?.roomid?:"")
        paramJa.addProperty("sourceId", if (roomInfo != null) "" + roomInfo.sourceid else "")
        // The play URL comes from LiveInfoManager's current value, not from roomInfo, so it is
        // included even when roomInfo is null.
        paramJa.addProperty("playUrl", LiveInfoManager.playUrl)
        jo.add("param", paramJa)
        jo.addProperty("type", TYPE_SMALL_WINDOW)
        val result = GsonUtil.toJson(jo)
        AppLogUtil.debug(TAG, result)
        return result
    }
}
