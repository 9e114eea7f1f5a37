/*
 * Gson-mapped summary of one content item, with each field filled from the JSON key named in its
 * annotation. It is nested as infoItem in ScreenCombinedItem, ScreenLobbyBanner and
 * ScreenLobbyCard, and it carries a list of InfoSummaryCover images. iDocId, sIsUrl and sIsVideo
 * are held as strings, so they are read as text.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InfoSummary {
    @SerializedName("iInfoId")
    public long iInfoId;

    @SerializedName("sTitle")
    public String sTitle;

    @SerializedName("sImageAbbrAddrMiddle")
    public String sImageAbbrAddrMiddle;

    @SerializedName("sCoverList")
    public ArrayList<InfoSummaryCover> sCoverList;

    @SerializedName("iTime")
    public int iTime;

    @SerializedName("dtReleaseTime")
    public String dtReleaseTime;

    @SerializedName("sDesc")
    public String sDesc;

    @SerializedName("iDocId")
    public String iDocId;

    @SerializedName("gameId")
    public int gameId;

    @SerializedName("sUserCreator")
    public String sUserCreator;

    @SerializedName("sIsUrl")
    public String sIsUrl;

    @SerializedName("sVideoUrl")
    public String sVideoUrl;

    @SerializedName("sVid")
    public String sVid;

    @SerializedName("sInfoType")
    public String sInfoType;

    @SerializedName("sIsVideo")
    public String sIsVideo;
}
