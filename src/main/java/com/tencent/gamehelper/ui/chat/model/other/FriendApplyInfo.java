/*
 * Turns one friend application from a JSON object into public fields and gives display text for
 * it. build returns null for a null object. Otherwise it returns a new instance in which missing
 * numeric keys become 0, missing string keys become empty strings, and playModeList keeps only
 * nonempty entries. getDisplayMsg puts in a fixed default line when the applicant left no message.
 * getSourceDesc maps the source code to a label, which is empty for unknown or unrecognized codes.
 */
package com.tencent.gamehelper.ui.chat.model.other;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendApplyInfo {

    public static final int SOURCE_UNKNOWN = 0; // 无数据是未知
    public static final int SOURCE_CAMP = 1; // 营地来源
    public static final int SOURCE_GAME = 2; // 游戏来源

    public long appRoleId;
    public long userId;
    public String icon = "";
    public String name = "";
    public int uinType;
    public String roleName = "";
    public String roleDivDesc = "";
    public long charm;
    /** 1-8，类似于HP的角色等级 **/
    public long charmLevel;
    /** 对方填写的申请信息 **/
    public String msg = "";
    public long applyTime;
    /** 来源，如SOURCE_XX **/
    public int source;
    public String applyTimeDesc = "";
    /** 玩法列表 **/
    public List<String> playModeList = new ArrayList<>();

    /**
     * Callers must check for null, because a null object gives null. Every read uses an opt
     * method, so a missing or mistyped key gives a default instead of throwing.
     */
    public static FriendApplyInfo build(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        FriendApplyInfo applyInfo = new FriendApplyInfo();
        applyInfo.appRoleId = jsonObject.optLong("appRoleId");
        applyInfo.userId = jsonObject.optLong("userId");
        applyInfo.icon = jsonObject.optString("icon", "");
        applyInfo.name = jsonObject.optString("name", "");
        applyInfo.uinType = jsonObject.optInt("uinType");
        applyInfo.roleName = jsonObject.optString("roleName", "");
        applyInfo.roleDivDesc = jsonObject.optString("roleDivDesc", "");
        applyInfo.charm = jsonObject.optLong("charm");
        applyInfo.charmLevel = jsonObject.optLong("charmLevel");
        applyInfo.msg = jsonObject.optString("msg", "");
        applyInfo.applyTime = jsonObject.optLong("applyTime");
        applyInfo.source = jsonObject.optInt("source");
        applyInfo.applyTimeDesc = jsonObject.optString("applyTimeDesc", "");
        JSONArray jsonArray = jsonObject.optJSONArray("playModeList");
        // playModeList starts as an empty list, so a missing array leaves it empty rather than
        // null.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String playModeDesc = jsonArray.optString(i);
                // Blank entries are dropped, so ["a", "", "b"] yields the list [a, b].
                if (playModeDesc == null || playModeDesc.isEmpty()) {
                    continue;
                }
                applyInfo.playModeList.add(playModeDesc);
            }
        }
        return applyInfo;
    }

    /** 若无申请人填写的文案，则用默认文案 **/
    public String getDisplayMsg() {
        // Null and empty are treated the same, so a msg field set directly to null still gets the
        // default text.
        if (msg == null || msg.isEmpty()) {
            return "一起开黑一起玩啊～";
        }
        return msg;
    }

    /** 来源 **/
    public String getSourceDesc() {
        switch (source) {
            case SOURCE_UNKNOWN:
                return "";
            case SOURCE_CAMP:
                return "来自营地";
            case SOURCE_GAME:
                return "来自游戏";
            // Any code other than 1 or 2 gives an empty string, the same as unknown, so callers
            // never receive null.
            default:
                return "";
        }
    }
}
