package com.tencent.wegame.videoplayer.common.config;

/**
 * UI constants of the video player.
 */
public class UIconfig {

    /** Responses of the "more" panel. */
    public enum RESPANSESTATE {
        ATTATION_CLICK,
        SHARE_CLICK,
        REPORT_CLICK
    }
}
