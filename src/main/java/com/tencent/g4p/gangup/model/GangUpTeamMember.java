/*
 * Holds one room member's profile, voice and division data on top of the base message user info,
 * filled by Gson or by the JSON constructor.
 */
package com.tencent.g4p.gangup.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.g4p.chat.model.BaseMsgUserInfo;
import com.tencent.g4p.chat.model.MsgInfoV2;

import org.json.JSONObject;

// 队员信息
public class GangUpTeamMember extends BaseMsgUserInfo
{
    // 用户昵称
    @SerializedName("name")
    public String name;

    // 性别
    @SerializedName("gender")
    public int gender;

    // 头像url
    @SerializedName("avatarUrl")
    public String avatarUrl;

    // 认证信息
    @SerializedName("certInfo")
    public MsgInfoV2.CertInfo certInfo;

    // 段位信息
    @SerializedName("divInfo")
    public DivCfgInfo divInfo;

    // 状态
    @SerializedName("status")
    public int status;

    // 音频身份
    @SerializedName("voiceIdentity")
    public long voiceIdentity;

    // 麦序
    @SerializedName("microphone")
    public long microphone;

    // 角色名
    @SerializedName("roleName")
    public String roleName;

    public GangUpTeamMember()
    {
    }

    public GangUpTeamMember(JSONObject jsonObject)
    {
        // userId is inherited from the base class; like the other scalar fields it falls back to 0
        // when its key is missing.
        userId = jsonObject.optLong("userId");
        name = jsonObject.optString("name");

        gender = jsonObject.optInt("gender");
        avatarUrl = jsonObject.optString("avatarUrl");
        // The nested division is parsed into its own DivCfgInfo, so it reads the same divId,
        // divName, divUrl and divType keys as the config list.
        divInfo = new DivCfgInfo(jsonObject.optJSONObject("divInfo"));
        status = jsonObject.optInt("status");
        voiceIdentity = jsonObject.optLong("voiceIdentity");
        microphone = jsonObject.optLong("microphone");
        roleName = jsonObject.optString("roleName");
    }
}
