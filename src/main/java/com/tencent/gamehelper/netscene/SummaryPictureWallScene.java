/*
 * Requests the summary picture wall of the user with the given friendUserId; reply handling is
 * inherited.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class SummaryPictureWallScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public SummaryPictureWallScene(long friendUserId) {
        requestParams.put("friendUserId", friendUserId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getsummarypicturewall";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
