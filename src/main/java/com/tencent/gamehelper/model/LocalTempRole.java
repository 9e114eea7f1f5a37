/*
 * Stores one locally kept game role for the signed-in user as a database row, with login and
 * account fields. roleDataToLocalTempRole builds one from a Role. getWhereArgs matches rows on
 * f_userID, and toString renders the object as JSON through Gson.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class LocalTempRole extends DBItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static DBInfo dbInfo = DBItem.initAutoDBInfo(LocalTempRole.class);

    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    /**
     * Row id; -1 until setRowId assigns one.
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;

    public int f_loginType;

    public String f_openId;

    public String f_token;

    public String f_pf;

    public String f_wxAuthCode;

    public String f_roleIcon;

    public String f_accessToken;

    public int f_sex;

    public String f_roleName;

    public long f_roleId;

    public int f_areaId;

    public String f_userID;

    public String f_uin;

    /**
     * 帐号
     */
    public String f_accountName;

    public String f_nickName;

    public long f_lastLoginTime;

    public String f_stringLevel;

    public boolean f_main;

    public boolean f_isMainRole;

    public int f_serverId;

    public int f_accountType;

    public String f_phoneId;

    public String f_phoneMask;

    public long f_lastRemarkTime;

    public int f_hideSex;

    /**
     * A local copy of a role (uin, role id and name, icon, account type, main flags, zone and
     * level) for the user in the "user_id" config entry.
     */
    public static LocalTempRole roleDataToLocalTempRole(com.tencent.gamehelper.model.Role role) {
        LocalTempRole localRole = new LocalTempRole();
        // Read from config at call time, so it is whatever "user_id" holds then, not a value taken
        // from the role.
        localRole.f_userID = com.tencent.gamehelper.global.ConfigManager.getInstance().getStringConfig("user_id");
        localRole.f_uin = role.f_uin;
        localRole.f_roleId = role.f_roleId;
        localRole.f_roleName = role.f_roleName;
        // The nickname is filled from the role name. Login fields such as openId, the tokens and
        // loginType keep their defaults.
        localRole.f_nickName = role.f_roleName;
        localRole.f_roleIcon = role.f_roleIcon;
        localRole.f_accountType = role.f_accountType;
        localRole.f_main = role.f_main;
        localRole.f_isMainRole = role.f_isMainRole;
        localRole.f_areaId = role.f_areaId;
        localRole.f_serverId = role.f_serverId;
        localRole.f_stringLevel = role.f_stringLevel;
        return localRole;
    }

    @Override
    public long getRowId() {
        return f_Id;
    }

    @Override
    public void setRowId(long rowId) {
        f_Id = rowId;
    }

    @Override
    public DBInfo getDBInfo() {
        return  LocalTempRole.dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        // Rows are matched on the f_userID column alone.
        return new String[]{"f_userID"};
    }

    @Override
    public String toString() {
        // Gson writes the instance fields, the credential strings included, and skips the static
        // serialVersionUID, dbInfo and CREATE_TABLE.
        return new Gson().toJson(this);
    }
}
