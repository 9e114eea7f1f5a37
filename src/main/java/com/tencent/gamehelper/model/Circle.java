/*
 * Describes a circle as a database row and parses it from server JSON. parse copies the JSON
 * fields into the f_ columns. The circle id is read from the key cleId, and the member avatars are
 * kept as a raw JSON array string. getAvatars turns that string back into header items when asked.
 * The table description and its CREATE TABLE SQL are derived once from the class fields by
 * DBItem.initAutoDBInfo.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.entity.CommonHeaderItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子
 */
public class Circle extends DBItem {

    /**
     * Local row id, filled through setRowId; the server's circle id is kept separately in
     * f_circleId.
     */
    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_circleId;
    public String f_name;
    public String f_icon;
    public String f_desc;
    public String f_memberAvatars;
    public long f_groupId;
    public int f_groupType;

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_circleId"};
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long rowId) {
        f_id = rowId;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    /**
     * Static fields initialize in order, so dbInfo must stay above CREATE_TABLE because
     * getCreateSql reads it.
     */
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(Circle.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    public static Circle parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Circle circle = new Circle();
        circle.f_circleId = JsonFieldReader.getLong(jsonObject, "cleId");
        circle.f_name = jsonObject.optString("name");
        circle.f_icon = jsonObject.optString("icon");
        circle.f_desc = jsonObject.optString("desc");
        circle.f_memberAvatars = jsonObject.optString("avatars");
        circle.f_groupId = JsonFieldReader.getLong(jsonObject, "groupId");
        circle.f_groupType = jsonObject.optInt("groupType");
        return circle;
    }

    /**
     * Builds a new list on each call. A null or empty string gives an empty list, and so does
     * malformed JSON, because the JSONArray constructor throws before any item is added. For
     * example, ["a","b"] gives two items with avatars a and b.
     */
    public List<CommonHeaderItem> getAvatars() {
        List<CommonHeaderItem> list = new ArrayList<>();
        if (!TextUtils.isEmpty(f_memberAvatars)) {
            try {
                JSONArray jsonArray = new JSONArray(f_memberAvatars);
                for (int i = 0; i < jsonArray.length(); i++) {
                    CommonHeaderItem item = new CommonHeaderItem();
                    item.avatar = jsonArray.optString(i);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
