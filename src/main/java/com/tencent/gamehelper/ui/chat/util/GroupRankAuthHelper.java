/*
 * Asks the server, through a PGSimpleAccess request with command 4053, to turn a group's battle
 * auth on or off, optionally for all groups. The shorter overloads only fill in applyAllGroup as
 * false and a null callback. When the reply reports success, local session state is updated and
 * GROUP_RANK_BATTLE_AUTH_UPDATE is posted with the new value. Both the request and the local
 * session encode true as 50001 and false as 50002.
 */
package com.tencent.gamehelper.ui.chat.util;

import com.tencent.connect.PGSimpleAccess;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONObject;

public class GroupRankAuthHelper {

    public static void requestBattleAuth(boolean isAuth, long groupId) {
        requestBattleAuth(isAuth, groupId, false);
    }

    /**
     * With applyAllGroup, SessionMgr changes the flag on every group. Otherwise the single session
     * is looked up and dereferenced without a check, then given 50001 or 50002 and saved through
     * SessionStorage.
     */
    private static void updateBattleAuth(boolean isAuth, String sessionId, boolean applyAllGroup){
        if (applyAllGroup){
            SessionMgr.getInstance().updateAllGroupBattleAuth(isAuth);
        } else{
            Session session = SessionMgr.getInstance().getSession(sessionId);
            session.f_battleAuthFlag = isAuth ? 50001 : 50002;
            SessionStorage.getInstance().update(session);
        }
    }

    public static void requestBattleAuth(boolean isAuth, long groupId, boolean applyAllGroup) {
        requestBattleAuth(isAuth, groupId, applyAllGroup, null);
    }

    public static void requestBattleAuth(boolean isAuth, long groupId, boolean applyAllGroup, PGCallback pgCallback) {
        String sessionId = SessionHelper.getSessionIdFromGroupId(groupId);
        PGSimpleAccess access = new PGSimpleAccess(4053) {
            @Override
            public void onRecvMsg(int errCode, String errMsg, JSONObject result) {
                // Local state and the event change only on errCode 0, so a failed request leaves
                // the cached flag untouched and just shows errMsg as a toast.
                if (errCode == 0){
                    updateBattleAuth(isAuth, sessionId, applyAllGroup);
                    EventCenter.getInstance().postEvent(EventId.GROUP_RANK_BATTLE_AUTH_UPDATE, isAuth);
                }
                else {
                    TGTToast.showToast(errMsg);
                }
                // The caller's callback runs after the local handling, on success and on failure
                // alike.
                if (pgCallback != null) {
                    pgCallback.onRecvMsg(errCode, errMsg, result);
                }
            }
        };

        IMSetGroupBattleAuthReq req = new IMSetGroupBattleAuthReq();
        req.sessionId = sessionId;
        // Uses the same mapping as updateBattleAuth, true to 50001 and false to 50002, so both
        // places must change together.
        req.battleAuthFlag = (isAuth ? 50001 : 50002);
        req.applyAllGroup = applyAllGroup;
        access.sendMessage(JsonUtils.toJson(req));
    }

    public static class IMSetGroupBattleAuthReq {
        public String sessionId;
        public int battleAuthFlag;
        public boolean applyAllGroup;
    }
}
