/*
 * Builds the upload request for a batch of behaviors: the command path, the user and game ids, and
 * an events parameter built from each behavior's exposed fields. The response handler returns 0
 * without inspecting the reply. BehaviorReportManager judges success from the callback's bizErr.
 */
package com.tencent.gamehelper.statistics.app;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.tlog.TLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上报用户行为
 *
 */
public class ReportScene extends NetScene {

    private List<Behavior> behaviors;
    private String userId;
    private long gameId;

    public ReportScene( List<Behavior> behaviors, String userId, long gameId) {
        this.behaviors = behaviors;
        this.userId = userId;
        this.gameId = gameId;
    }

    public List<Behavior> getBehaviors() {
        return behaviors;
    }

    @Override
    protected int onNetEnd(int errCode, int errType, String errMsg, JSONObject responseJson) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/syncusereventdata";
    }


    @Override
    protected Map<String, Object> getRequestParams() {
        // A null list yields null parameters rather than an empty events field.
        if (behaviors == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("gameId", gameId);

        JSONArray behaviorsJson = new JSONArray();
        // Limits the JSON to @Expose fields, so _id, actionTime and the date formatters never
        // reach the server.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        for (int i=0; i<behaviors.size(); i++){
            String behaviorJson = gson.toJson(behaviors.get(i));
            // Each element is a JSON string rather than an object, and the whole array is then
            // sent as one string, e.g. events = ["{...}"].
            behaviorsJson.put(behaviorJson);
            TLog.i("ReprotScene","behaviors:"+behaviorJson);
        }
        params.put("events", behaviorsJson.toString());

        return params;
    }

}
