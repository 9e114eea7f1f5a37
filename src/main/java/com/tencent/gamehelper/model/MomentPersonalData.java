/*
 * Stores a user's moment profile as a database row and turns it into a header item for display.
 * initFromJson builds an unsaved row from a server JSON object, with the user id passed in
 * separately. createItem copies the id, avatar, border and sex fields out of such a row. The
 * DBItem overrides key the table on f_id and return f_userId as the match column.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;

import org.json.JSONObject;

public class MomentPersonalData extends DBItem {
    /**
     * Table metadata is derived from this class's fields when the class loads, and CREATE_TABLE is
     * built from it, so adding or renaming a public field changes the schema.
     */
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(MomentPersonalData.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(MomentPersonalData.dbInfo);
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public String f_userId;
    public String f_name;
    public String f_describe;
    public String f_userLevel;
    public String f_avatar;
    public String f_background;
    public String f_border;
    public int f_sex;
    public int f_visitCount;
    public int f_hideSex;
    public String f_vipTips;
    public String f_nickNameColor;
    public int f_jumpType;
    public int f_canAdd;
    public String f_canAddTip;

    public static CommonHeaderItem createItem(MomentPersonalData momentPersonalData){
        CommonHeaderItem item = new CommonHeaderItem();
        // f_userId is held as a String in the row, but the header item takes a long, so
        // DataUtil.optLong converts it here.
        item.userId = DataUtil.optLong(momentPersonalData.f_userId);
        item.avatar = momentPersonalData.f_avatar;
        item.border = momentPersonalData.f_border;
        item.sex = momentPersonalData.f_sex;
        item.hideSex = momentPersonalData.f_hideSex;
        return item;
    }

    /**
     * Returns null for a null object. Missing keys give "" or 0 through the org.json opt getters,
     * and f_id is left at 0.
     */
    public static MomentPersonalData initFromJson(JSONObject json, String id) {
        if (json == null) {
            return null;
        }

        MomentPersonalData data = new MomentPersonalData();
        data.f_userId = id;
        data.f_name = json.optString("nickname");
        data.f_avatar = json.optString("avatar");
        data.f_describe = json.optString("desc");
        data.f_userLevel = json.optString("userLevel");
        data.f_border = json.optString("border");
        data.f_sex = json.optInt("sex");
        data.f_hideSex = json.optInt("hideSex");
        data.f_vipTips = json.optString("v");
        data.f_nickNameColor = json.optString("color");
        data.f_jumpType = json.optInt("jumpType");
        data.f_canAdd = json.optInt("canAdd");
        data.f_canAddTip = json.optString("canAddTip");
        return data;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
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
    public String[] getWhereArgs() {
        return new String[]{"f_userId"};
    }

    @Override
    public String toString() {
        return "" + new Gson().toJson(this);
    }
}
