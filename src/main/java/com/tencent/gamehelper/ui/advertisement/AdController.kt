/*
 * Picks which ads may be shown from a JSON array of ad configs and keeps per-user display markers
 * in ConfigManager. getStrategyV1Photo keeps ads whose local resource file exists and that pass
 * the frequency and once-shown checks, tagging each kept object with its frequency and stored show
 * time. getStrategyV2Photo reuses it with the V2 filtering rule and then orders the result. Every
 * marker key comes from getKey, which joins a prefix, the current user id and the button id.
 * clearOldAdSign deletes markers whose button id is not in the given list.
 */
package com.tencent.gamehelper.ui.advertisement

import android.text.TextUtils
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.utils.DateUtil
import com.tencent.tlog.a
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * 广告控制器
 */
object AdController {
    /**
     * 单次
     */
    val CONFIG_AD_ONCE = "ADVERTISEMENT_ONCE_20004_"
    /**
     * 每日一次
     */
    val CONFIG_AD_DAILY = "ADVERTISEMENT_DAILY_20004_"
    /**
     * Prefix for the stored last show timestamp; both the V2 filter and the V2 sort read it, with
     * 0 used when nothing is stored.
     */
    val CONFIG_AD_SHOW_TIME = "ADVERTISEMENT_ACCURATE_SHOW_TIME20004_"

    /**
     * Keys added to each kept ad object, so callers and the V2 sort can read its frequency and
     * stored show time.
     */
    private val INNER_FREQUENT = "innerFrequent"
    private val INNER_LAST_REPORT_TIME = "innerLastReportTime"
    private val TAG = "AdController"


    /**
     * frequent（1每次都显示，2每天显示一次，3每次都显示）
     */
    fun getStrategyV1Photo(jsonstr: String, isV2Call: Boolean = false): JSONArray {
        val goodPhoto = JSONArray()
        try {
            val jsonArray = JSONArray(jsonstr)
            var jsonObject: JSONObject
            var resPath: String
            var isExistResource: Boolean
            var buttonId: Int
            var param: String
            var frequent = 1
            for (i in 0 until jsonArray.length()) {
                jsonObject = jsonArray.optJSONObject(i)
                resPath = jsonObject.optString("sAdvertisementUrl")
                val file = File(resPath)
                isExistResource = file.exists()
                buttonId = jsonObject.optInt("buttonId")
                param = jsonObject.optString("param")
                // Frequency comes from the "frequent" field of the nested param JSON string; an
                // empty param or a missing field gives 1.
                frequent = if (TextUtils.isEmpty(param)) 1 else JSONObject(param).optInt("frequent", 1)
                a.a(TAG, "frequent = $frequent")
                // Values 1 and 3 pass under the same conditions, and 2 also needs the daily marker
                // to differ from today's date; any other value drops the ad.
                when (frequent) {
                    1 -> {
                        if (!needFilter(buttonId, isV2Call) && isExistResource) {
                            jsonObject.put(INNER_FREQUENT, frequent)
                            jsonObject.put(INNER_LAST_REPORT_TIME, ConfigManager.getInstance().getLongConfig(getKey(CONFIG_AD_SHOW_TIME, buttonId), 0))
                            goodPhoto.put(jsonObject)
                        }
                    }

                    2 -> {
                        // For example, if this button's daily marker holds today's DateUtil date,
                        // the ad is skipped until the date changes.
                        if (!needFilter(buttonId, isV2Call) && !TextUtils.equals(DateUtil.getTodayDate(), ConfigManager.getInstance().getStringConfig(getKey(CONFIG_AD_DAILY, buttonId))) && isExistResource) {
                            jsonObject.put(INNER_FREQUENT, frequent)
                            jsonObject.put(INNER_LAST_REPORT_TIME, ConfigManager.getInstance().getLongConfig(getKey(CONFIG_AD_SHOW_TIME, buttonId), 0))
                            goodPhoto.put(jsonObject)
                        }
                    }

                    3 -> {
                        if (!needFilter(buttonId, isV2Call) && isExistResource) {
                            jsonObject.put(INNER_FREQUENT, frequent)
                            jsonObject.put(INNER_LAST_REPORT_TIME, ConfigManager.getInstance().getLongConfig(getKey(CONFIG_AD_SHOW_TIME, buttonId), 0))
                            goodPhoto.put(jsonObject)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, such as a malformed param string, ends the loop, and the ads
            // collected so far are returned.
            a.a(TAG, e.message)
        }

        return goodPhoto
    }

    /**
     *得到可展示的广告-v2
     */
    fun getStrategyV2Photo(jsonstr: String): JSONArray {
        // Passing true makes needFilter use the time-aware V2 rule.
        val v1PhotoList = getStrategyV1Photo(jsonstr, true)
        if (v1PhotoList.length() == 0) {
            return v1PhotoList
        }

        val list = mutableListOf<JSONObject>()
        for (i in 0 until v1PhotoList.length()) {
            list.add(v1PhotoList.optJSONObject(i))
        }
        // sortBy is stable, so the second sort decides the order and ties keep the score order.
        // For example, A(score 5, time 0), B(score 1, time 0) and C(score 0, time 100) end as B,
        // A, C.
        list.sortBy { it.optInt("score", 0) }
        list.sortBy { it.optLong(INNER_LAST_REPORT_TIME, 0) }

        return JSONArray(list)
    }

    fun getKey(key: String, buttonId: Int): String {
        // For example, CONFIG_AD_ONCE with user id 123 and button 7 gives
        // "ADVERTISEMENT_ONCE_20004_123_7".
        return key + AccountMgr.getInstance().myselfUserId + "_" + buttonId
    }

    fun clearOldAdSign(gameId: Int, buttonIdList: List<String>) {
        // Returns at once when ConfigManager gives no map. The startsWith checks use the fixed
        // 20004 prefixes, while isInButtonIdList builds keys from gameId, so a marker is kept only
        // when gameId is that number and its button id is listed.
        val configMap = ConfigManager.getInstance().all ?: return
        for (key in configMap.keys) {
            if (key.startsWith(CONFIG_AD_ONCE) && !isInButtonIdList(key, gameId, buttonIdList, "ADVERTISEMENT_ONCE_")) {
                ConfigManager.getInstance().removeConfig(key)
            } else if (key.startsWith(CONFIG_AD_DAILY) && !isInButtonIdList(key, gameId, buttonIdList, "ADVERTISEMENT_DAILY_")) {
                ConfigManager.getInstance().removeConfig(key)
            } else if (key.startsWith(CONFIG_AD_SHOW_TIME) && !isInButtonIdList(key, gameId, buttonIdList, "ADVERTISEMENT_ACCURATE_SHOW_TIME")) {
                ConfigManager.getInstance().removeConfig(key)
            }
        }
    }

    /**
     * 在buttonId存在 or 在包含userId中buttonId存在 就返回true
     */
    private fun isInButtonIdList(key: String, gameId: Int, buttonIdList: List<String>, preFixKey: String): Boolean {
        val myUserId = AccountMgr.getInstance().myselfUserId
        for (buttonId in buttonIdList) {
            // Accepts both the key without a user id and the one with the current user's id. For
            // example, prefix "ADVERTISEMENT_DAILY_", gameId 20004 and button "7" match
            // "ADVERTISEMENT_DAILY_20004_7" or, for user 123, "ADVERTISEMENT_DAILY_20004_123_7".
            if (TextUtils.equals(key, preFixKey + gameId + "_" + buttonId) || TextUtils.equals(key, preFixKey + gameId + "_" + myUserId + "_" + buttonId)) {
                return true
            }
        }
        return false
    }

    /**
     * 过滤单次，或单次带有时间
     */
    private fun needFilter(buttonId: Int, isV2Call: Boolean): Boolean {
        // V1 filters on this once marker alone.
        val onceSign = ConfigManager.getInstance().getBooleanConfig(getKey(CONFIG_AD_ONCE, buttonId))
        //V2
        return if (isV2Call) {
            val showTime = ConfigManager.getInstance().getLongConfig(getKey(CONFIG_AD_SHOW_TIME, buttonId), 0)

            // V2 never filters an ad unless it has both a stored show time and the once marker;
            // when both are set, the result is the negation of TimeUtil.isTimestampCrossedToday
            // for that show time.
            if (showTime == 0L || !onceSign) {
                false
            } else {
                //是否跨天，展示了一次还没结束，返回true
                !TimeUtil.isTimestampCrossedToday(showTime)
            }
        } else {
            //V1
            onceSign
        }
    }
}
