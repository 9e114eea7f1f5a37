/*
 * Keeps an in-memory map from user ID to that user's avatar frame and name color JSON. Entries are
 * filled from JSON messages or set directly, and unknown users get a blank entry.
 */
package com.tencent.gamehelper.ui.username

import java.util.HashMap
import org.json.JSONObject

object UserInfoUIManager {
    class UserInfoUI(
        var userId:String = "",
        var avatarFrame:String = "",
        var nameColorJson:String = ""
    )
    var cache: HashMap<String,UserInfoUI> = HashMap()

    fun getUserInfoUI(userId: String):UserInfoUI{
        /**
         * A miss returns a new empty UserInfoUI that is not stored in the cache.
         */
        return cache[userId]?:UserInfoUI()
    }

    fun setUserInfoUI(userInfoBean: UserInfoUI){
        // Replaces any earlier entry with the same userId string.
        cache[userInfoBean.userId] = userInfoBean
    }

    fun userInfoParser(msgJson:JSONObject?){
        if(msgJson!=null&&msgJson.has("userId")){
            // userId is read as an int, so a non-numeric value becomes "0". Missing color or frame
            // fields become empty strings.
            val userId = msgJson.optInt("userId",0)
            val nameColor = msgJson.optString("nameColor","")
            val avatarFrame = msgJson.optString("avatarFrame","")
            val userInfoUI = UserInfoUI()
            userInfoUI.userId = userId.toString()
            userInfoUI.avatarFrame = avatarFrame
            userInfoUI.nameColorJson = nameColor
            setUserInfoUI(userInfoUI)
        }
    }
}
