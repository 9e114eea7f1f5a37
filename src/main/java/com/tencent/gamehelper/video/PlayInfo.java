/*
 * Serializable holder for one video's play settings, filled from a JSON object by parse.
 */
package com.tencent.gamehelper.video;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 播放视频的信息
 */

public class PlayInfo implements Serializable{
    /**
     * 视频id
     */
    public String vId;
    /**
     *是否更新播放地址
     */
    public boolean updateUrl;
    /**
     * 来源
     */
    public int source;
    /**
     * 播放地址
     */
    public String playUrl;
    /**
     * 播放进度
     */
    public long seekTo;
    /**
     * 是否强制播放
     */
    public boolean forcePlay;
    /**
     *旋转
     */
    public int rotation;
    /**
     *是否显示分享
     */
    public boolean showShare;

    /**
     * A null object gives null, which PlayGroupManager skips. Missing keys take the opt defaults:
     * empty string, 0 or false. Integer flags are true only for exactly 1; for example, sIsUrl 2
     * yields source 0. showShare is read as a JSON boolean instead.
     */
    public static PlayInfo parse(JSONObject object) {
        if (object == null) return null;
        PlayInfo info = new PlayInfo();

        info.vId = object.optString("vid");
        info.updateUrl = object.optInt("sIsUpdate") == 1;
        info.source = object.optInt("sIsUrl") == 1 ? 1 : 0;
        info.playUrl = object.optString("playUrl");
        info.seekTo = DataUtil.accurateOptLong(object, "seekTo");
        info.forcePlay = object.optInt("forcePlay") == 1;
        info.rotation = object.optInt("rotation");
        info.showShare = object.optBoolean("showShare");

        return info;
    }
}
