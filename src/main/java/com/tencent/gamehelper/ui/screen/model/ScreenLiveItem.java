/*
 * Gson-mapped live room entry, used in the live tab's banner and live lists and as liveItem in
 * combined entries. It holds room and anchor details, a list of ScreenStreamInfo variants, and
 * camp user fields.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScreenLiveItem {
    @SerializedName("liveId")
    public long liveId;

    @SerializedName("livePlatId")
    public String livePlatId;

    @SerializedName("roomTitle")
    public String roomTitle;

    @SerializedName("cover")
    public String cover;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("viewers")
    public int viewers;

    @SerializedName("anchorId")
    public String anchorId;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("sex")
    public int sex;

    @SerializedName("hideSex")
    public int hideSex;

    @SerializedName("streamInfo")
    public ArrayList<ScreenStreamInfo> streamInfo;

    @SerializedName("campUserId")
    public long campUserId;

    @SerializedName("campUserName")
    public String campUserName;

    @SerializedName("campAvatar")
    public String campAvatar;

    /**
     * Transient, so Gson neither reads nor writes it; it is local state that starts false on each
     * parsed object.
     */
    public transient boolean isExpose = false;
}
