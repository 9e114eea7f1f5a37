/*
 * One stream variant in ScreenLiveItem.streamInfo, giving an integer bitrate, FLV and HLS URLs,
 * and a description.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

public class ScreenStreamInfo {
    @SerializedName("bitrate")
    public int bitrate;

    @SerializedName("flvUrl")
    public String flvUrl;

    @SerializedName("hlsUrl")
    public String hlsUrl;

    @SerializedName("desc")
    public String desc;
}
