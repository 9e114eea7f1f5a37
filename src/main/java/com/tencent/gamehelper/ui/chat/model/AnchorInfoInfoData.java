/*
 * Holds one live anchor's room details, filled from a JSON object by InitAnchorInfoInfoData. Being
 * Serializable lets it be put into Android bundles and intents. Missing integer keys become 0 and
 * missing string keys become empty strings.
 */
package com.tencent.gamehelper.ui.chat.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AnchorInfoInfoData implements Serializable {

    public int mSex;
    public long mLiveID;
    public String mTitle;
    public String mPlayInfo;
    public long mViewNum;
    public int mStillOnline;
    public String mPid;
    public int mUid;
    public String mRoomAnnouncement;
    public long mLiveUserId;

    /**
     * mNickname, mAvatarUrl and mLivePlatName, like mLiveUserId, are not filled by
     * InitAnchorInfoInfoData, so they stay null or 0 unless a caller assigns them.
     */
    public String mNickname;
    public String mAvatarUrl;
    public String mLivePlatName;

    public void InitAnchorInfoInfoData(JSONObject json) {
        mSex = json.optInt("sex");
        // -1 is passed as the fallback argument for both liveId and viewNum.
        mLiveID = DataUtil.accurateOptLong(json, "liveId", -1);
        mTitle = json.optString("sTitle", "");
        mPlayInfo = json.optString("playInfo");
        mViewNum = DataUtil.accurateOptLong(json, "viewNum", -1);
        mStillOnline = json.optInt("stillOnline");
        mPid = json.optString("pid", "");
        mUid = json.optInt("uid");
        mRoomAnnouncement = json.optString("roomAnnouncement", "");
    }
}
