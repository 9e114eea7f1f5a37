/*
 * Database row holding a cached response body under a string key, with table info and create-table
 * SQL derived once from the class's fields. f_Id is the row id, and getWhereArgs names the f_key
 * column. toString serializes every field through Gson, including the byte array.
 */
package com.tencent.gamehelper_foundation.netscene;

import com.google.gson.Gson;
import com.tencent.gamehelper.model.DBFieldAnnotation;
import com.tencent.gamehelper.model.DBItem;

public class SceneCache extends DBItem {
    /**
     * Static initializers run in textual order, so dbInfo is built before CREATE_TABLE reads it;
     * swapping these lines would pass null.
     */
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(SceneCache.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;
    public String f_key;
    /**zip compress content*/
    public byte[] f_sceneCache;
    /**if zip compressed body*/
    public int f_zipBody;

    @Override
    public long getRowId() {
        return f_Id;
    }

    @Override
    public void setRowId(long id) {
        f_Id = id;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return dbInfo;
    }

    public String toString() {
        String ret = "";
        ret += new Gson().toJson(this);
        return ret;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_key"};
    }
}
