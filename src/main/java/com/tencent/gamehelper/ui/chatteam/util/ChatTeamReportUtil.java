/*
 * Sends analytics events for team room actions. Each public method calls
 * DataReportManager.reportModuleLogData with a numeric first argument, an event id, an action
 * code, module id 6, a sub-module id and a map of string fields. Almost every map carries the
 * current team id under ext5. Depending on the action, a map may also carry type, a receiver id
 * under ext6, mode and promotion under ext2 and ext3, or a leader flag under ext9. Team id,
 * options and identity are read from ChatTeamManager at the moment of the call, so a report
 * reflects the team state as it is then.
 */
package com.tencent.gamehelper.ui.chatteam.util;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOptionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天房间数据上报
 */
public class ChatTeamReportUtil {

    /**
     * Every report in this class passes this module id.
     */
    public static final int MODULE_ID = 6;
    public static final int SUB_MODULE_CLICK = 33;
    public static final int SUB_MODULE_MSG = 23;
    public static final int SUB_MODULE_VISIT = 27;
    public static final int SUB_MODULE_RESULT = 38;
    public static final int SUB_MODULE_GAME = 29;
    public static final int SUB_MODULE_DIALOG = 37;

    public static final int EVENT_AVATAR = 200216;
    public static final int EVENT_CREATE = 200080;
    public static final int EVENT_JOIN = 200460;
    public static final int EVENT_MSG = 200578;
    public static final int EVENT_INVITE_MSG = 200577;
    public static final int EVENT_FLOAT = 200579;
    public static final int EVENT_GAME = 200304;
    public static final int EVENT_EXIT = 200432;
    public static final int EVENT_SETTING = 200488;
    public static final int EVENT_INVITE = 200079;
    public static final int EVENT_PAGE_VISIT = 500001;
    public static final int EVENT_CREATE_SUCCESS = 400042;
    public static final int EVENT_INVITE_MSG_SUCCESS = 400101;
    public static final int EVENT_GAME_DIALOG = 300075;

    /**
     * Keys for the report map; every value stored under them is a string.
     */
    public static final String EXT5 = "ext5";
    public static final String EXT3 = "ext3";
    public static final String EXT2 = "ext2";
    public static final String TYPE = "type";
    public static final String EXT6 = "ext6";
    public static final String EXT9 = "ext9";

    /**
     * Action codes passed as the third argument: click, page visit, result or exposure.
     */
    public static final int ACTION_CLICK = 2;
    public static final int ACTION_PAGE_VISIT = 5;
    public static final int ACTION_RESULT = 4;
    public static final int ACTION_EXPOSE = 3;

    /**
     * 头像点击
     */
    public static void reportAvatarClick() {
        DataReportManager.reportModuleLogData(106054, EVENT_AVATAR, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, getReportMap());
    }

    /**
     * 创建派对
     */
    public static void reportCreateClick(boolean isPublic) {
        // type is "1" for a public team and "2" otherwise.
        DataReportManager.reportModuleLogData(106055, EVENT_CREATE, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, getTypeReportMap(isPublic ? 1 : 2));
    }

    /**
     * 创建派对界面
     */
    public static void reportCreatePageVisit() {
        // This report passes a null map, so it carries no team id.
        DataReportManager.reportModuleLogData(106053, EVENT_PAGE_VISIT, ACTION_PAGE_VISIT, MODULE_ID, SUB_MODULE_VISIT, null);
    }

    /**
     * 创建成功
     */
    public static void reportCreateSuccess() {
        Map<String, String> reportMap = getReportMap();
        // ext2 and ext3 are added only when an option with a modeCfg exists; otherwise the map
        // holds only ext5. ext3 is "1" for a promotion match and "2" otherwise.
        ChatTeamOptionInfo option = ChatTeamManager.getInstance().getTeamOptionInfo();
        if (option != null && option.modeCfg != null) {
            reportMap.put(EXT2, String.valueOf(option.modeCfg.id));
            reportMap.put(EXT3, option.isPromotionMatch ? "1" : "2");
        }
        DataReportManager.reportModuleLogData(106053, EVENT_CREATE_SUCCESS, ACTION_RESULT, MODULE_ID, SUB_MODULE_RESULT, reportMap);
    }

    /**
     * 退出
     */
    public static void reportExitClick() {
        Map<String, String> reportMap = getReportMap();
        // addIdentity adds ext9 only while the user is in a team.
        addIdentity(reportMap);
        DataReportManager.reportModuleLogData(106054, EVENT_EXIT, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, reportMap);
    }

    /**
     * 悬浮窗
     */
    public static void reportFloatClick() {
        Map<String, String> reportMap = getReportMap();
        addIdentity(reportMap);
        DataReportManager.reportModuleLogData(110001, EVENT_FLOAT, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, reportMap);
    }

    /**
     * 二次提醒弹窗点击
     */
    public static void reportGameDialogEnterClick() {
        // The dialog's enter click always reports type 1.
        DataReportManager.reportModuleLogData(110001, EVENT_GAME, ACTION_CLICK, MODULE_ID, SUB_MODULE_GAME, getTypeReportMap(1));
    }

    /**
     * 二次提醒弹窗曝光
     */
    public static void reportGameDialogExpose() {
        DataReportManager.reportModuleLogData(110001, EVENT_GAME_DIALOG, ACTION_EXPOSE, MODULE_ID, SUB_MODULE_DIALOG, getReportMap());
    }

    /**
     * 邀请好友点击
     */
    public static void reportInviteClick() {
        Map<String, String> reportMap = getReportMap();
        addIdentity(reportMap);
        DataReportManager.reportModuleLogData(106054, EVENT_INVITE, ACTION_CLICK, MODULE_ID, SUB_MODULE_MSG, reportMap);
    }

    /**
     * 发送邀请消息
     */
    public static void reportInviteMsgClick(MsgInfo msgInfo) {
        // For a group chat, ext6 is the group id. For a private chat, it is the sender id. A
        // message that is neither is not reported.
        if (ChatUtil.isGroupChat(msgInfo)) {
            DataReportManager.reportModuleLogData(106013, EVENT_INVITE_MSG, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, getReportMap(msgInfo.teamId, msgInfo.f_groupId));
        } else if (ChatUtil.isPrivateChat(msgInfo)) {
            DataReportManager.reportModuleLogData(106012, EVENT_INVITE_MSG, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, getReportMap(msgInfo.teamId, msgInfo.f_fromUserId));
        }
    }

    /**
     * 发送邀请消息结果
     */
    public static void reportSendInviteMsgSuccess(MsgInfo msgInfo) {
        if (ChatUtil.isGroupChat(msgInfo)) {
            Map<String, String> reportMap = getReportMap(msgInfo.teamId, msgInfo.f_groupId);
            addIdentity(reportMap);
            DataReportManager.reportModuleLogData(106013, EVENT_INVITE_MSG_SUCCESS, ACTION_RESULT, MODULE_ID, SUB_MODULE_RESULT, reportMap);
        } else if (ChatUtil.isPrivateChat(msgInfo)) {
            // For the success report, the private-chat branch uses f_toUserId as ext6, while the
            // click report above uses f_fromUserId.
            Map<String, String> reportMap = getReportMap(msgInfo.teamId, msgInfo.f_toUserId);
            addIdentity(reportMap);
            DataReportManager.reportModuleLogData(106012, EVENT_INVITE_MSG_SUCCESS, ACTION_RESULT, MODULE_ID, SUB_MODULE_RESULT, reportMap);
        }
    }

    /**
     * 邀请派对页面曝光
     */
    public static void reportInvitePageVisit() {
        DataReportManager.reportModuleLogData(106055, EVENT_PAGE_VISIT, ACTION_PAGE_VISIT, MODULE_ID, SUB_MODULE_VISIT, getReportMap());
    }

    /**
     * 点击加入派对
     */
    public static void reportJoinClick() {
        DataReportManager.reportModuleLogData(106055, EVENT_JOIN, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, getReportMap());
    }

    /**
     * 启动游戏
     */
    public static void reportLaunchGame(int type) {
        // type is passed through as given, and ext9 is added when the user is in a team.
        Map<String, String> reportMap = getTypeReportMap(type);
        addIdentity(reportMap);
        DataReportManager.reportModuleLogData(106054, EVENT_GAME, ACTION_CLICK, MODULE_ID, SUB_MODULE_GAME, reportMap);
    }

    /**
     * 房间页面曝光
     */
    public static void reportRoomPageVisit() {
        DataReportManager.reportModuleLogData(106054, EVENT_PAGE_VISIT, ACTION_PAGE_VISIT, MODULE_ID, SUB_MODULE_VISIT, getReportMap());
    }

    /**
     * 发送消息
     */
    public static void reportSendMsg() {
        Map<String, String> reportMap = getReportMap();
        addIdentity(reportMap);
        DataReportManager.reportModuleLogData(106054, EVENT_MSG, ACTION_CLICK, MODULE_ID, SUB_MODULE_MSG, reportMap);
    }

    /**
     * 设置
     */
    public static void reportSettingClick() {
        Map<String, String> reportMap = getReportMap();
        addIdentity(reportMap);
        DataReportManager.reportModuleLogData(106054, EVENT_SETTING, ACTION_CLICK, MODULE_ID, SUB_MODULE_CLICK, reportMap);
    }

    /**
     * 获取上报参数
     */
    private static Map<String, String> getReportMap(long teamId, long receivedId) {
        // Only ext5 and ext6 are set. Example: team 12 and receiver 34 give {ext5: "12", ext6:
        // "34"}.
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(EXT5, String.valueOf(teamId));
        reportMap.put(EXT6, String.valueOf(receivedId));

        return reportMap;
    }

    /**
     * 获取上报参数
     */
    private static Map<String, String> getReportMap() {
        // The team id is read now, so reports sent after leaving a team carry whatever getMyTeamId
        // returns at that point.
        long teamId = ChatTeamManager.getInstance().getMyTeamId();
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put(EXT5, String.valueOf(teamId));
        return reportMap;
    }

    /**
     * 获取上报参数, Type
     */
    private static Map<String, String> getTypeReportMap(int type) {
        // Example: type 3 in team 12 gives {ext5: "12", type: "3"}.
        Map<String, String> reportMap = getReportMap();
        reportMap.put(TYPE, String.valueOf(type));
        return reportMap;
    }

    /**
     * 添加身份标识
     */
    private static void addIdentity(Map<String, String> reportMap) {
        ChatTeamInfo myTeamInfo = ChatTeamManager.getInstance().getMyTeamInfo();
        if (myTeamInfo == null) {
            return;
        }
        // "1" when the current user id equals the team's leaderUserId, and "2" for any other
        // member. Example: user 5 in a team led by user 5 gives "1".
        reportMap.put(EXT9, AccountMgr.getInstance().getMyselfUserId() == myTeamInfo.leaderUserId ? "1" : "2");
    }
}
