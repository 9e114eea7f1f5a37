/*
 * Stores an official account as a database row built from a server JSON object, and maps the
 * account's type to a contact-info scene. Rows are keyed by f_id, with f_accountId as the match
 * column. The one-argument initFromJson sets a fixed game id, which the two-argument form replaces
 * with the caller's game.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;

import org.json.JSONObject;

public class OfficialAccountsItem extends DBItem {
    /**
     * Type codes compared against f_type by the two methods at the end of the class.
     */
    public static final int OFFACC_TYPE_GIFT_RECEIVED = 19;
    public static final int OFFACC_TYPE_GIFT_REQUEST = 20;
    public static final int ACCOUNT_TYPE_RECHARGE = 14;
    public static final int ACCOUNT_TYPE_GOOD = 8;
    public static final int ACCOUNT_TYPE_COMMENTS = 9;
    public static final int ACCOUNT_TYPE_AT = 10;
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(OfficialAccountsItem.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long            f_id;
    public int             f_accountId;
    public int             f_gameId;
    public String          f_name;
    public String          f_icon;
    public int             f_follow;
    public int             f_hassetting;
    public String          f_menus;
    public String          f_notice;
    public String          f_settings;
    public String          f_welcome;
    public int             f_type;

    /**
     * Returns null for null input; absent keys give "" or 0. The JSON key "settings" fills
     * f_hassetting.
     */
    public static OfficialAccountsItem initFromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        OfficialAccountsItem item = new OfficialAccountsItem();
        item.f_accountId = jsonObj.optInt("accountId");
        item.f_gameId = 20004;
        item.f_name = jsonObj.optString("name");
        item.f_icon = jsonObj.optString("icon");
        item.f_follow = jsonObj.optInt("follow");
        item.f_menus = jsonObj.optString("menus");
        item.f_notice = jsonObj.optString("notice");
        item.f_welcome = jsonObj.optString("welcome");
        item.f_hassetting = jsonObj.optInt("settings");
        item.f_type = jsonObj.optInt("type");
        return item;
    }

    /**
     * As initFromJson(jsonObj), for the account list of one game: the item is stored under that
     * game, so it is found again by the game's f_gameId query.
     */
    public static OfficialAccountsItem initFromJson(JSONObject jsonObj, int gameId) {
        OfficialAccountsItem item = initFromJson(jsonObj);
        if (item != null) {
            item.f_gameId = gameId;
        }
        return item;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long rowId) {
        f_id = rowId;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }


    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_accountId"};
    }

    @Override
    public String toString() {
        // Serializes the instance fields through Gson; static constants and table metadata are
        // skipped, since Gson leaves static fields out by default.
        return "" + new Gson().toJson(this);
    }


    /**
     * Maps AT (10) to -3, COMMENTS (9) to -2, GOOD (8) to -1 and RECHARGE (14) to -4. Every other
     * type, including the gift types 19 and 20, gives 0.
     */
    public int getContactInfoScene() {
        if (f_type == ACCOUNT_TYPE_AT) {
            return -3;
        } else if (f_type == ACCOUNT_TYPE_COMMENTS) {
            return -2;
        } else if (f_type == ACCOUNT_TYPE_GOOD) {
            return -1;
        } else if (f_type == ACCOUNT_TYPE_RECHARGE) {
            return -4;
        }
        return 0;
    }

    /**
     * True for exactly the four types that getContactInfoScene maps to a non-zero scene.
     */
    public boolean isGoodCommentAtRecharge() {
        return f_type == ACCOUNT_TYPE_GOOD || f_type == ACCOUNT_TYPE_COMMENTS || f_type == ACCOUNT_TYPE_AT
                || f_type == ACCOUNT_TYPE_RECHARGE;
    }
}
