/*
 * Groups stateless avatar-shop helpers. addIconShow and checkNewIconShow share a Gson JSON array
 * of IDs stored in ConfigManager under AVATAR_NO_NEW_ICON_LIST: the first adds IDs whose new badge
 * is hidden, and the second reads that list. The other helpers rewrite a frame URL's sex digit,
 * shorten coin counts with 万/亿 units, look up the logged-in user's AppContact and sex, and compare
 * the current epoch second against start and end times.
 */
package com.tencent.gamehelper.ui.avatar.shop.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.AppContact
import kotlin.math.floor

object AvatarFrameUtil {

    /**
     * 将职业头像加入 不显示new
     */
    fun addIconShow(id: String) {
        var stringConfig = ConfigManager.getInstance().getStringConfig("AVATAR_NO_NEW_ICON_LIST")
        val listType = object : TypeToken<List<String>>() {}.type
        var result: ArrayList<String>?
        try {
            result = Gson().fromJson<ArrayList<String>>(stringConfig, listType)
            // A stored value that parses to null starts a new list.
            if (result == null) result = ArrayList()

            // Duplicates are skipped, so each ID is stored at most once.
            if (!result.contains(id)) result.add(id)

            stringConfig = Gson().toJson(result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If parsing fails, stringConfig still holds the stored text, so the old value is written
        // back unchanged.
        ConfigManager.getInstance().putStringConfig("AVATAR_NO_NEW_ICON_LIST", stringConfig)

    }

    /**
     * 职业头像是否加入不显示new List
     *  return true：显示
     */
    fun checkNewIconShow(id: String): Boolean {
        val stringConfig = ConfigManager.getInstance().getStringConfig("AVATAR_NO_NEW_ICON_LIST")
        val listType = object : TypeToken<List<String>>() {}.type
        val result: ArrayList<String>?
        var list: ArrayList<String> = ArrayList()
        try {
            result = Gson().fromJson<ArrayList<String>>(stringConfig, listType)
            if (result != null) list = result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An unreadable or absent list counts as empty, so every ID then shows the badge.
        return !list.contains(id)
    }

    fun getAvatarFrameUrl(url: String, userSex: Int = 0, avatarSex: Int = 0): String {
        var str = url
        // Only avatarSex 3 is rewritten, and only the third "_" segment; e.g. a_b_0.png with
        // userSex 1 becomes a_b_1.png, and URLs with fewer segments come back unchanged.
        if (avatarSex == 3) {
            val split1 = str.split("_").toMutableList()
            if (split1.size > 2) {
                val split2 = split1[2].split(".").toMutableList()
                if (split2.size > 0) {
                    split2[0] = if (userSex == 1) "1" else "0"
                    split1[2] = split2.joinToString(".")
                }
                str = split1.joinToString("_")
            }
        }
        return str
    }

    /**
     *      * < 1万 ，展示原数字
    *      * [1万, 1000万) ，以万为单位，向下取整保留1位小数
    *      * [1000万, 1亿) ，以万为单位，向下取整保留0位小数
    *      * 1亿及以上 ，以亿为单位，向下取整保留1位小数
     */
    fun getCoinsText(data: Int): String {
        // Negative counts also take this branch and print as they are.
        return if (data < 10000) {
            data.toString()
        } else if (data < 10000000) {
            // E.g. 123456 gives 12.3456, floored to one decimal as 12.3, so the text is 12.3万.
            val target = floor(data.toDouble() / 10000 * 10) / 10
            "$target" + "万"
        } else if (data < 100000000) {
            // E.g. 12345678 gives 1234.5678, floored to 1234万.
            val target = floor(data.toDouble() / 10000).toInt()
            "$target" + "万"
        } else {
            // Int tops out at 2147483647, which prints as 21.4亿.
            val target = floor(data.toDouble() / 100000000 * 10) / 10
            "$target" + "亿"
        }
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): AppContact? {

        val loginUin = ConfigManager.getInstance().getStringConfig("user_id")
        // A user_id that is not a number makes the lookup use contact 0.
        return AppContactManager.getInstance().getAppContact(loginUin.toLongOrNull() ?: 0)

    }

    /**
     * 获取用户信息性别
     */
    fun getUserSex(): Int {
        return getUserInfo()?.f_sex ?: 0
    }

    //未过期
    fun overdueData(start: Long, end: Long): Boolean {
        val time = System.currentTimeMillis() / 1000
        // Times are epoch seconds; start is ignored, and true means end has not yet passed.
        return time <= end
    }

    //未开始
    fun preStartData(start: Long,  end: Long): Boolean {
        val time = System.currentTimeMillis() / 1000
        // True while the current second is before start; end is unused.
        return time < start
    }

}
