/*
 * Database row and JSON parser for one game role of an account, matched by role id, uin and game
 * id. parseRole reads a server role object into a Role, reusing the instance RoleManager returns
 * for that role id, so fields the JSON leaves out can keep their earlier values. getCreateSql
 * derives the table from the annotated fields, and toString dumps every field as JSON through
 * Gson.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.RoleManager;

import java.io.Serializable;

import org.json.JSONObject;

public class Role extends DBItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(Role.class);

    // key1
    public long f_roleId;
    //key2
    public String f_uin;
    //key3
    public int f_gameId;
    /**
     * Primary key; -1 in a fresh object that has no row id yet.
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;

    /**
     * Defaults to true; parseRole overwrites it only when a privacyInfo object is present.
     */
    public boolean f_canGameOnlineRemind = true;

    public boolean f_main;

    public int f_display;

    public String f_matchlist;

    public int f_accountType;

    public int f_areaId;

    public String f_areaName;

    public int f_serverId;

    public String f_serverName;

    public String f_roleName;

    public String f_roleIcon;

    public int f_common;

    public int f_vest;

    /**
     * The default "classics" lasts only until parseRole, which sets this from displayType and
     * gives "" when that key is missing.
     */
    public String f_roleCardDefaultDisplayType = "classics";

    public String f_recentPlayType;

    public String f_gameName;

    public String f_newOriginalRoleId;

    public String f_stringLevel;

    public int f_jumpType;

    public int f_friendCount;

    public String f_contactOrder;

    public int f_receive;

    public String f_roleJob;

    public String f_roleDesc;

    public int f_isPcOnline;

    public int f_chatStatus = 0;

    public String f_openId;

    public String f_chatgGroupIds;

    public long f_battleGroupId;

    public String f_disLimit;

    public String f_roleText;

    public int f_order;

    public boolean f_isMainRole;

    public int f_online;

    public String f_chatGroupList;

    public int f_hisMaxSegmentLevel;

    public boolean canViewSeasonRecordBrief;

    public boolean canViewDadSeasonRecordBrief;

    public boolean canViewEscapeSeasonRecordBrief;

    public boolean canViewClassicSeasonRecordBrief;

    public boolean canViewVSTeamSeasonRecordBrief;

    public static final int MAX_MATCH_LIST_NUM = 10;

    /**
     * Returns null for a null object or a roleId of 0 or less. Keys read unconditionally reset
     * their field when absent (optString gives "", optInt 0, optBoolean false). Keys guarded by
     * has() leave the existing value, which matters when RoleManager supplies an existing role.
     */
    public static Role parseRole(JSONObject json) {
        if (json == null) {
            return null;
        }
        long roleId = DataUtil.accurateOptLong(json, "roleId");
        if (roleId <= 0) {
            return null;
        }
        Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
        if (role == null) {
            role = new Role();
        }
        role.f_uin = json.optString("uin");
        role.f_accountType = json.optInt("uinType");
        role.f_roleId = DataUtil.accurateOptLong(json, "roleId");
        role.f_roleName = json.optString("roleName", "");
        role.f_stringLevel = json.optString("level");
        role.f_areaId = json.optInt("areaId");
        role.f_areaName = json.optString("areaName", "");
        role.f_serverId = json.optInt("serverId");
        role.f_roleCardDefaultDisplayType = json.optString("displayType");
        role.f_recentPlayType = json.optString("recentPlayType");
        role.f_serverName = json.optString("serverName");
        role.f_main = json.optBoolean("isMainUin");
        role.f_roleIcon = json.optString("roleIcon");
        // common and vest default to 1 when absent, unlike the other ints, which default to 0.
        role.f_common = json.optInt("common", 1);
        role.f_vest = json.optInt("vest", 1);
        role.f_display = json.optInt("display");
        if (json.has("isMainRole")) {
            role.f_isMainRole = json.optBoolean("isMainRole");
        }
        role.f_receive = json.optInt("receive");
        role.f_roleJob = json.optString("roleJob");
        role.f_roleDesc = json.optString("roleDesc");
        role.f_newOriginalRoleId = json.optString("originalRoleId");
        role.f_chatStatus = json.optInt("chatStatus", 0);
        role.f_openId = json.optString("openid");
        role.f_battleGroupId = DataUtil.accurateOptLong(json, "battleGroupId");
        role.f_disLimit = json.optString("disLimit");
        // online wins when present; otherwise gameOnline 1 gives 3, then appOnline 1 gives 1, so
        // {gameOnline:1, appOnline:1} yields 3. If none applies, f_online keeps its old value.
        if (json.has("online")) {
            role.f_online = json.optInt("online");
        } else if (json.optInt("gameOnline") == 1) {
            role.f_online = 3;
        } else if (json.optInt("appOnline") == 1) {
            role.f_online = 1;
        }
        role.f_isPcOnline = json.optInt("isPcOnline");
        JSONObject privacyJson = json.optJSONObject("privacyInfo");
        if (privacyJson != null) {
            // A present privacyInfo without gameOnlineRemind gives false, not the field's default
            // of true.
            role.f_canGameOnlineRemind = privacyJson.optBoolean("gameOnlineRemind");
        }
        if (json.has("friendCount")) {
            role.f_friendCount = json.optInt("friendCount");
        }
        if (json.has("menu")) {
            role.f_contactOrder = json.optString("menu", "");
        }
        if (json.has("groupIds")) {
            role.f_chatgGroupIds = json.optString("groupIds", "");
        }
        if (json.has("roleText")) {
            role.f_roleText = json.optString("roleText");
        }
        if (json.has("hisMaxSegmentLevel")) {
            role.f_hisMaxSegmentLevel = json.optInt("hisMaxSegmentLevel");
        }
        // Only this one of the five canView flags is read here.
        if(json.has("canViewSeasonRecordBrief")) {
            role.canViewSeasonRecordBrief = json.optBoolean("canViewSeasonRecordBrief");
        }
        return role;
    }

    public void setRowId(long id) {
        f_Id = id;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public long getRowId() {
        return f_Id;
    }

    @Override
    public String[] getWhereArgs() {
        // Returns three field names: role id, uin and game id. parseRole does not set f_gameId, so
        // it keeps whatever the reused or new object holds.
        return new String[] { "f_roleId", "f_uin", "f_gameId" };
    }

    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @Override
    public String toString() {
        return "" + new Gson().toJson(this);
    }
}
