/*
 * Holds one anchor's live-room details and implements Serializable. InitAnchorInfoInfoData fills
 * most fields from a JSON object, but mLivePlatName, mLiveUserId, mNickname and mAvatarUrl are
 * never read from JSON. Those four keep their defaults unless they are assigned directly.
 */
package com.tencent.g4p.normallive.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AnchorInfoInfoData implements Serializable {

    /**
     * 性别
     */
    public int mSex;

    /**
     * 是否隐藏了性别
     */
    public int mHideSex;

    /**
     * 直播id
     */
    public long mLiveID;

    public String mLivePlatName;

    /**
     * 直播标题
     */
    public String mTitle;
    public String mPlayInfo;

    /**
     * 观看人数
     */
    public long mViewNum;

    public int mStillOnline;
    public String mPid;
    public int mUid;


    /**
     * 直播间公告
     */
    public String mRoomAnnouncement;


    public long mLiveUserId;
    public String mNickname;
    public String mAvatarUrl;

    /**
     * Missing keys fall back to defaults: -1 for liveId and viewNum, 0 for the int fields and ""
     * for the string fields. A null jsonObj throws NullPointerException.
     */
    public void InitAnchorInfoInfoData(JSONObject jsonObj) {
        mSex = jsonObj.optInt("sex");
        mHideSex = jsonObj.optInt("hideSex", 0);
        mLiveID = DataUtil.accurateOptLong(jsonObj, "liveId", -1L);
        mTitle = jsonObj.optString("sTitle", "");
        mPlayInfo = jsonObj.optString("playInfo");
        mViewNum = DataUtil.accurateOptLong(jsonObj, "viewNum", -1L);
        mStillOnline = jsonObj.optInt("stillOnline");
        mPid = jsonObj.optString("pid", "");
        mUid = jsonObj.optInt("uid");
        mRoomAnnouncement = jsonObj.optString("roomAnnouncement", "");
    }
}
