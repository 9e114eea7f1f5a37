/*
 * Stores Orders records, identified by an order id plus an integer type, in a local table. Lookups
 * and the existence check go through the inherited getSelectItemList with parameterized
 * where-clauses. Deletions call SQLiteDatabase.delete on the current database directly and only
 * log how many rows went. The class is a double-checked singleton whose add, modify and delete
 * event ids are all null.
 */
package com.tencent.gamehelper.storage;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.gamehelper.base.foundationutil.LogUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.Orders;

import java.util.List;

/**
 * 订单存储
 */
public class OrderStorage extends Storage<Orders> {
    private OrderStorage(){
    }
    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object.
     */
    private static volatile OrderStorage mInstance = null;
    public static OrderStorage getInstance() {
        if (mInstance == null) {
            synchronized (OrderStorage.class) {
                if (mInstance == null) {
                    mInstance = new OrderStorage();
                }
            }
        }
        return mInstance;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return Orders.dbInfo;
    }

    @Override
    public Orders getNewItem() {
        return new Orders();
    }

    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

    public Orders getOrder(String orderId,int type)
    {
        // Both order id and type must match, and only the first matching row is returned.
        String sql = "f_orderId = ? AND f_type = ?";
        List<Orders> orders = getSelectItemList(sql,new String[]{orderId+"",type+""});
        if( orders!=null && orders.size()>0 ) {
            return orders.get(0);
        }
        return null;
    }

    /**
     * True when at least one order of the given type has that callback state.
     */
    public boolean isCallbackStateExist(int state,int type)
    {
        String sql = "f_callbackState = ? AND f_type = ?";
        List<Orders> orders = getSelectItemList(sql,new String[]{state+"",type+""});
        if( orders!=null && orders.size()>0 ) {
            return true;
        }
        return false;
    }

    public void deleteOrder(String orderId,int type)
    {
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        String where = "f_orderId = ? AND f_type = ?";
        String[] args = new String[]{orderId,type+""};
        // The deleted-row count is only written to the debug log; callers get nothing back.
        int num = db.delete(Orders.dbInfo.tableName,where,args);
        LogUtil.debug("delcount",""+ num);
    }

    public void deleteOrderByType(int type)
    {
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        String where = "f_type = ?";
        String[] args = new String[]{type+""};
        int num = db.delete(Orders.dbInfo.tableName,where,args);
        LogUtil.debug("delcount",""+ num);
    }

    public List<Orders> getOrders(int type,int privateRoomGameId)
    {
        // Both the type and the game id must match.
        List<Orders> orders = getSelectItemList("f_type = ? AND f_gameId = ?", new String[]{type + "", privateRoomGameId + ""});
        return orders;
    }
}
