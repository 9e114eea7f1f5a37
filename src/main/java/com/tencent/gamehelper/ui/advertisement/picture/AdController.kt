/*
 * Decides which advertisement pictures to show by filtering a JSON list of entries on expiry time,
 * a per-user "shown once" flag, a "shown today" date and a stored no-more end date, all kept in
 * ConfigManager under keys built by getKey. getStrategyV1Photo does the filtering and tags each
 * kept entry with its frequency and last stored show time. getStrategyV2Photo reuses that filter
 * in its V2 mode and reorders the result. clearOldAdSign prunes stored flags whose keys no longer
 * match the current user and button list.
 */
package com.tencent.gamehelper.ui.advertisement.picture

import android.text.TextUtils

import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.utils.DateUtil
import com.tencent.tlog.b

import org.json.JSONArray
import org.json.JSONObject

object AdController {
    private var TAG: String = "AdController"
    var CONFIG_AD_ONCE = "ADVERTISEMENT_ONCE_20004_"
        private set
    var CONFIG_AD_DAILY = "ADVERTISEMENT_DAILY_20004_"
        private set
    var CONFIG_AD_SHOW_TIME = "ADVERTISEMENT_ACCURATE_SHOW_TIME20004_"
        private set
    var CONFIG_AD_NO_MORE_EDATE = "ADVERTISEMENT_NO_MORE_EDATE_20004_"
        private set
    private var INNER_FREQUENT = "innerFrequent"
    private var INNER_LAST_REPORT_TIME = "innerLastReportTime"

    /**
     * A key matches either the unscoped form prefix+gameId_buttonId or the current user's form
     * prefix+gameId_userId_buttonId. Keys written for any other user therefore never match and get
     * removed by clearOldAdSign.
     */
    private fun isInButtonIdList(key: String, gameId: Int, buttonIdList: List<String>, prefix: String): Boolean {
        val currentUserId = AccountMgr.getInstance().myselfUserId
        for (buttonId in buttonIdList) {
            if (TextUtils.equals(key, prefix + gameId + "_" + buttonId)
                || TextUtils.equals(key, prefix + gameId + "_" + currentUserId + "_" + buttonId)) {
                return true
            }
        }
        return false
    }

    /**
     * In V1 mode, an entry is filtered forever once its "once" flag is set. In V2 mode a set flag
     * filters only until the stored end date: with edate 1000, the entry is filtered at now=999
     * and shown again at now=1001.
     */
    private fun needFilter(buttonId: Int, isV2Call: Boolean): Boolean {
        val hasshow: Boolean = ConfigManager.getInstance().getBooleanConfig(getKey(CONFIG_AD_ONCE, buttonId))
        if (isV2Call) {
            if (hasshow) {
                val edate = ConfigManager.getInstance().getLongConfig(getKey(CONFIG_AD_NO_MORE_EDATE, buttonId), 0)
                // A missing or zero end date keeps the entry filtered, which behaves like V1.
                return if (edate <= 0) {
                    // 配置不合法
                    true
                } else {
                    // 配置合法按时间配置下架
                    System.currentTimeMillis() / 1000 <= edate
                }
            }
            return false
        }
        return hasshow
    }

    /**
     * Removes stored ad flags whose buttonId is not in buttonIdList or that belong to another
     * user. The prefix passed to isInButtonIdList plus gameId and "_" must rebuild the constant's
     * prefix, so a different gameId removes every key under these prefixes.
     */
    fun clearOldAdSign(gameId: Int, buttonIdList: List<String>) {
        val all: Map<String, *>? = ConfigManager.getInstance().all
        if (all != null) {
            for (key in all.keys) {
                if (key.startsWith(CONFIG_AD_ONCE)) {
                    if (!isInButtonIdList(key, gameId, buttonIdList, "ADVERTISEMENT_ONCE_")) {
                        // key以CONFIG_AD_ONCE开头，并且如果不在配置集合里
                        ConfigManager.getInstance().removeConfig(key)
                    }
                } else if (key.startsWith(CONFIG_AD_DAILY)) {
                    if (!isInButtonIdList(key, gameId, buttonIdList, "ADVERTISEMENT_DAILY_")) {
                        // key以CONFIG_AD_DAILY开头，并且如果不在配置集合里
                        ConfigManager.getInstance().removeConfig(key)
                    }
                } else if (key.startsWith(CONFIG_AD_SHOW_TIME)) {
                    // This prefix has no trailing underscore, matching CONFIG_AD_SHOW_TIME, which
                    // also lacks one before the game segment.
                    if (!isInButtonIdList(key, gameId, buttonIdList, "ADVERTISEMENT_ACCURATE_SHOW_TIME")) {
                        // key以CONFIG_AD_SHOW_TIME开头，并且如果不在配置集合里
                        ConfigManager.getInstance().removeConfig(key)
                    }
                } else if (key.startsWith(CONFIG_AD_NO_MORE_EDATE)) {
                    if (!isInButtonIdList(key, gameId, buttonIdList, "ADVERTISEMENT_NO_MORE_EDATE_")) {
                        // key以CONFIG_AD_NO_MORE_EDATE开头，并且如果不在配置集合里
                        ConfigManager.getInstance().removeConfig(key)
                    }
                }
            }
        }
    }

    /**
     * Builds prefix + current user id + "_" + buttonId, so each stored flag is scoped per user and
     * per button.
     */
    fun getKey(key: String, buttonId: Int): String {
        val otherCurrentUserId = AccountMgr.getInstance().myselfUserId
        return key + otherCurrentUserId + "_" + buttonId
    }

    /**
     * 返回需要显示的图片
     * @param jsonstr 图片json列表
     * @return 图片列表
     */
    public fun getStrategyV1Photo(jsonstr: String, isV2Call: Boolean): JSONArray {
        // Times are compared in seconds, so "edate" is expected to be a Unix time in seconds.
        val photo: JSONArray = JSONArray()
        try {
            val all: JSONArray = JSONArray(jsonstr)
            val curtime: Long = System.currentTimeMillis() / 1000
            for (i in 0 until all.length()) {
                val buttonInfo: JSONObject? = all.optJSONObject(i)
                if (buttonInfo != null) {
                    // 过滤掉不在生效时间的
                    val buttonEdate = buttonInfo.optLong("edate", 0)
                    // An entry with no end date, or with one already passed, is never shown.
                    if (buttonEdate <= 0 || curtime > buttonEdate) {
                        continue
                    }
                    val sicon = buttonInfo.optString("icon")
                    val hasPic = !TextUtils.isEmpty(sicon)
                    val buttonId = buttonInfo.optInt("buttonId")
                    val param = buttonInfo.optString("param")
                    // A missing or empty "param" keeps the default of 1, which means once only.
                    var frequent = 1
                    if (!TextUtils.isEmpty(param)) {
                        // A malformed "param" throws here, and only this entry is skipped.
                        try {
                            val paramInfo = JSONObject(param)
                            // 1单次，2一天一次，3尽量多次
                            frequent = paramInfo.optInt("frequent", 1)
                        } catch (e: org.json.JSONException) {
                            b.a(TAG, e.message)
                            continue
                        }
                    }
                    b.a(TAG, "frequent = " + frequent)
                    var addTag = false

                    // Frequencies 1 and 3 pass the same check here. Frequency 2 also needs the
                    // stored daily date to differ from today. Any other value is never added.
                    if (frequent == 1) {
                        if (!needFilter(buttonId, isV2Call) && hasPic) {
                            addTag = true
                        }
                    } else if (frequent == 2) {
                        if (!needFilter(buttonId, isV2Call) && !TextUtils.equals(DateUtil.getTodayDate(), ConfigManager.getInstance().getStringConfig(getKey(CONFIG_AD_DAILY, buttonId))) && hasPic) {
                            addTag = true
                        }
                    } else if (frequent == 3) {
                        if (!needFilter(buttonId, isV2Call) && hasPic) {
                            addTag = true
                        }
                    }
                    if (addTag) {
                        buttonInfo.put(INNER_FREQUENT, frequent)
                        photo.put(buttonInfo)
                        // This put is made after the object is added to photo. Because the array
                        // holds the same object, the field still appears in the result.
                        buttonInfo.put(INNER_LAST_REPORT_TIME, ConfigManager.getInstance().getLongConfig(getKey(CONFIG_AD_SHOW_TIME, buttonId), 0))
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // A jsonstr that is not a JSON array, or any later failure, is only logged. The
            // entries collected so far are still returned.
            b.a(TAG, e.message)
        }

        return photo
    }

    /**
     * Both sorts are stable, so the final order is by last stored show time ascending, with ties
     * ordered by score ascending. Example: A(score 5, time 0), B(score 1, time 0), C(score 0, time
     * 100) comes out as B, A, C, so the least recently shown entry comes first.
     */
    fun getStrategyV2Photo(jsonstr: String): JSONArray {
        val v1Photo = getStrategyV1Photo(jsonstr, true)
        // An empty filter result is returned as is, with no sorting.
        if (v1Photo.length() == 0) {
            return v1Photo
        }
        var photos = ArrayList<JSONObject>()
        for (i in 0 until v1Photo.length()) {
            photos.add(v1Photo.optJSONObject(i))
        }
        photos.sortWith(Comparator<JSONObject> { o1, o2 ->
            val lscore = o1.optInt("score", 0)
            val rscore = o2.optInt("score", 0)
            if (lscore < rscore) {
                -1
            } else if (lscore == rscore) {
                0
            } else {
                1
            }
        })
        // This sort runs second, so it sets the primary order, and the earlier score order
        // survives only among equal report times.
        photos.sortWith(Comparator<JSONObject> { o1, o2 ->
            val lreporttime = o1.optLong(INNER_LAST_REPORT_TIME, 0)
            val rreporttime = o2.optLong(INNER_LAST_REPORT_TIME, 0)
            if (lreporttime < rreporttime) {
                -1
            } else if (lreporttime == rreporttime) {
                0
            } else {
                1
            }
        })
        return JSONArray(photos)
    }
}
