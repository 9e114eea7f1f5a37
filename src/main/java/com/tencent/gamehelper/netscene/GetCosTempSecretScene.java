/*
 * Builds the /moment/videouploadsignv5 request from a user id, a token and an integer type, all
 * set in the constructor.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetCosTempSecretScene extends BaseNetScene {
    Map<String, Object> params;

    /**
     * type comes first in the argument list but is put last; insertion order carries no meaning in
     * a HashMap.
     */
    public GetCosTempSecretScene(int type, long userId, String token) {
        HashMap hashMap = new HashMap();
        this.params = hashMap;
        hashMap.put("userId", Long.valueOf(userId));
        this.params.put("token", token);
        this.params.put("type", Integer.valueOf(type));
    }

    public String getSceneCmd() {
        return "/moment/videouploadsignv5";
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
