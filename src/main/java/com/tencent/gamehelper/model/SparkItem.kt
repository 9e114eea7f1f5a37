/*
 * Models a spark shown between a user and a friend, with the request and detail objects built
 * around it. SparkItem keeps its state as a plain Int level matching SparkStatus, and parse fills
 * an item from JSON. UserSparkItem and UserInfo each hold an optional SparkItem, and SparkDetail
 * pairs two UserInfo entries with a list of InteractionRecord rows.
 */
package com.tencent.gamehelper.model

import java.io.Serializable

import org.json.JSONObject

class SparkItem : Serializable {
    /**
     * Kept as the enum's Int level rather than the enum itself, so a parsed value that matches no
     * SparkStatus entry is still stored.
     */
    var state = SparkStatus.NONE.level

    var num = 7  //已点亮

    var max = 3 //最大值

    var tips:String = "" //描述

    /**
     * 火花状态等级
     */
    enum class SparkStatus(val level: Int) {
        NONE(0),
        WAIT(1),
        LIGHT(2),
        WILL_SLAKE(3),
        TO_BE_REKINDLED(4),
        REKINGLING(5)
    }

    companion object {
        /**
         * optInt turns a missing or non-numeric key into 0 and optString a missing key into "", so
         * absent fields replace the defaults; for example, no "state" key yields NONE and no "max"
         * key yields 0.
         */
        fun parse(item: JSONObject): SparkItem {
            val spark = SparkItem()
            spark.state = item.optInt("state")
            spark.num = item.optInt("num")
            spark.max = item.optInt("max")
            spark.tips = item.optString("tips")
            return spark
        }
    }

    class UserSparkItem {
        var userId = 0L
       var spark:SparkItem? = null
    }

    data class SparkDetailRequest(val userId: Long, val friendUserId:Long)

    class SparkDetail {
        var sparkTips = "" //点亮描述
        var friendTip = ""  //好友关系描述
        var friendSince = ""  //成为好友的时间描述
        var userInfo:UserInfo? = null
        var friendUserInfo:UserInfo? = null
        var isFriend = false
        var interactionRecords = ArrayList<InteractionRecord>()
    }

    class InteractionRecord{
        var id = 0L
        var order = 0
        var name = "" //例如：点亮火花
        var condition = "" //例如：每日首次
        var icon = ""
    }
    class UserInfo {
        var userId = 0L
        var gameId = 0L
        var roleId = 0L
        var userLevel = 0      //用户等级
        var exp = 0L     //经验值
        var nickname = ""
        var sex = 0
        var hideSex = 1  //是否隐藏性别
        var avatar = ""    // 用户头像
        var roleName = ""
        var roleIcon = ""
        var roleJob = ""
        var roleDesc = ""
        var avatarFrame = ""  //头像框
        var certDesc = ""  //认证描述
        var certStyle = 0
        var spark:SparkItem? = null
    }
}
