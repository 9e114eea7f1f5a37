package com.tencent.gamehelper.video;

import java.util.List;

/**
 * Play URLs and quality names of a self-hosted video (f_source 1) from its f_playUrl JSON; the
 * parsing is done by VideoUrlParser.
 */
public class VideoUrlHelper {

    public static List<String> getQualityList(ConfigVideo configVideo) {
        return VideoUrlParser.getQualityNames(configVideo);
    }

    /**
     * The URL of the configured route (quality) of a live or on-demand video.
     */
    public static String getPlayUrl(ConfigVideo configVideo) {
        return VideoUrlParser.getCurrentPlayUrl(configVideo);
    }

    /**
     * The URL of a replay (video type 3) in the quality closest to the user's favourite one; sets
     * configVideo.quality to the quality chosen.
     */
    public static String getFollowPlayUrl(ConfigVideo configVideo) {
        return VideoUrlParser.getFavoriteUrl(configVideo);
    }

    /**
     * The URL of the given quality name (as listed by getQualityList), or "" when it has none.
     */
    public static String applyQuality(String quality, ConfigVideo configVideo) {
        return VideoUrlParser.findUrlByDesc(quality, configVideo);
    }

    /**
     * The URL of the given play line (route) of the video.
     */
    public static String applyPlayUrl(String playLine, ConfigVideo configVideo) {
        return VideoUrlParser.getPlayUrl(playLine, configVideo);
    }
}
