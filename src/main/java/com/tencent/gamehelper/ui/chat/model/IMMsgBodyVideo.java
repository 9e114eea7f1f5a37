/*
 * Payload for IMMT_VIDEO_MSG, giving only the video's URL.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBodyVideo {
    public String url;      //视频url路径
}
