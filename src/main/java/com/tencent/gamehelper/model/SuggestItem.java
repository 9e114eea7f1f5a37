/*
 * Suggestion record parsed from JSON and stored through the DBItem table helpers. Table metadata
 * is built once from the class's fields when the class loads and is returned by getDBInfo. Rows
 * are matched on game id and suggestion id.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import org.json.JSONObject;

/**
 * 建议Item类
 */
public class SuggestItem extends DBItem {

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_suggestId;    // 接口返回的建议id
    public int f_gameId;        // gameId
    public long f_closeTime;
    public int f_type;          // 类型
    public int f_showClose;     // 是否显示关闭按钮

    public static DBItem.DBInfo dbInfo;
    /**
     * Assigning dbInfo inside this initializer sets both it and the create statement from a single
     * initAutoDBInfo call.
     */
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo = initAutoDBInfo(SuggestItem.class));

    public static SuggestItem initFromJson(JSONObject json) {
        SuggestItem item = new SuggestItem();
        // The JSON key id goes into f_suggestId, not the primary key f_id.
        item.f_suggestId = DataUtil.accurateOptLong(json,"id");
        item.f_gameId = json.optInt("gameId");
        item.f_type = json.optInt("type");
        item.f_closeTime = DataUtil.accurateOptLong(json,"closeTime");
        item.f_showClose = json.optInt("isShowClose");
        return item;
    }

    @Override
    public String[] getWhereArgs() {
        // Names the columns used to match an existing row: f_gameId and f_suggestId.
        return new String[]{"f_gameId", "f_suggestId"};
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    /**
     * Copies only close time, type and close-button flag; ids and game id stay as they are.
     */
    public void updateParams(SuggestItem item) {
        this.f_closeTime = item.f_closeTime;
        this.f_type = item.f_type;
        this.f_showClose = item.f_showClose;
    }

    @Override
    public long getRowId() {
        return 0;
    }

    @Override
    public void setRowId(long id) {
    }
}
