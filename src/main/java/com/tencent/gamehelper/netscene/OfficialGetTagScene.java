/*
 * Fetches the official component channel version from /game/officialgettag and sends an empty
 * parameter map. On a successful reply, onNetEnd copies versionId and fashionTs from the data
 * object into the Channel given at construction.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Channel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 获取官方组件频道版本
 */
public class OfficialGetTagScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap<String, Object>();
    /**
     * This stays null when the no-argument constructor is used; in that case the reply is read but
     * nothing is stored.
     */
    private Channel mOfficialChannel;

    public OfficialGetTagScene(Channel channel) {
        mOfficialChannel = channel;
    }

    public OfficialGetTagScene() {
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/officialgettag";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        if (errCode == 0 && errSubCode == 0) {
            JSONObject dataObj = data.optJSONObject("data");
            if (dataObj != null) {
                long versionId = dataObj.optLong("versionId");
                long fashionTs = dataObj.optLong("fashionTs");
                // Both values must be positive. optLong yields 0 for a missing key, so a partial
                // reply leaves the channel unchanged rather than updating just one field.
                if (mOfficialChannel != null && versionId > 0 && fashionTs > 0) {
                    mOfficialChannel.officialVersionId = versionId;
                    mOfficialChannel.officialFashionTs = fashionTs;
                }
            }
        }
        return 0;
    }
}
