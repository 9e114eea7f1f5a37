/*
 * Describes one column (a collection of articles or a series) as a DBItem row whose primary key is
 * f_id, which setRowId and getRowId read and write. A ColumnInfo is built from server JSON by one
 * of two factories that read different key sets and fill different fields. toString serializes the
 * object with Gson.
 */
package com.tencent.gamehelper.model;

import com.google.gson.Gson;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.HomePageFunction;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ColumnInfo extends DBItem implements Serializable {

    // 数据类型为文本
    public static int TYPE_NORMAL = 1;
    // 数据类型为系列
    public static int TYPE_SERIAL = 2;


    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;

    public long f_columnId;
    public String f_name;
    public String f_desc;
    public long f_lastUpdate;
    public String f_author;
    public String f_icon;
    public int f_order;
    public String f_tag;
    public String f_subTotal;
    public long f_nextRemind;
    public long f_userId;
    public boolean f_isSubscribed;
    public int f_jumpType;
    public int f_gameId;
    public String infoCount;
    public String h5Jump;

    /**
     * 跳转到当前栏目应该使用的方法
     */
    public HomePageFunction jumpHomepageFunction = null;

    public InformationBean lastInfo;
    public boolean shouldUpdate;
    public boolean mManualUpdate;

    public boolean isExposed = false;

    public int columnType;//1文章栏目 2系列栏目
    public int createTime;
    public String cover;
    public String bgImage;

    /**
     * Built once from this class. getDBInfo returns it, and CREATE_TABLE is derived from it.
     */
    public static DBInfo dbInfo = DBItem.initAutoDBInfo(ColumnInfo.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        // Returns the column name f_columnId, not its value.
        return new String[]{"f_columnId"};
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
     * Returns null for null input. Fields whose key is missing get optString's "" or optInt's 0,
     * apart from the two flags handled below.
     */
    public static ColumnInfo parseColumnInfo(JSONObject jsonObject, int gameId, boolean isSubscribed, int order) {
        if (jsonObject == null) {
            return null;
        }

        ColumnInfo columnInfo = new ColumnInfo();
        columnInfo.f_columnId = DataUtil.accurateOptLong(jsonObject, "columnId");
        columnInfo.f_name = jsonObject.optString("name");
        columnInfo.f_icon = jsonObject.optString("icon");
        columnInfo.f_author = jsonObject.optString("author");
        columnInfo.f_desc = jsonObject.optString("desc");
        // Read with optInt, so the value is an int widened to long.
        columnInfo.f_lastUpdate = jsonObject.optInt("lastUpdate");
        columnInfo.f_subTotal = jsonObject.optString("subTotal");
        columnInfo.f_gameId = gameId;
        columnInfo.f_order = order;
        columnInfo.f_tag = jsonObject.optString("tag");
        columnInfo.f_nextRemind = DataUtil.accurateOptLong(jsonObject, "nextRemind");
        columnInfo.f_userId = DataUtil.accurateOptLong(jsonObject, "userId");
        columnInfo.f_jumpType = jsonObject.optInt("jumpType");

        // A server "isSub" overrides the caller's flag. Only the value 1 counts as subscribed, so
        // 2 gives false.
        if (jsonObject.has("isSub")) {
            columnInfo.f_isSubscribed = jsonObject.optInt("isSub") == 1;
        } else {
            columnInfo.f_isSubscribed = isSubscribed;
        }

        // When "update" is absent, shouldUpdate keeps its default of false.
        if (jsonObject.has("update")) {
            int update = jsonObject.optInt("update");
            columnInfo.shouldUpdate = update == 1;
        }

        columnInfo.infoCount = jsonObject.optString("infoCount");
        columnInfo.h5Jump = jsonObject.optString("h5Jump");
        columnInfo.columnType = jsonObject.optInt("columnType");
        columnInfo.createTime = jsonObject.optInt("createTime");
        columnInfo.cover = jsonObject.optString("cover");
        columnInfo.bgImage = jsonObject.optString("bgImage");
        JSONObject lastInfoObject = jsonObject.optJSONObject("lastInfo");
        if (lastInfoObject != null) {
            columnInfo.lastInfo = new InformationBean(lastInfoObject);
        }
        return columnInfo;
    }

    /**
     * Reads the official-column layout. The id comes from the columnId argument, the cover from
     * "icon" and the background from "backgroundIcon". Subscription is always false and the game
     * id is always 20004.
     */
    public static ColumnInfo parseColumnInfoInOfficial(JSONObject jsonObject, String columnId, int order) {
        if (jsonObject == null) {
            return null;
        }

        ColumnInfo columnInfo = new ColumnInfo();
        // Throws NumberFormatException when columnId is null or not a decimal number.
        columnInfo.f_columnId = Long.valueOf(columnId);
        columnInfo.f_name = jsonObject.optString("name");
        columnInfo.f_subTotal = jsonObject.optString("subTotal");
        columnInfo.f_gameId = 20004;
        columnInfo.f_order = order;
        columnInfo.f_isSubscribed = false;
        columnInfo.infoCount = jsonObject.optString("infoCount");
        columnInfo.createTime = jsonObject.optInt("createTime");
        columnInfo.cover = jsonObject.optString("icon");
        columnInfo.bgImage = jsonObject.optString("backgroundIcon");

        try {
            columnInfo.jumpHomepageFunction = new HomePageFunction();
            columnInfo.jumpHomepageFunction.type = jsonObject.optInt("type");
            columnInfo.jumpHomepageFunction.uri = jsonObject.optString("uri");
            // param is a JSON string nested inside a string. If "param" is missing, optString
            // gives "", the JSONObject constructor throws, and the exception is caught.
            // jumpHomepageFunction then stays set with type and uri filled but param not assigned
            // here.
            columnInfo.jumpHomepageFunction.param = new JSONObject(jsonObject.optString("param"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This layout carries the latest article under "info" instead of "lastInfo".
        JSONObject lastInfoObject = jsonObject.optJSONObject("info");
        if (lastInfoObject != null) {
            columnInfo.lastInfo = new InformationBean(lastInfoObject);
        }

        return columnInfo;
    }

    @Override
    public String toString() {
        return "" + new Gson().toJson(this);
    }
}
