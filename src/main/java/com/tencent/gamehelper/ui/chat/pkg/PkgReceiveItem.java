package com.tencent.gamehelper.ui.chat.pkg;

import com.tencent.common.util.CommonUtil;

import org.json.JSONObject;

/**
 * One received 红包 (or one share of a group 红包 that somebody took): who got it, how much and
 * when, as one entry of the "list" of the 红包 detail and received-records replies.
 */
public class PkgReceiveItem {
    public String orderId = "";
    public long userId;
    public long roleId;
    public String roleName = "";
    public String roleIcon = "";
    public String roleJob = "";
    public int level;
    public String areaName = "";
    public String serverName = "";
    public int vest;
    public int jumpType;
    public int currency;
    public int number;
    public String message = "";
    public long time;
    public long senderUserId;
    public String senderName = "";

    public PkgReceiveItem() {
    }

    /**
     * A null object gives an empty item.
     */
    public PkgReceiveItem(JSONObject json) {
        if (json == null) {
            return;
        }
        orderId = json.optString("orderId", "");
        userId = CommonUtil.getLong(json, "userId");
        roleId = CommonUtil.parseLong(json.optString("roleId"));
        roleName = json.optString("roleName", "");
        roleIcon = json.optString("roleIcon", "");
        roleJob = json.optString("roleJob", "");
        level = json.optInt("level");
        areaName = json.optString("areaName", "");
        serverName = json.optString("serverName", "");
        vest = json.optInt("vest");
        jumpType = json.optInt("jumpType");
        currency = json.optInt("currency");
        number = json.optInt("number");
        message = json.optString("message", "");
        time = CommonUtil.getLong(json, json.has("time") ? "time" : "receiveTime");
        senderUserId = CommonUtil.getLong(json, "senderUserId");
        senderName = json.optString("senderName", "");
    }
}
