/*
 * Fetches the /game/buttons list for one game and hands the outcome to a ResponseHandler on the
 * thread that created the scene. The constructor captures a Handler, and onNetEnd posts the
 * callback through it, tagged with the caller's id.
 */
package com.tencent.gamehelper.netscene;

import android.os.Handler;

import com.tencent.gamehelper.request.ResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class InformationBannerScene extends BaseNetScene {
    private Handler mHandler;
    private int mGameId;
    private int mId;
    private ResponseHandler<JSONObject> mResponseHandler;

    @Override
    protected Map<String, Object> getRequestParams() {
        // A new map is built on every call, with parentId fixed at 0 and category at 3.
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", Integer.valueOf(this.mGameId));
        map.put("parentId", Integer.valueOf(0));
        map.put("category", Integer.valueOf(3));
        return map;
    }

    public String getSceneCmd() {
        return "/game/buttons";
    }

    public InformationBannerScene(int id, int gameId, ResponseHandler<JSONObject> responseHandler) {
        this.mId = id;
        this.mGameId = gameId;
        this.mResponseHandler = responseHandler;
        // The no-argument Handler binds to the constructing thread's Looper, so the scene must be
        // created on a thread that has one.
        this.mHandler = new Handler();
    }

    @Override
    protected int onNetEnd(final int result, final int returnCode, final String returnMsg, final JSONObject data) {
        this.mHandler.post(new Runnable() {

            public void run() {
                // Only result decides the branch. returnCode reaches the fail callback and is not
                // checked on success.
                if (result == 0) {
                    InformationBannerScene.this.mResponseHandler.onResponseSuccess(InformationBannerScene.this.mId, data, returnMsg);
                } else {
                    InformationBannerScene.this.mResponseHandler.onResponseFail(InformationBannerScene.this.mId, returnCode, returnMsg);
                }
            }
        });
        return 0;
    }
}
