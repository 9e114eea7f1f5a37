/*
 * Links a circle to the user it belongs to, with a type and a score, and stores that link as its
 * own database row. getShip builds the link from a parsed Circle, and rows are matched on the
 * circle id together with the owner id.
 */
package com.tencent.gamehelper.model;

/**
 * 圈子
 */
public class CircleShip extends DBItem {

    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_circleId;
    public long f_belongToUserId;
    public int f_type;
    public int f_score;

    /**
     * A null circle gives null; f_score and f_id are left at 0 here.
     */
    public static CircleShip getShip(Circle circle, long belongToUserId, int type) {
        if (circle == null) {
            return null;
        }
        CircleShip circleShip = new CircleShip();
        circleShip.f_belongToUserId = belongToUserId;
        circleShip.f_circleId = circle.f_circleId;
        circleShip.f_type = type;
        return circleShip;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_circleId", "f_belongToUserId"};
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

    public static DBInfo dbInfo = DBItem.initAutoDBInfo(CircleShip.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);
}
