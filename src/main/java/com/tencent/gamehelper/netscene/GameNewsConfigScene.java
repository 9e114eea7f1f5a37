/*
 * Requests "/game/newsconfig" for a game and button, and logs how long the reply took. Request
 * parameters are rebuilt from fields on every getRequestParams call.
 */
package com.tencent.gamehelper.netscene;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameNewsConfigScene extends BaseNetScene {

    private int mGameId;
    private int mButtonId;
    private int mEventId;
    private int newClientFlag = 1;    // 1表示新客户端
    private long requestTime = 0;

    @Override
    protected Map<String,Object> getRequestParams() {
        // A fresh map is built on each call, holding gameId, buttonId and the newClient flag.
        Map<String,Object> params = new HashMap<>();
        params.put("gameId",mGameId);
        params.put("buttonId",mButtonId);
        params.put("newClient",newClientFlag);
        return params;
    }

    public GameNewsConfigScene(int gameId, int buttonId, int errorEvent) {
        mGameId = gameId;
        mButtonId = buttonId;
        mEventId = errorEvent;
        // Marks the start of timing for onNetEnd; a request built at 1000 ms whose reply arrives
        // at 1250 ms logs "250ms".
        requestTime = System.currentTimeMillis();
        Log.d("BeaconHelper", "GameNewsConfigScene begin mButtonId = "+ mButtonId);
    }

    public GameNewsConfigScene(int gameId, int buttonId, int errorEvent, int redTipState) {
        mGameId = gameId;
        mButtonId = buttonId;
        mEventId = errorEvent;
        // Same setup as the three-argument constructor, including the start time.
        requestTime = System.currentTimeMillis();
        Log.d("BeaconHelper", "GameNewsConfigScene begin mButtonId = "+ mButtonId);
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        // Logs the elapsed time whatever the flag or error code, then returns 0.
        Log.d("BeaconHelper", "GameNewsConfigScene onNetEnd " + (System.currentTimeMillis() - requestTime) + "ms mButtonId = "+ mButtonId);
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/newsconfig";
    }
}
