/*
 * Records one admin link between a role and a group as a database row. getWhereArgs names f_roleId
 * and f_belongToGroupId as the match columns. equals and hashCode compare role, group, type and
 * order, leaving out f_id and f_userId, so two rows that differ only in user id count as equal.
 */
package com.tencent.gamehelper.model;

public class GroupAdminShip extends DBItem
{

    public static DBInfo dbInfo = DBItem.initAutoDBInfo(GroupAdminShip.class);

    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public long f_roleId;

    public long f_belongToGroupId;

    public int f_type;

    public int f_order;

    public long f_userId;

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long rowId) {
        this.f_id = rowId;
    }

    @Override
    public DBInfo getDBInfo() {
        return GroupAdminShip.dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        // Returns column names, not values.
        return new String[]{"f_roleId", "f_belongToGroupId"};
    }

    @Override
    public int hashCode() {
        int result;
        // Folds each long into an int as high XOR low 32 bits, then combines the fields with 31.
        // Example: roleId 1, group 2, type 0, order 0 gives 1, then 33, 1023 and 31713.
        result = (int) (this.f_roleId ^ (this.f_roleId >>> 32));
        result = 31 * result + (int) (this.f_belongToGroupId ^ (this.f_belongToGroupId >>> 32));
        result = 31 * result + f_type;
        result = 31 * result + f_order;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance is never equal.
        if (GroupAdminShip.class != obj.getClass())
            return false;
        GroupAdminShip o = (GroupAdminShip) obj;
        if (this.f_roleId != o.f_roleId)
            return false;
        if (this.f_belongToGroupId != o.f_belongToGroupId)
            return false;
        if (this.f_type != o.f_type)
            return false;
        if (this.f_order != o.f_order)
            return false;

        return true;
    }
}
