/*
 * Answers relationship questions between roles, or between the signed-in user and a target, by
 * looking up a RoleFriendShip record from RoleFriendShipManager (or the app blacklist from
 * AppFriendShipManager) and testing its f_type code. Each role check returns false when no record
 * exists.
 */
package com.tencent.common.media;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;

public class FriendRelationUtil {

    /**
     * True only when a record exists for the pair and its f_type is exactly 19.
     */
    public static boolean isShipType19(long roleId, long targetId) {
        RoleFriendShip sailing = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, targetId);
        return sailing != null && sailing.f_type == 19;
    }

    public static boolean isAppBlacklisted(long targetId) {
        // A targetId of zero or below returns false without querying the blacklist.
        return targetId > 0 &&
                AppFriendShipManager.getInstance().isAppBlacklist(targetId,
                        AccountMgr.getInstance().getMyselfUserId());
    }

    public static boolean isFriendOfCurrentRole(long roleId) {
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        // With no current role there is nothing to look up, so the answer is false.
        if (currentRole != null) {
            return isRoleFriend(currentRole.f_roleId, roleId);
        }
        return false;
    }

    public static boolean isRoleFriend(long roleId, long contactId) {
        RoleFriendShip sailing = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
        return sailing != null && sailing.f_type == 0;
    }

    public static boolean isFriendOrSpecial(long roleId, long contactId) {
        RoleFriendShip sailing = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, contactId);
        if (sailing != null) {
            int type = sailing.f_type;
            // Accepts f_type 0, which isRoleFriend alone treats as a friend, plus 18 and 19.
            return type == 0 || type == 18 || type == 19;
        }
        return false;
    }
}
