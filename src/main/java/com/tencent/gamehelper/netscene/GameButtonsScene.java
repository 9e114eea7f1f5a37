/*
 * Fetches the button configuration for a game and parent id from /game/buttons and merges it into
 * the in-memory game item's f_gameConfig. That config is a JSON object keyed by parentId, and each
 * value is the returned data array stored as a string; for example, parentId 3 gives
 * {"3":"[...]"}.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameButtonsScene extends BaseNetScene {
    private int mGameId;

    private Map<String, Object> params = new HashMap<>();

    public GameButtonsScene(int gameId, int parentId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        mGameId = gameId;
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("gameId", mGameId);
        params.put("parentId", parentId);
        params.put("category", 1);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int subCode, String errMsg, JSONObject responseJson) {
        if (errCode == 0 && subCode == 0) {
            String data = null;
            try {
                // A missing or non-array data field is caught and leaves data null, which skips
                // the merge below.
                data = responseJson.getJSONArray("data").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The parentId stored by the constructor is read back as the key, so each parent id
            // keeps its own slot.
            String parentId = this.params.get("parentId").toString();
            String oldGameConfig=GameItemManager.getGameItem().f_gameConfig;
            JSONObject json;
            String eSportConfig="";
            try {
                json=new JSONObject(oldGameConfig);
                eSportConfig=json.optString(parentId,"");
            }catch (Exception e){
                json=new JSONObject();
            }

            if (!TextUtils.isEmpty(data)) {
                // The config is written back only when the new string differs from the stored one,
                // so an identical response leaves the object untouched.
                if(!eSportConfig.equals(data)){
                    try {
                        json.put(parentId, data);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    GameItemManager.getGameItem().f_gameConfig =json.toString();
                }
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }
}
