package com.tencent.gamehelper.ui.chat.pkg;

import android.text.TextUtils;

/**
 * One 红包 order as the pick pages list it: who it is for (the role and its user), how much is
 * left or was exchanged, and its state. roleId -1 marks the placeholder row of the detail list.
 */
public class PkgOrder {
    public String orderId = "";
    public int status;
    public int remain;
    public int exchange;
    public long time;

    public long userId;
    public String avatar = "";
    public String nickname = "";
    public int sex;
    public String v = "";
    public String color = "";
    public String border = "";
    public int vest;
    public String userLevel = "";
    public int online;
    public int jumpType;

    public long roleId;
    public String roleIcon = "";
    public String roleName = "";
    public String roleJob = "";
    public String roleDesc = "";
    public int level;
    public String areaName = "";
    public String serverName = "";

    /**
     * "区服 服务器 角色名 Lv.等级", leaving out the parts that are empty.
     */
    public String getRoleInfo() {
        StringBuilder sb = new StringBuilder();
        append(sb, areaName);
        append(sb, serverName);
        append(sb, roleName);
        if (level > 0) {
            append(sb, "Lv." + level);
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(part);
    }
}
