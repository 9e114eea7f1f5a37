/*
 * Holds one live anchor's profile and room details, parsed from JSON in two separate ways.
 * InitAnchorInfoInfoData reads room fields from a response object, while
 * InitAnchorInfoInfoDataFromParam reads the anchor's id, avatar, nickname and sex from the
 * "anchorInfo" object inside a JSON string.
 */
package com.tencent.gamehelper.ui.chat;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AnchorInfoInfoData implements Serializable {
    //主播信息
    public long mLiveUserId;
    public String mAvatarUrl;
    public String mNickname;
    public int mSex;
    //房间信息
    public long mLiveID;
    public String mTitle;//直播标题
    public String mPlayInfo;//直播简介
    public long mViewNum; //观看人数
    public int mStillOnline;//主播是否在线
    public String mRoomAnnouncement;//房间公告
    public String mPid;
    public int mUid;
    public String mLivePlatName;//平台名

    public void InitAnchorInfoInfoData(JSONObject response) {
        mSex = response.optInt("sex");
        // A missing liveId or viewNum becomes -1, whereas the optInt fields fall back to 0 and the
        // string fields to an empty string.
        mLiveID = DataUtil.accurateOptLong(response, "liveId", -1);
        mTitle = response.optString("sTitle", "");
        mPlayInfo = response.optString("playInfo");
        mViewNum = DataUtil.accurateOptLong(response, "viewNum", -1);
        mStillOnline = response.optInt("stillOnline");
        mPid = response.optString("pid", "");
        mUid = response.optInt("uid");
        mRoomAnnouncement = response.optString("roomAnnouncement", "");
    }

    public void InitAnchorInfoInfoDataFromParam(String param) {
        // A null or empty param leaves every field unchanged. A parse failure is only printed, so
        // the fields keep their earlier values.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject response = new JSONObject(param);
                if (response.has("anchorInfo")) {
                    JSONObject anchorInfoJsonObject = response.optJSONObject("anchorInfo");
                    mLiveUserId = anchorInfoJsonObject.optLong("userId");
                    mAvatarUrl = anchorInfoJsonObject.optString("avatar");
                    mNickname = anchorInfoJsonObject.optString("nickname");
                    mSex = anchorInfoJsonObject.optInt("sex");
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void AnchorInfoInfoData() {
    }
}
