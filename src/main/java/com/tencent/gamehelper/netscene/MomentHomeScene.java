/*
 * Fetches a user's moment home page and, when the reply succeeds, caches two parts of it. The
 * personal data block is stored in MomentPersonalStorage, keyed by the friend's id, and the config
 * block is saved as a JSON string in AppPrefsCache. The constructor records friendUserId so that
 * onNetEnd can use it as the key.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.model.MomentPersonalData;
import com.tencent.gamehelper.storage.MomentPersonalStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息+配置
 */

public class MomentHomeScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();
    /**
     * Used in onNetEnd to key the parsed personal data, since the reply handler gets no request
     * arguments.
     */
    private long friendUserId;

    public MomentHomeScene(long userId, long friendUserId, int gameId, int scene) {
        this.friendUserId = friendUserId;
        requestParams.put("userId", userId);
        requestParams.put("friendUserId", friendUserId);
        requestParams.put("gameId", gameId);
        requestParams.put("scene", scene);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/home";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        // Only this success case reads the reply, and it assumes reponse is non-null whenever both
        // codes are 0.
        if (reqType == 0 && errCode == 0) {
            JSONObject data = reponse.optJSONObject("data");
            if (data != null) {
                // A null result from initFromJson skips the storage write, but the config block
                // below is still processed.
                MomentPersonalData momentPersonalData = MomentPersonalData.initFromJson(data, String.valueOf(friendUserId));
                if (momentPersonalData != null) {
                    MomentPersonalStorage.getInstance().addOrUpdate(momentPersonalData);
                }
                JSONObject config = data.optJSONObject("config");
                if (config != null) {
                    // Saved as the raw serialized JSON object under "moment_config_params".
                    AppPrefsCache.getInstance().putString2("moment_config_params", config.toString());
                }
            }
        }
        return 0;
    }

}
