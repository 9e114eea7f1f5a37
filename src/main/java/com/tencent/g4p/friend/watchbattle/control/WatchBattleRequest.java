/*
 * Builds the join or quit request model, serialises it to JSON with JsonUtils and sends it through
 * a new PGBaseAccess for command 3190 or 3194. The given callback receives the response, and the
 * controller passes null for quit requests. Unlike the join request, the quit request carries no
 * friend role id.
 */
package com.tencent.g4p.friend.watchbattle.control;

import com.tencent.g4p.friend.watchbattle.model.WatchBattleJoinReq;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleQuitReq;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.ui.chat.pgaccess.PGBaseAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;

public class WatchBattleRequest {
    public static void sendJoinRequest(long targetAppRoleId, long frdAppRoleId, long battleId, PGCallback callback) {
        WatchBattleJoinReq req = new WatchBattleJoinReq();
        req.targetAppRoleId = targetAppRoleId;
        req.frdAppRoleId = frdAppRoleId;
        req.battleId = battleId;
        String json = JsonUtils.toJson(req);
        // A new access object is created per call, each carrying its own callback.
        PGBaseAccess access = new PGBaseAccess(3190, callback);
        access.sendMessage(json);
    }

    public static void sendQuitRequest(long targetAppRoleId, long battleId, PGCallback callback) {
        WatchBattleQuitReq req = new WatchBattleQuitReq();
        req.targetAppRoleId = targetAppRoleId;
        req.battleId = battleId;
        String json = JsonUtils.toJson(req);
        // Command 3194 is used for quitting; the join uses 3190.
        PGBaseAccess access = new PGBaseAccess(3194, callback);
        access.sendMessage(json);
    }
}
