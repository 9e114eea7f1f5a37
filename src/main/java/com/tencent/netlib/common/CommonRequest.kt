/*
 * Builds one string-keyed map of device, client, network and account fields in the init block and
 * hands it out through getParaMap. Every value is read once at construction, so the map is a
 * snapshot of config, account and network state at that moment, and a new instance is needed to
 * pick up later changes. Device and client fields are put unconditionally, while userId, token,
 * openId, gameOpenId and pf appear only when a value is available.
 */
package com.tencent.netlib.common

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.tencent.bible.utils.DeviceUtils
import com.tencent.bible.utils.PackageUtil
import com.tencent.common.ui.overlaywindow.RomUtils
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.global.GameTools
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.request.TGTServer
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper_foundation.netscene.NetSceneModule

class CommonRequest {
    /**
     * Public and mutable, so callers can add or overwrite entries; getParaMap returns this same
     * map, not a copy.
     */
    var params = HashMap<String, Any>()

    init {
        val context: Context = NetSceneModule.getContext()
        params.apply {
            put("cDeviceId", Util.getQImei())
            put("cDeviceImei", TGTServer.getInstance().getImsi())
            put("cDeviceMac", NetTools.getInstance().getWifiMac())
            put("cDevicePPI", DeviceUtils.getPPI(context))
            put("cDeviceScreenWidth", DeviceUtils.getScreenWidth(context))
            put("cDeviceScreenHeight", DeviceUtils.getScreenHeight(context))
            put("cDeviceModel", NetTools.getInstance().buildModel)
            put("cDeviceRom", RomUtils.getRomName())
            put("cDeviceMem", DeviceUtils.getTotalMemory())
            // The middle $ is a literal character, so the value is the two ABIs joined by $, for
            // example arm64-v8a$armeabi-v7a.
            put("cDeviceCPU", "${Build.CPU_ABI}$${Build.CPU_ABI2}")
            put("cClientVersionName", PackageUtil.getVersionName(context))
            put("cClientVersionCode", PackageUtil.getVersionCode(context))
            put("cGzip", 1)
            put("cDeviceImsi", TGTServer.getInstance().getImsi())
            put("cDeviceKey", TGTServer.getInstance().getDeviceKey())
            put("cWifiSsid", NetTools.getInstance().getWifiSsid())
            put("cWifiMac", NetTools.getInstance().getWifiMac())
            put("cChannelId", GameTools.getInstance().getOriginalChannel())
            put("cGameId", 20004)
            put("cSystem", TGTServer.getInstance().getSystemName())
            put("cSystemVersionCode", TGTServer.getInstance().getSystemVersionCode())
            put("cSystemVersionName", TGTServer.getInstance().getSystemVersionName())
            // Current epoch milliseconds, so instances built in different milliseconds carry
            // different cRand values.
            put("cRand", System.currentTimeMillis())
            put("cCurrentGameId", 20004)
            val userId = ConfigManager.getInstance().getStringConfig("user_id")
            // A missing or empty user_id leaves the key out instead of sending an empty value;
            // token, openid and pf below follow the same rule.
            if (!userId.isNullOrEmpty()) {
                put("userId", userId)
            }
            var token = ConfigManager.getInstance().getStringConfig("token")
            if (!token.isNullOrEmpty()) {
                put("token", token)
            }

            put("cChannelId", GameTools.getInstance().getOriginalChannel())
            // 1 or 2 give 2G, 3 gives 3G, 4 gives 4G and 10 gives WIFI; any other code, including
            // 0, gives unknown.
            when (NetTools.getInstance().getNetWorkType()) {
                1, 2 -> put("cDeviceNet", "2G")
                3 -> put("cDeviceNet", "3G")
                4 -> put("cDeviceNet", "4G")
                10 -> put("cDeviceNet", "WIFI")
                else -> put("cDeviceNet", "unknown")
            }
            put("cDeviceSP", "")
            val openId = ConfigManager.getInstance().getStringConfig("openid")
            if (!TextUtils.isEmpty(openId)) {
                put("openId", openId)
            }

            // With no current role the gameOpenId key is absent from the map.
            AccountMgr.getInstance().getCurrentRole()?.let {
                put("gameOpenId", it.f_openId)
            }

            val pf = ConfigManager.getInstance().getStringConfig("pf")
            if(!TextUtils.isEmpty(pf)) {
                put("pf", pf)
            }
        }

    }

    /**
     * Edits a caller makes to the returned map show up for anyone else holding this instance.
     */
    fun getParaMap(): HashMap<String, Any> {
        return params
    }

}
