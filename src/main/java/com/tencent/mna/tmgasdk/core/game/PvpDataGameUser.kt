/*
 * Holds the current player's pvp id in memory and the player's openid in config through
 * ConfigUtils, keyed by app id. setMyPvpInfo parses a "sdkAppId_userId_json" message, keeps its
 * pvpid when non-empty and rewrites the stored openid when the message's openid differs ignoring
 * case. GameStatusHelper sets the pvp info when acceleration starts and clears the pvp id on
 * reset.
 */
package com.tencent.mna.tmgasdk.core.game

import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.utils.basic.BasicUtils
import com.tencent.mna.tmgasdk.core.utils.config.ConfigUtils
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * 对局中的玩家信息管理类
 *
 */
object PvpDataGameUser {
    private const val TAG = "PvpDataGameUser:::"

    /**
     * 当前用户的PvpId，各段以'|'分隔
     */
    private var pvpId = ""

    /**
     * 玩家在对局中的PvpId
     */
    fun getPvpId(): String {
        return pvpId
    }

    /**
     * 玩家当前的openid
     */
    fun getOpenId(appId: String): String {
        return ConfigUtils.readConfig("pvpdata.game.openid.$appId", "")
    }

    /**
     * PvpId中的'|'替换为','
     */
    fun getFormattedPvpId(): String {
        val regStrSplit1 = "|"
        val regStrReplace1 = ","
        // e.g. "a|b|c" becomes "a,b,c"; this replace takes a literal string, not a regex.
        return PvpDataGameUser.getPvpId().replace(regStrSplit1, regStrReplace1)
    }

    /**
     * 清空PVPID，用户结束对局时清空
     */
    fun clearPvpId() {
        pvpId = ""
    }

    /**
     * 保存玩家openid
     */
    fun saveOpenId(userId: String, appId: String) {
        val regStrSplit1 = ":"
        // Only the part before the first ':' is kept, so "id:extra" stores "id" and an empty input
        // stores an empty string.
        val openIds = userId.split(regStrSplit1.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val openId = BasicUtils.getOrDefault(openIds, 0, "")
        ConfigUtils.writeConfig("pvpdata.game.openid.$appId", openId)
        Logger2.info("$TAG msg:$userId,openid:$openId")
    }

    /**
     * 玩家进本人对局时，保存pvpId
     */
    fun setMyPvpInfo(msg: String, appId: String) {
        try {
            // Skips the app id and user id segments and parses the rest as JSON. A missing pvpid
            // or openid key throws JSONException, which is caught; other exceptions, such as
            // substring on a message lacking a second underscore, reach the caller.
            val indexSDKApp0 = msg.indexOf("_", 0, true)
            val indexSDKApp1 = msg.indexOf("_", indexSDKApp0 + 1, true)
            val userId = msg.substring(indexSDKApp0 + 1, indexSDKApp1)
            val indexUserId1 = indexSDKApp1 + 1
            val info = msg.substring(indexUserId1)
            Logger2.info("$TAG setMyPVPId userId:$userId,pvpInfo:$info")
            val mPvpInfoIndex = JSONObject(info)
            val tempId = mPvpInfoIndex.getString("pvpid")
            if (tempId != null) {
                if (tempId.isNotEmpty()) {
                    pvpId = tempId
                } else {
                    Logger2.debug("$TAG setMyPVPId PVPID为空")
                }
            }
            val openidInPvpInfo = mPvpInfoIndex.getString("openid")
            if (!getOpenId(appId).equals(openidInPvpInfo, true)) {
                Logger2.debug(
                    ("$TAG openid不一致  openid in pvpInfoIndex:" + openidInPvpInfo + ", myOpenid:"
                            + getOpenId(appId))
                )
                // The trailing ':' makes saveOpenId's split return the openid itself as the first
                // part.
                saveOpenId(openidInPvpInfo + ":", appId)
            }
            Logger2.info("$TAG setMyPVPId mPvpid:$pvpId, openid:$openidInPvpInfo")
        } catch (e2: JSONException) {
            e2.printStackTrace()
        }
    }
}
