/*
 * Serializable database row for a reminder message, with the server id, text, read flag, type and
 * event strings, group, game id and raw JSON held in the f_ fields.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

public class RemindMsg extends DBItem implements Serializable
{
    private static final long serialVersionUID = 8480077083753677388L;
    
    /**
     * CREATE_TABLE is declared after dbInfo because static initializers run in textual order and
     * CREATE_TABLE reads dbInfo.
     */
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(RemindMsg.class);
    
    
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    
    public long f_svrId;
    
    public String f_cotent;
    
    public int f_read;
    
    public String f_message;
    
    public String f_messageType;
    
    public String f_remindType;
    
    public String f_singleEvent;
    
    public String f_combineEvent;
    
    public String f_group;
    
    public int f_gameId;

    public String f_json;

    @Override
    public DBInfo getDBInfo()
    {
        return dbInfo;
    }

    @Override
    public long getRowId()
    {
        return f_id;
    }

    @Override
    public void setRowId(long id)
    {
        f_id = id;
    }
    
    @Override
    public String[] getWhereArgs()
    {
        // Returns the field name f_svrId, the server id, rather than the local primary key f_id.
        return new String[] { "f_svrId" };
    }
    
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);
}
