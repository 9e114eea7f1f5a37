/*
 * Gson model of one battle video link, with its description and duration.
 */
package com.tencent.gamehelper.model;

import com.google.gson.annotations.SerializedName;

/**
 * Desc 巅峰一刻
 **/
public class PeakVideoUrlInfo {
    @SerializedName("url")
    public String url;

    @SerializedName("desc")
    public String desc;

    @SerializedName("duration")
    public int duration;
}
