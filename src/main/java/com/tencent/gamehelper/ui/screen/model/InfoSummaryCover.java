/*
 * One cover image entry of InfoSummary.sCoverList, read by Gson from the url, scale and size keys.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

public class InfoSummaryCover {
    @SerializedName("url")
    public String url;

    @SerializedName("scale")
    public double scale;

    @SerializedName("size")
    public String size;
}
