/*
 * Chooses, from a ConfigVideo's f_videoType and a URL, the numeric code passed to e.f along with
 * the URL. It also picks the source URL from ConfigParser, falling back to f_playUrl, and chooses
 * between e.e and e.d for a video id.
 */
package com.tencent.gamehelper.video

import android.text.TextUtils
import com.tencent.superplayer.a.e
import com.tencent.superplayer.a.j
import com.tencent.tlog.b

object PlayerUtils {

    private var TAG = "PlayerUtils"

    /**
     * Types 1 and 2 give 201. Types other than 0 and 3 give 204. For 0 and 3 the suffix decides:
     * "mp4" gives 101, "m3u8" gives 102, and anything else gives 104, e.g. type 3 with "a.flv".
     */
    fun getVideoInfo(config: ConfigVideo, videoUrl: String): j {
        // 类型 1、2 为直播
        if (config.f_videoType == 1 || config.f_videoType == 2) {
            if (videoUrl.startsWith("https")) {
                // An https URL is only noted; it still goes to 201 unchanged.
                b.a(TAG, "live video do not support https")
            }
            return e.f(videoUrl, 201, "")
        }
        else if (config.f_videoType != 0 && config.f_videoType != 3){
            return e.f(videoUrl, 204, "")
        } else {
            if (videoUrl.endsWith("mp4")) {
                return e.f(videoUrl, 101, "")
            } else if (videoUrl.endsWith("m3u8")) {
                return e.f(videoUrl, 102, "")
            }
        }
        return e.f(videoUrl, 104, "")
    }


    fun getSourceUrl(config: ConfigVideo): String {
        // Type 3 reads from the video rep; an empty or null result falls back to f_playUrl.
        var url: String = if (config.f_videoType == 3) {
            ConfigParser.getTVKVideoUrlFromVideoRep(config)
        } else {
            ConfigParser.getTVKVideoUrl(config)
        }
        if (TextUtils.isEmpty(url)){
            url = config.f_playUrl
        }
        return url
    }

    fun getLiveVideoInfo(config:ConfigVideo) : j{
        // Only type 1 uses e.e with f_videoId and an empty string; every other type, including 2,
        // uses e.d.
        return if (config.f_videoType == 1) {
            e.e(config.f_videoId,"")
        } else {
            e.d(config.f_videoId)
        }
    }

}
