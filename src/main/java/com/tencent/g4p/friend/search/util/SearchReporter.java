/*
 * Builds key-value maps for search analytics and sends each one through
 * DataReportManager.reportModuleLogData with a fixed event id. The session-kind and source-code
 * helpers turn sessions and search sources into the string codes placed under ext1, source_id or
 * type. No state is kept between calls.
 */
package com.tencent.g4p.friend.search.util;

import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.statistics.DataReportManager;

import java.util.HashMap;
import java.util.Map;

public class SearchReporter {

    /**
     * Checks run in order, so a session that SessionMgr reports as private gives "1" even if it
     * has a group id. After that, a positive group id gives "2", session type 3 gives "3", and
     * anything else gives an empty string.
     */
    private static String getSessionKind(Session session) {
        if (SessionMgr.getInstance().isPrivateSession(session)) {
            return "1";
        }
        if (session.f_groupId > 0) {
            //群聊
            return "2";
        }
        if (session.f_sessionType == 3) {
            return "3";
        }
        return "";
    }

    public static void reportSearchChatClick(int accessId, int type, Session session) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("type", type + "");
        // A chat-history click always reports source 3, which getSourceCode turns into "4".
        dataMap.put("source_id", getSourceCode(3));
        dataMap.put("ext1", getSessionKind(session));
        dataMap.put("ext6", session.f_toRoleId + "");

        DataReportManager.reportModuleLogData(accessId, 200145, 2, 6, 33, dataMap);
    }

    /**
     * Sends the same event as reportSearchChatClick, but without the type and source_id keys.
     */
    public static void reportSessionClick(int accessId, Session session) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("ext1", getSessionKind(session));
        dataMap.put("ext6", session.f_toRoleId + "");

        DataReportManager.reportModuleLogData(accessId, 200145, 2, 6, 33, dataMap);
    }

    public static void reportPageShow(int scene) {
        DataReportManager.reportModuleLogData(scene, 200560, 2, 6, 33, null);
    }

    /**
     * Adds keys to the caller's map, so dataMap must be non-null and is changed in place. With
     * hasFriend set, the friend parameters for uid are merged in and event 200070 is used;
     * otherwise the event is 200073. The type key is "1" when FollowManager reports uid as a fan
     * and "2" otherwise.
     */
    public static void reportFollowState(int scene, long uid, boolean hasFriend, Map<String, String> dataMap) {
        int eventId;
        if (hasFriend) {
            dataMap.putAll(FriendReportHelper.getFriendReportParams(uid));
            eventId = 200070;
        } else {
            eventId = 200073;
        }

        boolean isFans = FollowManager.getInstance().isFans(uid);
        dataMap.put("type", isFans ? "1" : "2");

        DataReportManager.reportModuleLogData(scene, eventId, 2, 6, 24, dataMap);
    }

    public static void reportSourceEvent(int accessId, int source, int sessionType, long roleId) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("source_id", getSourceCode(source));
        dataMap.put("ext1", sessionType + "");
        dataMap.put("ext6", roleId + "");

        DataReportManager.reportModuleLogData(accessId, 200145, 2, 6, 33, dataMap);
    }

    public static void reportSourceType(int accessId, int source) {
        Map<String, String> map = new HashMap<>();
        map.put("type", getSourceCode(source));
        DataReportManager.reportModuleLogData(accessId, 200210,
                2, 6, 33, map);
    }

    public static void reportExposure(int accessId) {
        DataReportManager.reportModuleLogData(accessId, 500001,
                5, 6, 27, null);
    }

    public static void reportSearchSign(int accessId, int type, String keyword, String sessionId) {
        Map<String, String> map = new HashMap<>();
        map.put("ext1", type + "");
        map.put("ext10", keyword);
        // The sign is read from PGProtocol's search protocol when this runs, not passed in by the
        // caller.
        map.put("ext11", PGProtocol.getSearchProtocol().getSearchSign() + "");
        map.put("sessionid", sessionId);
        DataReportManager.reportModuleLogData(accessId, 200210,
                2, 13, 33, map);
    }

    /**
     * 1好友结果 2群结果 3历史会话 4官方账号
     */
    private static String getSourceCode(int source) {
        // Codes 1 and 2 pass through while 3 and 4 swap, so chat history reports "4" and official
        // accounts report "3"; unknown sources give an empty string.
        switch (source) {
            case 1:
                return "1";
            case 2:
                return "2";
            case 3:
                return "4";
            case 4:
                return "3";
            default:
                return "";
        }
    }

}
