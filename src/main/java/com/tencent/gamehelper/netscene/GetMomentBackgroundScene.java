/*
 * Requests /moment/home for a user and a friend, then, on a fully successful reply, stores the
 * friend's personal moment data and the returned config locally. The friend id kept in a field
 * links the response to the stored record.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.storage.MomentPersonalStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetMomentBackgroundScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();
    /**
     * Holds friendUserId, not the userId request parameter; onNetEnd uses it as the record key.
     */
    private long userId;

    public String getSceneCmd() {
        return "/moment/home";
    }

    public GetMomentBackgroundScene(long userId2, long friendUserId, int gameId, int scene) {
        this.userId = friendUserId;
        this.params.put("userId", Long.valueOf(userId2));
        this.params.put("friendUserId", Long.valueOf(friendUserId));
        Map<String, Object> map = this.params;
        Integer valueOf = Integer.valueOf(gameId);
        map.put("gameId", valueOf);
        this.params.put("scene", Integer.valueOf(scene));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    /**
     * Acts only when subCmd and errCode are both 0 and the reply has a data object; otherwise
     * nothing is stored. Always returns 0.
     */
    protected int onNetEnd(int subCmd, int errCode, String errMsg, JSONObject data) {
        JSONObject recommendInfo;
        if (subCmd == 0 && errCode == 0 && (recommendInfo = data.optJSONObject("data")) != null) {
            // The friend id is turned into a String before being passed as the key; a null result
            // from initFromJson skips the storage step.
            MomentPersonalData momentPersonalData = MomentPersonalData.initFromJson(recommendInfo, String.valueOf(this.userId));
            if (momentPersonalData != null) {
                MomentPersonalStorage.getInstance().addOrUpdate(momentPersonalData);
            }
            // This runs even when no personal data was built. The config object is saved as a
            // string under moment_config_params when present.
            JSONObject config = recommendInfo.optJSONObject("config");
            if (config != null) {
                ConfigManager.getInstance().putStringConfig("moment_config_params", config.toString());
            }
        }
        return 0;
    }
}
