package com.tencent.gamehelper.model;

import java.io.Serializable;
import java.util.List;

/**
 * <p>角色与好友、动态/战队组群的关联表(表现为单方向关系)</p>
 */
public class RoleFriendShip extends DBItem implements Serializable {
    private static final long serialVersionUID = -2128252704920223592L;
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(RoleFriendShip.class);
    /**
     * 角色roleId
     */
    public long f_roleId;
    /**
     * 主键
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    /**
     * 具体类型
     */
    public int f_type;
    /**
     * 属于好友列表中的哪种类型 0：精确好友 1：单向好友 2：关注好友 3:房间分组 4：我添加的人 5:系统聊天室 <<动态分组(动态页)>> 6：我创建的战队  7：[我加入的战队] 8：其他人 9:动态房间分组
     *                      10.大区内组群（聊天）<<组群分组（联系人页）>> 11：赛事文字直播间（赛事列表页）12：游戏战队组群（房间列表页）13：房间直播间（房间页，我的，瀑布流）14：赛事体验组群
     */
    public int f_belongToType;
    /**
     * <<房间页>> 该字段包含的意义有两种，1、可以代表房间区分独立房间列表，2、房间再进行区分在独立房间列表中的房间分组id。房间分组id覆盖在1的内容之上
     */
    public long f_belongToRoleId;
    // 1为查看全部的分组，默认为0
    public int f_notDel;
    public int f_relationType;
    public int f_order;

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

    /**
     * Rows are matched by roleId and belongToRoleId only; f_type is not part of the match.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_roleId", "f_belongToRoleId"};
    }

    /**
     * The ship linking the role to a self-built group, like GameRoleShip.getSelfGroupShip mapped
     * by toRoleFriendShip: type 7 when the third argument is set, otherwise 8.
     */
    public static RoleFriendShip getGroupShip(Contact groupContact, long roleId, boolean isFriendRole) {
        RoleFriendShip ship = new RoleFriendShip();
        ship.f_roleId = groupContact.f_roleId;
        ship.f_belongToRoleId = roleId;
        ship.f_type = isFriendRole ? 7 : 8;
        return ship;
    }

    /**
     * The ship type for a group of the given group type. Group type 1000 (a self-built group)
     * gives the self-group types: 7 while the role takes part in the conversation, 8 otherwise.
     * Every other group is a chat room: 10 or 9, a pair that callers treat alike and that
     * isChatGroup counts.
     */
    public static int getGroupShipType(int groupType, boolean isConversation) {
        if (groupType == 1000) {
            return isConversation ? 7 : 8;
        }
        return isConversation ? 10 : 9;
    }

    /**
     * Type 17 is also counted by isChatGroup.
     */
    public static boolean isNearByBattleGroup(int type) {
        return type == 17;
    }

    public static boolean isChatGroup(RoleFriendShip roleFriendShip) {
        if (roleFriendShip != null) {
            return isChatGroup(roleFriendShip.f_type);
        }
        return false;
    }

    public static boolean isSelfGroup(RoleFriendShip roleFriendShip) {
        if (roleFriendShip == null) {
            return false;
        }
        return isSelfGroup(roleFriendShip.f_type);
    }

    /**
     * Type 13 is also counted by isChatGroup.
     */
    public static boolean isOpenBlackGroup(RoleFriendShip roleFriendShip) {
        return roleFriendShip != null
                && roleFriendShip.f_type == 13;
    }

    /**
     * A room inside a chat hall: HallChatFragment gives the ship of the room it enters type 12.
     * isChatGroup counts it too.
     */
    public static boolean isSubHall(RoleFriendShip roleFriendShip) {
        return roleFriendShip != null
                && roleFriendShip.f_type == 12;
    }

    public static boolean isPrivateChat(RoleFriendShip roleFriendShip) {
        if (roleFriendShip == null) {
            return false;
        }
        return isPrivateChat(roleFriendShip.f_type);
    }

    /**
     * 是否是私信
     */
    public static boolean isPrivateChat(int type) {
        // The private-chat set here shares no value with the sets in isSelfGroup and isChatGroup.
        return type == 0
                || type == 4
                || type == 5
                || type == 18
                || type == 19;
    }

    /**
     * 是否是自己的组群
     */
    public static boolean isSelfGroup(int type) {
        return type == 7
                    || type == 8;
    }

    /**
     * 是否是小群（战队组群, type 6）: its members are kept in the local store like a self group's.
     */
    public static boolean isSmallGroup(int type) {
        return type == 6;
    }

    /**
     * 是否是聊天组群（聊天室/战队组群/系统聊天室）
     * 所有组群聊天，均为groupId-groupId的聊天类型
     */
    public static boolean isChatGroup(int type) {
        return (type == 3)
                || (type == 6)
                || (type == 9)
                || (type == 10)
                || (type == 11)
                || (type == 12)
                || (type == 13)
                || (type == 14)
                || (type == 15)
                || (type == 17);
    }


    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    /**
     * 是否包含私信
     */
    public static boolean containPrivateRoleShip(List<RoleFriendShip> roleFriendShipList) {
        // A null or empty list gives false. Elements must be non-null, since f_type is read from
        // each directly.
        if (roleFriendShipList != null && !roleFriendShipList.isEmpty()) {
            for (RoleFriendShip roleFriendShip : roleFriendShipList) {
                if (isPrivateChat(roleFriendShip.f_type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
