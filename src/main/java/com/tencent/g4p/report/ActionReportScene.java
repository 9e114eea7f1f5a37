/*
 * Sends one action-report request to /game/actionreport with the parameter map it is given, and
 * applies events that come back in the reply. The network queue builds the request from
 * getSceneCmd and getRequestParams, then passes the reply to onNetEnd. onNetEnd hands each entry
 * of data.events to handleEvent, which acts only on the levelup type by saving the new level into
 * the current user's stored contact.
 */
package com.tencent.g4p.report;

import com.tencent.common.log.TLog;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.AppContactStorage;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActionReportScene extends BaseNetScene {

    private static final String TAG = ActionReportScene.class.getSimpleName();
    private Map<String, Object> requestParams;

    public ActionReportScene(Map<String, Object> params) {
        ignore30003 = true;
        this.requestParams = params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/actionreport";
    }

    @Override
    protected int onNetEnd(int reqCode, int resultCode, String responseMsg, JSONObject responseJson) {
        // Events are read only when both the request code and the result code are 0; any other
        // reply is ignored, and the method returns 0 either way.
        if (reqCode == 0 && resultCode == 0) {
            if (responseJson != null && responseJson.optJSONObject("data") != null) {
                JSONObject data = responseJson.optJSONObject("data");
                JSONArray eventsJA = data.optJSONArray("events");
                if (eventsJA != null && eventsJA.length() > 0) {
                    for (int i = 0; i < eventsJA.length(); i++) {
                        JSONObject eventJo = eventsJA.optJSONObject(i);
                        handleEvent(eventJo);
                    }
                }
            }
        }
        return 0;
    }

    private void handleEvent(JSONObject eventJo) {
        if (eventJo == null) return;

        // optString yields an empty string when eventType is absent, and that falls to the default
        // case.
        String eventCode = eventJo.optString("eventType");
        JSONObject eventDataJo = eventJo.optJSONObject("eventData");
        switch (eventCode) {
            case "levelup":
                int user_level = eventDataJo.optInt("userLevel");
                // A missing or non-positive userLevel leaves the contact untouched. For userLevel
                // 12, f_userLevel becomes "12" and is saved through AppContactStorage; originLevel
                // is only logged.
                if (user_level > 0) {
                    AppContact user = AppContactManager.getInstance().getMySelfContact();
                    if (user == null) {
                        break;
                    }
                    user.f_userLevel = String.valueOf(user_level);
                    AppContactStorage.getInstance().addOrUpdate(user);
                    TLog.d(TAG, "levelup new:" + user_level + " old:" + eventDataJo.optInt("originLevel"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
