package com.tencent.gamehelper.ui.advertisement.video;

import org.json.JSONObject;

/**
 * 角色广告 JSON 结构解析用的模型类：scheduleInfoList.addrList 中的单项。
 *
 * 对应的字段：
 * <pre>
 *   {
 *     "desc": "",
 *     "format": "",
 *     "definition": "",
 *     "rank": 0,
 *     "addr": "url"
 *   }
 * </pre>
 */
public class TvFaceVideoAddr {

    /** 清晰度描述文字 */
    public String desc = "";

    /** 视频格式 */
    public String format = "";

    /** 视频清晰度档位，作为播放器的 videoQuality 使用 */
    public String definition = "";

    /**
     * 排序权重，默认值为 {@link Integer#MIN_VALUE}。
     */
    public int rank = Integer.MIN_VALUE;

    /** 视频实际播放地址 URL */
    public String addr = "";

    /**
     * Returns null only for null input. A missing rank stays Integer.MIN_VALUE, which keeps it
     * apart from an explicit 0.
     */
    public static TvFaceVideoAddr parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        TvFaceVideoAddr addr = new TvFaceVideoAddr();
        addr.desc = obj.optString("desc", "");
        addr.format = obj.optString("format", "");
        addr.definition = obj.optString("definition", "");
        // optInt 同时兼容数字与字符串形式的 rank
        addr.rank = obj.optInt("rank", Integer.MIN_VALUE);
        addr.addr = obj.optString("addr", "");
        return addr;
    }
}
