/*
 * Data holder for one scheduleInfoList entry, filled only by the static parse method. Every field
 * starts with a non-null default, so a missing JSON key leaves an empty string, 0, false or an
 * empty list. parse hands each addrList element to TvFaceVideoAddr.parse, and TvFaceAdHelper and
 * VideoAdView read the public fields directly.
 */
package com.tencent.gamehelper.ui.advertisement.video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 角色广告 JSON 结构解析用的模型类：scheduleInfoList 中的单项。
 *
 * 对应的字段：
 * <pre>
 *   {
 *     "leagueId": "",
 *     "title": "",
 *     "bannerTitle": "",
 *     "scheduleId": "",
 *     "sourceId": "",
 *     "vid": "",
 *     "videoType": 0,
 *     "addrList": [...],
 *     "liveIsOpen": false,
 *     "bg": "url"
 *   }
 * </pre>
 */
public class TvFaceScheduleInfo {

    /** 赛事/系列 id */
    public String leagueId = "";

    /** 标题 */
    public String title = "";

    /** Banner 标题 */
    public String bannerTitle = "";

    public String scheduleId = "";

    /**
     * 直播源 id：点击广告时作为跳转直播间的 sourceId 值
     */
    public String sourceId = "";

    /** 视频 id（vid），无播放地址时使用 */
    public String vid = "";

    /**
     * 视频类型
     */
    public int videoType = 0;

    /**
     * Keeps JSON order, and VideoAdView plays element 0 through pickBestAddr. Non-object elements
     * are dropped, so indexes can shift: [1, {"addr":"u"}] yields a single entry at index 0.
     */
    public List<TvFaceVideoAddr> addrList = new ArrayList<>();

    /**
     * 直播是否开启
     */
    public boolean liveIsOpen = false;

    /** 背景图 URL */
    public String bg = "";

    /**
     * Returns null only for null input; any other object yields an instance, even when none of the
     * keys match.
     */
    public static TvFaceScheduleInfo parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TvFaceScheduleInfo info = new TvFaceScheduleInfo();
        info.leagueId = obj.optString("leagueId", "");
        info.title = obj.optString("title", "");
        info.bannerTitle = obj.optString("bannerTitle", "");
        info.scheduleId = obj.optString("scheduleId", "");
        info.sourceId = obj.optString("sourceId", "");
        info.vid = obj.optString("vid", "");
        // optInt also parses numeric strings, so "2" becomes 2; a non-numeric value falls back to
        // 0.
        info.videoType = obj.optInt("videoType", 0);
        info.liveIsOpen = obj.optBoolean("liveIsOpen", false);
        info.bg = obj.optString("bg", "");

        JSONArray addrArr = obj.optJSONArray("addrList");
        if (addrArr != null) {
            for (int i = 0; i < addrArr.length(); i++) {
                // optJSONObject gives null for a non-object element, and TvFaceVideoAddr.parse
                // returns null for null, so such elements are skipped rather than added as empty
                // entries.
                TvFaceVideoAddr addr = TvFaceVideoAddr.parse(addrArr.optJSONObject(i));
                if (addr != null) {
                    info.addrList.add(addr);
                }
            }
        }
        return info;
    }
}
