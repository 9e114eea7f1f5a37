/*
 * Database row model for a role's in-game friendship group, whose table schema is derived from
 * this class's fields. getSelfGroupShip builds an entry of type 0 for a friend role or type 1
 * otherwise, and toRoleFriendShip converts it to a RoleFriendShip of type 7 or 8 under a given
 * owning role. getWhereArgs names f_roleId and f_belongToGameId as the key columns.
 */
package com.tencent.gamehelper.model;

import java.io.Serializable;

/**
 * 游戏角色内部好友关系
 */
public class GameRoleShip extends DBItem implements Serializable {

    /**
     * Static initializers run in textual order, so dbInfo must stay above CREATE_TABLE, which
     * reads it.
     */
    public static DBInfo dbInfo = initAutoDBInfo(GameRoleShip.class);

    public static String CREATE_TABLE = getCreateSql(dbInfo);


    //主键
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public long f_roleId;

    public int f_belongToGameId;

    public int f_type;

    public int f_order;

    /**
     * f_id and f_order stay 0; the row id is set later through setRowId.
     */
    public static GameRoleShip getSelfGroupShip(int gameId, long roleId, boolean isFriendRole) {
        GameRoleShip ship = new GameRoleShip();
        ship.f_roleId = roleId;
        ship.f_belongToGameId = gameId;
        if (isFriendRole) {
            ship.f_type = 0;
        } else {
            ship.f_type = 1;
        }
        return ship;
    }

    /**
     * Types 0 and 1 are exactly the two values getSelfGroupShip can produce.
     */
    public static boolean isSelfGroupShip(int groupType) {
        return groupType == 0 || groupType == 1;
    }

    public RoleFriendShip toRoleFriendShip(long belongToRoleId) {
        RoleFriendShip friendShip = new RoleFriendShip();
        friendShip.f_belongToRoleId = belongToRoleId;
        friendShip.f_roleId = f_roleId;
        friendShip.f_order = f_order;
        // Any type other than 0, including values outside 0 and 1, maps to 8.
        if (this.f_type == 0) {
            friendShip.f_type = 7;
        } else {
            friendShip.f_type = 8;
        }
        return friendShip;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long id) {
        f_id = id;
    }

    @Override
    public String[] getWhereArgs() {
        return new String[] {"f_roleId", "f_belongToGameId"};
    }
}
