/*
 * Builds parameter maps for chat analytics events and passes them to
 * DataReportManager.reportModuleLogData. getFriendTypeMap looks up how the current role relates to
 * a user, through a game-contact relation and a social relation, and turns the result into a code
 * string that goes to DataReportManager.getExtParam together with extValue. The first three
 * reportWithFriendType overloads fill in defaults and call the nine-argument version, which can
 * add a "type" entry. The team-invite reports share getTeamInviteExt. The recommended-group
 * reports build small maps of type and group id directly. Results depend on the account state that
 * AccountMgr holds at call time.
 */
package com.tencent.gamehelper.ui.chat.util;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.SnsFriendShip;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

public class ReportUtil {
  // Builds a code string where each digit marks one relation between the current role and the user.
  public static Map<String, String> getFriendTypeMap(long userId, long relatedId, String extValue) {
    // Each flag adds one digit to the code when set. The three role-relation flags exclude each
    // other, because f_type can match only one branch.
    boolean isRoleFriend = false;
    boolean hasRelatedId = false;
    boolean isRoleType19 = false;
    boolean isSnsType1 = false;
    boolean isSnsType2 = false;
    boolean isRoleType18 = false;
    Role role = AccountMgr.getInstance().getCurrentRole();
    // With no current role the caller gets an empty mutable HashMap, with no code and no ext6.
    // Callers such as reportWithFriendType still add their keys to it and report.
    if (role == null) {
      return new HashMap();
    }
    // Both relations are keyed by the same userId: the contact relation pairs it with the role id,
    // and the social one pairs it with the role's openId.
    RoleFriendShip roleFriendShip =
        RoleFriendShipManager.getInstance().getShipByRoleContact(role.f_roleId, userId);
    SnsFriendShip snsFriendShip =
        SnsFriendShipManager.getInstance().getSnsFriendShip(role.f_openId, userId);
    // f_type 0 gives digit 1, f_type 18 gives digit 5, and f_type 19 gives digit 6. Any other type
    // adds no digit.
    if (roleFriendShip != null) {
      if (roleFriendShip.f_type == 0) {
        isRoleFriend = true;
      } else if (roleFriendShip.f_type == 18) {
        isRoleType18 = true;
      } else if (roleFriendShip.f_type == 19) {
        isRoleType19 = true;
      }
    }
    // A relatedId of zero or below counts as absent.
    if (relatedId > 0) {
      hasRelatedId = true;
    }
    // The social digit comes from the current role's account type, not from the relation object.
    // If a relation exists but the account type is neither 1 nor 2, no digit is added.
    if (snsFriendShip != null) {
      if (role.f_accountType == 1) {
        isSnsType1 = true;
      } else if (role.f_accountType == 2) {
        isSnsType2 = true;
      }
    }
    // Digits are appended in the fixed order 1 to 6. For example, a type-0 friend with relatedId
    // 42 and an account-type-1 social relation gives "123". With no relation and relatedId 0 the
    // code is empty.
    String typeCode = "";
    if (isRoleFriend) {
      typeCode = "1" + "";
    }
    if (hasRelatedId) {
      typeCode = typeCode + "2";
    }
    if (isSnsType1) {
      typeCode = typeCode + "3";
    }
    if (isSnsType2) {
      typeCode = typeCode + "4";
    }
    if (isRoleType18) {
      typeCode = typeCode + "5";
    }
    if (isRoleType19) {
      typeCode = typeCode + "6";
    }
    Map<String, String> extParam = DataReportManager.getExtParam(extValue, typeCode);
    // For a type-19 relation ext6 carries the user id; otherwise it carries relatedId, even when
    // that is 0. For example, userId 7 with a type-19 relation reports ext6 "7".
    if (isRoleType19) {
      extParam.put("ext6", String.valueOf(userId));
    } else {
      extParam.put("ext6", String.valueOf(relatedId));
    }
    return extParam;
  }

  /**
   * Defaults to an empty extValue and withType false.
   */
  public static void reportWithFriendType(long userId, long relatedId, int pageId, int eventId, int actionType, int moduleType, int subModuleType) {
    reportWithFriendType(userId, relatedId, pageId, eventId, actionType, moduleType, subModuleType, false);
  }

  /**
   * Defaults to withType false.
   */
  public static void reportWithFriendType(
      long userId, long relatedId, int pageId, int eventId, int actionType, int moduleType, int subModuleType, String extValue) {
    reportWithFriendType(userId, relatedId, pageId, eventId, actionType, moduleType, subModuleType, extValue, false);
  }

  /**
   * Defaults to an empty extValue.
   */
  public static void reportWithFriendType(
      long userId, long relatedId, int pageId, int eventId, int actionType, int moduleType, int subModuleType, boolean withType) {
    reportWithFriendType(userId, relatedId, pageId, eventId, actionType, moduleType, subModuleType, "", withType);
  }

  public static void reportWithFriendType(
      long userId,
      long relatedId,
      int pageId,
      int eventId,
      int actionType,
      int moduleType,
      int subModuleType,
      String extValue,
      boolean withType) {
    Map<String, String> friendTypeMap = getFriendTypeMap(userId, relatedId, extValue);
    // This put replaces any "type" entry already in the friend-type map with "1".
    if (withType) {
      friendTypeMap.put("type", "1");
    }
    DataReportManager.reportModuleLogData(pageId, eventId, actionType, moduleType, subModuleType, friendTypeMap);
  }

  /**
   * msgInfo is dereferenced, so it must not be null. ext9 is "1" when the current user sent the
   * message and "2" otherwise.
   */
  public static Map<String, String> getTeamInviteExt(MsgInfo msgInfo, String inviteSource, long teamId) {
    HashMap hashMap = new HashMap();
    hashMap.put("ext1", inviteSource);
    hashMap.put("ext4", String.valueOf(teamId));
    hashMap.put("ext6", String.valueOf(msgInfo.f_fromUserId));
    hashMap.put(
        "ext9", AccountMgr.getInstance().getMyselfUserId() == msgInfo.f_fromUserId ? "1" : "2");
    return hashMap;
  }

  public static void reportTeamInviteDialogLaunch(MsgInfo msgInfo, String inviteSource, long teamId) {
    // Sends with fixed page, event, action and module ids, using the caller's invite source.
    DataReportManager.reportModuleLogData(110001, 200304, 2, 6, 29, getTeamInviteExt(msgInfo, inviteSource, teamId));
  }

  public static void reportGameTeamInviteLaunch(int pageId, MsgInfo msgInfo, long teamId) {
    Map<String, String> teamInviteExt = getTeamInviteExt(msgInfo, "1", teamId);
    // Only page 106012 gets the extra "type" value "2".
    if (pageId == 106012) {
      teamInviteExt.put("type", "2");
    }
    DataReportManager.reportModuleLogData(pageId, 200304, 2, 6, 29, teamInviteExt);
  }

  public static void reportCrossServerTeamInviteLaunch(int pageId, MsgInfo msgInfo, int inviteType, long teamId) {
    // inviteType 1 maps to source "2" and any other value maps to "3", while
    // reportGameTeamInviteLaunch always sends "1".
    Map<String, String> teamInviteExt = getTeamInviteExt(msgInfo, inviteType == 1 ? "2" : "3", teamId);
    if (pageId == 106012) {
      teamInviteExt.put("type", "2");
    }
    DataReportManager.reportModuleLogData(pageId, 200304, 2, 6, 29, teamInviteExt);
  }

  public static void reportFollowClick(int pageId, long userId, long relatedId, int location) {
    // When there is no current role, the map carries only the location.
    Map<String, String> friendTypeMap = getFriendTypeMap(userId, relatedId, "");
    friendTypeMap.put("location", String.valueOf(location));
    DataReportManager.reportModuleLogData(pageId, 200070, 2, 6, 24, friendTypeMap);
  }

  public static void reportFollowBackInviteClick(int pageId, long userId, int source) {
    // No relation code is computed here: the user id goes straight into ext6 and the source into
    // ext2.
    Map<String, String> paramMap = DataReportManager.getParamMap("ext6", String.valueOf(userId));
    paramMap.put("ext2", String.valueOf(source));
    DataReportManager.reportModuleLogData(pageId, 200613, 2, 6, 23, paramMap);
  }

  public static void reportGroupRankShareMsgClick(MsgInfo msgInfo) {
  }

  /**
   * The three notify reports send the same type and group-id map and differ only in their event,
   * action and module arguments.
   */
  public static void reportRecGroupNotifyExpose(int type, long groupId) {
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("type", String.valueOf(type));
    paramMap.put("ext5", String.valueOf(groupId));
    DataReportManager.reportModuleLogData(110001, 300079, 3, 6, 37, paramMap);
  }

  public static void reportRecGroupNotifyClick(int type, long groupId) {
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("type", String.valueOf(type));
    paramMap.put("ext5", String.valueOf(groupId));
    DataReportManager.reportModuleLogData(110001, 200585, 2, 6, 33, paramMap);
  }

  public static void reportRecGroupNotifySwipeUp(int type, long groupId) {
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("type", String.valueOf(type));
    paramMap.put("ext5", String.valueOf(groupId));
    DataReportManager.reportModuleLogData(110001, 200586, 2, 6, 33, paramMap);
  }

  public static void reportRecGroupFeedbackExpose(int type, long groupId) {
    Map<String, String> paramMap = new HashMap<>();
    paramMap.put("type", String.valueOf(type));
    // ext2 is fixed at 12 here and in reportRecGroupFeedbackCommit.
    paramMap.put("ext2", String.valueOf(12));
    paramMap.put("ext5", String.valueOf(groupId));
    DataReportManager.reportModuleLogData(110001, 300050, 3, 6, 37, paramMap);
  }

  public static void reportRecGroupFeedbackCommit(int type, long groupId, boolean hasReason, String reason) {
    HashMap hashMap = new HashMap();
    hashMap.put("type", String.valueOf(type));
    hashMap.put("ext2", String.valueOf(12));
    hashMap.put("ext5", String.valueOf(groupId));
    // Without a reason, ext6 is "1" and ext7 is omitted. With a reason, ext6 is "2" and ext7 holds
    // the reason as given.
    hashMap.put("ext6", !hasReason ? "1" : "2");
    if (hasReason) {
      hashMap.put("ext7", reason);
    }
    DataReportManager.reportModuleLogData(110001, 200453, 4, 6, 38, hashMap);
  }
}
