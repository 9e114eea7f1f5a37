/*
 * Records a friend relation of one user as seen by an owning user, with ordering,
 * special-attention flag and in-app or out-of-app type, in a table matched on the pair of user
 * ids.
 */
package com.tencent.gamehelper.model;

/**
 * 爱玩好友关系
 *
 */
public class AppFriendShip extends DBItem {

    public static DBInfo dbInfo = initAutoDBInfo(AppFriendShip.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    //主键
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    //用户id
    public long f_userId;

    //所属用户id
    public long f_belongToUserId;

    //应用内好友排序 -1为最后，其他按正常排序
    public int f_order;

    //重点关注
    public boolean f_isSpecialAttention;

    //重点关注排序 -1为最后，其他按正常排序
    public int f_specialOrder;

    // 游戏和应用关系  1：应用内好友; 2:应用外好友； 3:应用内和应用外好友
    public int f_type;

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        // Matching on both ids lets the same user appear once under each owning user.
        return new String[]{"f_userId", "f_belongToUserId"};
    }
}
