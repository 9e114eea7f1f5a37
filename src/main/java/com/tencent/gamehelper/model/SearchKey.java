/*
 * Database row for a search keyword in a game, with the time it was searched; getCreateSql derives
 * the table from the annotated fields.
 */
package com.tencent.gamehelper.model;

public class SearchKey extends DBItem {
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(SearchKey.class);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public int f_gameId;

    public String f_key;
    
    public long f_searchTime;

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public long getRowId() {
        return 0;
    }
    
    @Override
    public void setRowId(long id) {
       
    }

    @Override
    public String[] getWhereArgs() {
        // Returns the single field name f_key; f_gameId is not among them.
        return new String[] {"f_key"};
    }

    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
}
