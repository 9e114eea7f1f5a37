/*
 * Static helpers for reading an ad item's JSON: one decides whether the item counts as a video ad,
 * one builds a TvFaceScheduleInfo from the first scheduleInfoList entry, and one picks the address
 * to play. VideoAdView calls parseFirstScheduleInfo and then pickBestAddr on its result. The
 * helpers keep no state.
 */
package com.tencent.gamehelper.ui.advertisement.video;

import android.text.TextUtils;

import com.tencent.tlog.b;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 角色广告辅助类：视频类广告的判定、解析等工具方法
 */
public final class TvFaceAdHelper {

    private static final String TAG = "TvFaceAdHelper";

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private TvFaceAdHelper() {
    }

    /**
     * 判断当前 itemJson 是否为视频类角色广告
     * 判定规则：category=6 && style=8 && 确实存在可播放的 addr
     */
    public static boolean isVideoTvFaceItem(JSONObject itemJson) {
        if (itemJson == null) {
            return false;
        }
        // optInt yields 0 when the key is missing or not numeric, so a missing category fails the
        // same way as any value other than 6.
        int category = itemJson.optInt("category");
        if (category != 6) {
            return false;
        }
        int style = itemJson.optInt("style");
        if (style != 8) {
            return false;
        }
        JSONArray scheduleArr = itemJson.optJSONArray("scheduleInfoList");
        if (scheduleArr == null || scheduleArr.length() == 0) {
            return false;
        }
        // Only the first schedule entry is examined; later entries are ignored even if they carry
        // addresses.
        JSONObject first = scheduleArr.optJSONObject(0);
        if (first == null) {
            return false;
        }
        JSONArray addrList = first.optJSONArray("addrList");
        if (addrList == null || addrList.length() == 0) {
            return false;
        }
        // One non-empty addr anywhere in the list is enough: for [{"addr":""},{"addr":"u"}] the
        // loop returns true at i=1.
        for (int i = 0; i < addrList.length(); i++) {
            JSONObject addr = addrList.optJSONObject(i);
            if (addr != null && !TextUtils.isEmpty(addr.optString("addr", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a null item, a missing or empty list, or a non-object first element. Any
     * exception from parsing is passed to b.o under TAG and turned into null instead of being
     * rethrown.
     */
    public static TvFaceScheduleInfo parseFirstScheduleInfo(JSONObject itemJson) {
        if (itemJson == null) {
            return null;
        }
        try {
            JSONArray scheduleArr = itemJson.optJSONArray("scheduleInfoList");
            if (scheduleArr == null || scheduleArr.length() == 0) {
                return null;
            }
            JSONObject first = scheduleArr.optJSONObject(0);
            if (first == null) {
                return null;
            }
            return TvFaceScheduleInfo.parse(first);
        } catch (Exception e) {
            b.o(TAG, "parseFirstScheduleInfo failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 从 scheduleInfo 中选取优先生效的视频地址：
     * - 默认使用 addrList 第一个元素
     * - 如果 addrList 为空, 返回 null
     */
    public static TvFaceVideoAddr pickBestAddr(TvFaceScheduleInfo info) {
        // Takes element 0 without looking at its addr, so for [{"addr":""},{"addr":"u"}] it
        // returns the empty entry; VideoAdView checks addr itself and falls back to vid.
        if (info == null || info.addrList == null || info.addrList.isEmpty()) {
            return null;
        }
        return info.addrList.get(0);
    }
}
