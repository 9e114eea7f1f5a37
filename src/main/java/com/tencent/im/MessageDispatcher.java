/*
 * Routes JSON pushes from IMClient, by their "action" field, to the handler for that kind of
 * message. Chat and official messages are fed to net scenes as finished responses, system pushes
 * go to MessageReceiver, custom offline messages are queued as a new net scene, and battle notices
 * go to a listener registered for that action. Most branches first drop pushes for games that
 * isFilteredGame rejects. Parse and handler exceptions are caught and printed rather than thrown
 * back to IMClient.
 */
package com.tencent.im;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.TCloudPushMgr;
import com.tencent.common.log.TLog;
import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.ChatMessageScene;
import com.tencent.gamehelper.netscene.CustomOffMessageScene;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.OfficialMessageScene;
import com.tencent.gamehelper.receiver.MessageReceiver;
import com.tencent.gamehelper.ui.main.TIMPushH5Handler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MessageDispatcher {
    /**
     * Taken from PushRegistrar and passed to MessageReceiver.handlePushData for system pushes.
     */
    private final Context context;
    /**
     * Keyed by action; only the battleNotify branch reads it.
     */
    private Map<String, TCloudPushMgr.MessageListener> listeners = new HashMap<>();
    /**
     * One ChatMessageScene is reused for every chat push, whereas official messages get a fresh
     * scene each time.
     */
    private ChatMessageScene chatNetScene;

    protected MessageDispatcher() {
        context = PushRegistrar.getInstance().getContext();
        chatNetScene = new ChatMessageScene();
    }

    public void dispatch(String data) {
        try {
            JSONObject json;
            // Null or empty data becomes an empty object whose action is "", which matches no
            // branch, so nothing happens.
            if (TextUtils.isEmpty(data)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(data);
            }
            // optString gives "" when the key is missing, so the equals calls below never see
            // null.
            String action = json.optString("action");
            if (action.equals("jumpToH5")) {
                TIMPushH5Handler.handleH5Jump(json);
            } else if (action.equals("chatMessage") ||
                    action.equals("chatTip") ||
                    action.equals("redDot")) {
                // onNetEnd(0, 0, null, json) hands the push to the scene as if a request had just
                // finished with this response.
                chatNetScene.onNetEnd(0, 0, null, json);
            } else if (action.equals("offMessage")) {
                int gameId = json.optInt("gameId", -1);
                boolean overGamePush = isFilteredGame(gameId);
                if (!overGamePush) {
                    // containsAreaAndServer is called with true here and with false in the
                    // customOffMessage branch.
                    boolean needNotify = MessageReceiver.containsAreaAndServer(json, gameId, true);
                    if (needNotify) {
                        OfficialMessageScene netSceneGetNewOfficialMessage = new OfficialMessageScene();
                        netSceneGetNewOfficialMessage.onNetEnd(0, 0, null, json);
                    }
                }
            } else if (action.equals("systemPush")) {
                String title = json.optString("title");
                String content = json.optString("content");
                JSONObject param = json.optJSONObject("param");
                int gameId = json.optInt("gameId", -1);
                boolean overGamePush = isFilteredGame(gameId);
                if (!overGamePush) {
                    new MessageReceiver().handlePushData(context, title, content, param);
                }
            } else if ("battleNotify".equals(action)) {
                int gameId = json.optInt("gameId", -1);
                boolean overGamePush = isFilteredGame(gameId);
                TLog.i("MessageDispatcher", "battleNotify, overGamePush:" + overGamePush);
                if (!overGamePush) {
                    TCloudPushMgr.MessageListener listener = listeners.get(action);
                    if (listener != null) {
                        // The listener gets the raw string, not the parsed object; with no
                        // listener registered for the action the push is dropped.
                        listener.onGetMessage(data);
                    }
                }
            } else if ("customOffMessage".equals(action)) {
                JSONObject param = json.optJSONObject("param");
                int gameId = json.optInt("gameId", -1);
                if (!isFilteredGame(gameId) && param != null) {
                    boolean needNotify = MessageReceiver.containsAreaAndServer(json, gameId, false);
                    if (!needNotify) {
                        return;
                    }
                    // notify defaults to 0 when absent and becomes the scene's channel.
                    int channel = json.optInt("notify", 0);
                    long id = JsonUtil.getLong(param, "id");
                    CustomOffMessageScene customOffMessageScene = new CustomOffMessageScene(id, gameId, channel);
                    // Queued through NetSceneQueue instead of being handled in place like the
                    // other branches.
                    NetSceneQueue.getInstance().add(customOffMessageScene);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-positive ids, including the -1 default used when gameId is missing, are never filtered.
     * In the formal environment a known game is filtered when not selected and an unknown id is
     * kept. Elsewhere a game is filtered only when ServerConfig.appId is positive and differs:
     * appId 20 with gameId 30 gives true, appId 0 gives false.
     */
    public static boolean isFilteredGame(int gameId) {
        if (gameId > 0) {
            boolean overGamePush = false;
            if (ServerConfig.isFormalEnv()) {
                GameItem gameItem = GameManager.getInstance().getGameItemById(gameId);
                overGamePush = gameItem != null && !gameItem.f_isSelected;
            } else {
                overGamePush = ServerConfig.appId > 0 && gameId != ServerConfig.appId;
            }
            return overGamePush;
        }
        return false;
    }

    /**
     * Replaces any listener already stored for the same action.
     */
    public void registerListener(String action, TCloudPushMgr.MessageListener listener) {
        listeners.put(action, listener);
    }

    /**
     * Called from IMClient.forceUnRegister, which runs it even when the service is unbound.
     */
    public void clearListeners() {
        listeners.clear();
    }
}
