/*
 * Static helpers that send statistics events through DataReportManager.reportModuleLogData. Most
 * reports pick their module with getReportModuleId, giving 106037 for in-app play and 106036
 * otherwise; reportRawData instead takes the module from its caller. Each report passes a fixed
 * event id and numeric arguments with a string map built by the build*Params helpers. Every map
 * starts with the role id under ext5, and the helpers layer battle id, code, result, teammate or
 * type keys on top.
 */
package com.tencent.g4p.friend.watchbattle.control;

import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 围观 上报
 */
public class WatchBattleReport {

    /**
     * For example, supportInApp true gives 106037 and false gives 106036; no other value is
     * returned.
     */
    public static int getReportModuleId(boolean supportInApp)
    {
        int reportModule = 0;
        if(supportInApp) {
            reportModule =  106037;
        }
        else {
            reportModule = 106036;
        }
        return reportModule;
    }

    public static void reportWatchEntry(boolean supportInApp, long requestRoleId)
    {
        int reportModule = getReportModuleId(supportInApp);
        Map<String, String> params = buildRoleParams(requestRoleId);
        // Shares event 200510 with reportMiniPlayToggle, but carries only the role id and no type
        // key.
        DataReportManager.reportModuleLogData(reportModule, 200510, 2, 6, 33, params);
    }

    public static void reportWatchRetry(boolean supportInApp, long requestRoleId, long battleId, int errCode)
    {
        int reportModule = getReportModuleId(supportInApp);
        Map<String, String> params = buildBattleCodeParams(requestRoleId, battleId, errCode);
        DataReportManager.reportModuleLogData(reportModule, 300049, 3, 6, 33, params);
    }

    public static void reportWatchBackground(boolean supportInApp, long requestRoleId)
    {
        int reportModule = getReportModuleId(supportInApp);
        Map<String, String> params = buildTypeParams(requestRoleId, 1);
        // Shares event 200434 with reportOverlayClose; the two are told apart only by type 1 here
        // and type 2 there.
        DataReportManager.reportModuleLogData(reportModule, 200434, 2, 6, 33, params);
    }

    public static void reportWatchFriendClick(boolean supportInApp, long requestRoleId, WatchBattleTeammateInfo teammateInfo)
    {
        int reportModule = getReportModuleId(supportInApp);
        Map<String, String> params = buildTeammateParams(requestRoleId, teammateInfo);
        DataReportManager.reportModuleLogData(reportModule, 200147, 2, 6, 33, params);
    }

    public static void reportOverlayClose(boolean supportInApp, long requestRoleId)
    {
        int reportModule = getReportModuleId(supportInApp);
        Map<String, String> params = buildTypeParams(requestRoleId, 2);
        DataReportManager.reportModuleLogData(reportModule, 200434, 2, 6, 33, params);
    }




    public static void reportWatchJoinResult(boolean supportInApp, long roleId, long battleId, int code) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200165, 2, 6, 33,
                buildBattleCodeParams(roleId, battleId, code));
    }

    public static void reportOverlayShow(boolean supportInApp, long roleId) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 300048, 3, 6, 33,
                buildRoleParams(roleId));
    }

    public static void reportMuteToggle(boolean supportInApp, long roleId, boolean muted) {
        // The mapping is muted to 2 and unmuted to 1, the reverse of reportMiniPlayToggle, where
        // enabled is 1.
        int type = muted ? 2 : 1;
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200513, 2, 6, 33,
                buildTypeParams(roleId, type));
    }

    public static void reportWatchHeartbeat(boolean supportInApp, long roleId) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 300047, 3, 6, 33,
                buildRoleParams(roleId));
    }

    public static void reportWatchTime(boolean supportInApp, long roleId, long battleId) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 400066, 4, 6, 33,
                buildRoleBattleParams(roleId, battleId));
    }

    public static void reportWatchPlay(boolean supportInApp, long roleId, long battleId) {
        // Unlike the other reports, the last argument here is 27 rather than 33.
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 500001, 5, 6, 27,
                buildRoleBattleParams(roleId, battleId));
    }

    public static void reportWatchShare(boolean supportInApp, long roleId) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200304, 2, 6, 33,
                buildRoleParams(roleId));
    }

    public static void reportWatchShareConfirm(boolean supportInApp, long roleId) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200305, 2, 6, 33,
                buildRoleParams(roleId));
    }

    public static void reportMiniPlayToggle(boolean supportInApp, long roleId, boolean enabled) {
        // Enabled gives type 1 and disabled type 2; it reuses event 200510 from reportWatchEntry.
        int type = enabled ? 1 : 2;
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200510, 2, 6, 33,
                buildTypeParams(roleId, type));
    }

    public static void reportTeammateView(boolean supportInApp, long roleId, WatchBattleTeammateInfo teammate) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200511, 2, 6, 23,
                buildTeammateParams(roleId, teammate));
    }

    public static void reportTeammateAction(boolean supportInApp, long roleId, WatchBattleTeammateInfo teammate) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200512, 2, 6, 33,
                buildTeammateParams(roleId, teammate));
    }

    public static void reportWatchSwitch(boolean supportInApp, long roleId, WatchBattleTeammateInfo teammate) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200461, 2, 6, 24,
                buildTeammateParams(roleId, teammate));
    }

    public static void reportWatchError(boolean supportInApp, long roleId, long battleId, int result,
                                        int errorCode) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 400078, 4, 6, 38,
                buildBattleResultParams(roleId, battleId, result, errorCode));
    }

    public static void reportWatchStart(boolean supportInApp, long roleId, WatchBattleTeammateInfo teammate) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 200213, 2, 6, 33,
                buildTeammateParams(roleId, teammate));
    }

    public static void reportWatchLeave(boolean supportInApp, long roleId, WatchBattleTeammateInfo teammate) {
        DataReportManager.reportModuleLogData(
                getReportModuleId(supportInApp), 400034, 4, 6, 33,
                buildTeammateParams(roleId, teammate));
    }

    /**
     * The module id is taken as given and the map is sent unchanged, so callers choose all the
     * keys.
     */
    public static void reportRawData(int reportModule, Map<String, String> params) {
        DataReportManager.reportModuleLogData(
                reportModule, 400065, 4, 6, 23,
                params);
    }

    /**
     * Each builder returns a new mutable map, so callers can add more keys before reporting.
     */
    public static Map<String, String> buildRoleParams(long roleId) {
        Map<String, String> params = new HashMap<>();
        params.put("ext5", String.valueOf(roleId));
        return params;
    }

    /**
     * ext6 holds the battle id here, but buildTeammateParams stores the teammate's userId under
     * the same key.
     */
    public static Map<String, String> buildRoleBattleParams(long roleId, long battleId) {
        Map<String, String> params = buildRoleParams(roleId);
        params.put("ext6", String.valueOf(battleId));
        return params;
    }

    public static Map<String, String> buildBattleCodeParams(long roleId, long battleId, int errorCode) {
        // Example: roleId 42, battleId 7, errorCode -1 gives ext5 "42", ext6 "7", ext2 "-1".
        Map<String, String> params = buildRoleBattleParams(roleId, battleId);
        params.put("ext2", String.valueOf(errorCode));
        return params;
    }

    public static Map<String, String> buildBattleResultParams(long roleId, long battleId, int result,
                                                              int errorCode) {
        Map<String, String> params = buildRoleBattleParams(roleId, battleId);
        // ext1 carries the result here, whereas buildTeammateParams uses ext1 for the friend flag.
        params.put("ext1", String.valueOf(result));
        params.put("ext2", String.valueOf(errorCode));
        return params;
    }

    public static Map<String, String> buildTeammateParams(long roleId, WatchBattleTeammateInfo teammate) {
        Map<String, String> params = buildRoleParams(roleId);
        // A null teammate yields a map with only ext5.
        if (teammate != null) {
            // Only isMyGameFriend equal to 1 maps to "1"; any other value, such as 0, maps to "2".
            params.put("ext1", teammate.isMyGameFriend == 1 ? "1" : "2");
            params.put("ext6", String.valueOf(teammate.userId));
        }
        return params;
    }

    public static Map<String, String> buildTypeParams(long roleId, int type) {
        Map<String, String> params = buildRoleParams(roleId);
        // The type key is added under its literal name, not as an ext field.
        params.put("type", String.valueOf(type));
        return params;
    }
}
