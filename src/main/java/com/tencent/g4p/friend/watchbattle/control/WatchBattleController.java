/*
 * Runs one watch session for a single battle and friend role over the long connection. The
 * constructor subscribes to push commands 3191, 3192, 3195 and 3196. requestJoin stores a pending
 * target role and sends the join request. Join and stream pushes are accepted only while they
 * match that pending target and the battle id; the stream push then moves the target into
 * streamRoleId. Results go to the registered listeners, and the heartbeat scene is switched to 1
 * on join success and back to 0 on battle end or quit. release must be called to drop the
 * subscriptions.
 */
package com.tencent.g4p.friend.watchbattle.control;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleEndNtf;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleJoinNtf;
import com.tencent.g4p.friend.watchbattle.model.WatchBattlePushStreamNtf;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeamNtf;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 围观 控制器
 */
public class WatchBattleController implements PGLongConnectionHelper.PGAccessInterface {

    /**
     * Callbacks fired by the controller: onWaitTimeout comes from the join request response,
     * onJoinSuccess or onJoinError from push 3191, onStreamReady or onJoinError from push 3192,
     * onTeamUpdated from 3196 and onBattleEnded from 3195.
     */
    public interface WatchBattleListener {
        void onStreamReady(String url);

        void onJoinError(String errMsg, int errCode);

        void onJoinSuccess(List<WatchBattleTeammateInfo> teammates);

        void onTeamUpdated(List<WatchBattleTeammateInfo> teammates);

        void onBattleEnded();

        void onWaitTimeout(int waitTimeout);
    }

    /**
     * Kept free of duplicates by addListener; some notify methods loop over a copy so a listener
     * may remove itself inside its callback.
     */
    private final List<WatchBattleListener> listeners = new ArrayList();

    private final long battleId;  //对局id

    private final long frdAppRoleId; //好友角色id

    /**
     * Non-zero only while a join is pending; handleStream and handleJoinError reset it to 0, and
     * join or stream pushes whose target differs from it are dropped.
     */
    private long targetRoleId; //请求围观的目标角色id，需要传递给服务器

    /**
     * Copied from targetRoleId when a stream URL arrives; quitWatch prefers it over the pending
     * target.
     */
    private long streamRoleId; //已拿到直播流的角色id

    /**
     * Set only by a matching battle-end push; once true, quitWatch no longer sends the quit
     * request.
     */
    private boolean battleEnded; //对局结束

    public List<WatchBattleTeammateInfo> teammates;

    public String streamUrl;

    public WatchBattleController(long battleId, long frdAppRoleId) {
        this.battleId = battleId;
        this.frdAppRoleId = frdAppRoleId;
        // Subscribing here means pushes are delivered from construction until release, even before
        // requestJoin sets a target.
        registerListeners();
    }

    public void addListener(WatchBattleListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Drops all four push subscriptions; with quitServer true it also resets the heartbeat and may
     * send a quit request, while false leaves the server-side watch untouched.
     */
    public void release(boolean quitServer) {
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3191, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3192, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3196, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3195, this);
        if (quitServer) {
            quitWatch();
        }
    }

    public long getBattleId() {
        return battleId;
    }

    public List<WatchBattleTeammateInfo> getTeammates() {
        return teammates;
    }

    public long getStreamRoleId() {
        return streamRoleId;
    }

    public long getFrdAppRoleId() {
        return frdAppRoleId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    @Override
    public void onReceivePGAccessMessage(int cmdId, int subCmdId, byte[] data) {
        // Payload bytes are decoded with the platform default charset before JSON parsing.
        String jsonStr = new String(data);
        TLog.debug("WatchBattle", "onReceivePGAccessMessage: %d, %s", cmdId, jsonStr);
        // Each command id is parsed into its own notification model; any other command id is
        // ignored.
        if (cmdId == 3191) {
            onJoinNtf(JsonUtils.fromJson(jsonStr, WatchBattleJoinNtf.class));
        } else if (cmdId == 3195) {
            onBattleEndNtf(JsonUtils.fromJson(jsonStr, WatchBattleEndNtf.class));
        } else if (cmdId == 3192) {
            onPushStreamNtf(JsonUtils.fromJson(jsonStr, WatchBattlePushStreamNtf.class));
        } else if (cmdId == 3196) {
            onTeamNtf(JsonUtils.fromJson(jsonStr, WatchBattleTeamNtf.class));
        }
    }

    public void removeListener(WatchBattleListener listener) {
        listeners.remove(listener);
    }

    /**
     * The direct response only reports acceptance: a non-zero retCode is a join error, while zero
     * only yields the wait timeout, and the real join result arrives later as push 3191.
     */
    public void requestJoin(long requestRoleId) {
        this.targetRoleId = requestRoleId;
        PGCallback callback = (retCode, retMsg, body) -> {
            if (retCode != 0) {
                handleJoinError(retMsg, retCode);
            } else {
                handleWaitTimeout(body);
            }
        };
        WatchBattleRequest.sendJoinRequest(targetRoleId, frdAppRoleId, battleId, callback);
        TLog.info("WatchBattle", "requestJoinWatch: 3190, requestRoleId :" + requestRoleId + " " + this);
    }


    private void quitWatch()
    {
        // The heartbeat is reset to scene 0 first, so watching stops being signalled even when no
        // quit request follows.
        String doc = buildHeartBeat(false);
        PGLongConnectionHelper.getInstance().setHeartBeatData(doc);

        // For example, with streamRoleId 0 and targetRoleId 42 the quit is sent for 42; if both
        // are 0 nothing is sent.
        long roleId = streamRoleId > 0 ? streamRoleId : targetRoleId;
        if(roleId <= 0)
            return;

        // No quit is sent after the battle has ended or when battleId is not positive.
        if(battleId > 0 && !battleEnded)
            WatchBattleRequest.sendQuitRequest(roleId, battleId, null);
    }

    /**
     * @param doWatch 对局围观时，需要开启心跳调用sceneId = 1，否则，发送心跳sceneId = 0
     * @return 心跳字符串
     */
    private String buildHeartBeat(boolean doWatch) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Scene 1 marks an active watch and scene 0 an idle one; the string is handed to
            // setHeartBeatData by the callers.
            jsonObject.put("sceneId", doWatch ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }


    private void handleStream(String url) {
        // A stream push with no pending target cannot be tied to a request, so it is logged and
        // dropped.
        if (this.targetRoleId == 0) {
            TLog.warn("WatchBattle", "handleGetStream targetRoleId = 0");
            return;
        }
        // Example: with target 42 this gives streamRoleId 42 and target 0, so later join or stream
        // pushes for 42 are dropped until requestJoin runs again.
        this.streamRoleId = this.targetRoleId;
        this.targetRoleId = 0;
        this.streamUrl = url;
        notifyStreamReady(url);
    }

    private void handleJoinError(String errMsg, int errCode) {
        notifyJoinError(errMsg, errCode);
        // Cleared after notifying, so listeners can still read the state that existed when the
        // request failed.
        targetRoleId = 0;
    }

    private void handleJoinSuccess(List<WatchBattleTeammateInfo> list) {
        teammates = list;

        String heartBeat = buildHeartBeat(true);
        // Only a successful join switches the heartbeat to the watching scene.
        PGLongConnectionHelper.getInstance().setHeartBeatData(heartBeat);

        notifyJoinSuccess(list);
    }

    private void handleWaitTimeout(JSONObject body) {
        // optInt returns 0 when the body has no waitTimeout key.
        int timeOut = body.optInt("waitTimeout");
        notifyWaitTimeout(timeOut);
    }

    private void notifyBattleEnded() {
        for (WatchBattleListener listener : new ArrayList<>(listeners)) {
            listener.onBattleEnded();
        }
    }

    private void notifyStreamReady(String url) {
        for (WatchBattleListener listener : listeners) {
            listener.onStreamReady(url);
        }
    }

    private void notifyJoinError(String errMsg, int errCode) {
        for (WatchBattleListener listener : new ArrayList<>(listeners)) {
            listener.onJoinError(errMsg, errCode);
        }
    }

    private void notifyJoinSuccess(List<WatchBattleTeammateInfo> teammates) {
        for (WatchBattleListener listener : listeners) {
            listener.onJoinSuccess(teammates);
        }
    }

    private void notifyWaitTimeout(int timeOut) {
        for (WatchBattleListener listener : listeners) {
            listener.onWaitTimeout(timeOut);
        }
    }

    private void notifyTeamUpdate(List<WatchBattleTeammateInfo> teammates) {
        for (WatchBattleListener listener : listeners) {
            listener.onTeamUpdated(teammates);
        }
    }

    private void onBattleEndNtf(WatchBattleEndNtf ntf) {
        // Only the battle id is compared, so an end push for this battle ends the session whatever
        // role is being watched.
        if (ntf.battleId != battleId) {
            return;
        }
        battleEnded = true;
        String doc = buildHeartBeat(false);
        PGLongConnectionHelper.getInstance().setHeartBeatData(doc);
        notifyBattleEnded();
    }

    private void onJoinNtf(WatchBattleJoinNtf joinNtf) {
        // Pushes for another target or battle are logged and ignored, leaving the pending target
        // unchanged.
        if (joinNtf.targetAppRoleId != targetRoleId || joinNtf.battleId != battleId) {
            TLog.debug("WatchBattle",
                    "onNotifyJoinWatch: joinNtf.targetAppRoleId:%d, targetRoleId: %d, joinNtf.battleId:%d, battleId:%d",
                    joinNtf.targetAppRoleId, targetRoleId, joinNtf.battleId, battleId);
            return;
        }
        if (joinNtf.retCode != 0) {
            handleJoinError(joinNtf.retMsg, joinNtf.retCode);
        } else {
            handleJoinSuccess(joinNtf.battleTeammateInfos);
        }
    }

    private void onPushStreamNtf(WatchBattlePushStreamNtf ntf) {
        // Uses the same matching rule as the join push; a failed stream push is reported through
        // onJoinError.
        if (ntf.targetAppRoleId != targetRoleId || ntf.battleId != battleId) {
            TLog.debug("WatchBattle",
                    "onNotifyJoinWatch: streamNtf.targetAppRoleId:%d, targetRoleId: %d, streamNtf.battleId:%d, battleId:%d",
                    ntf.targetAppRoleId, targetRoleId, ntf.battleId, battleId);
            return;
        }
        if (ntf.retCode != 0) {
            handleJoinError(ntf.retMsg, ntf.retCode);
        } else {
            handleStream(ntf.streamUrl);
        }
    }

    private void onTeamNtf(WatchBattleTeamNtf ntf) {
        if (ntf.battleId != battleId) {
            return;
        }
        // The stored list is replaced outright, so getTeammates afterwards returns the pushed
        // list.
        teammates = ntf.battleTeammateInfos;
        notifyTeamUpdate(teammates);
    }

    private void registerListeners() {
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3191, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3192, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3196, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3195, this);
    }

}
