/*
 * Builds the /game/officialgetbnt request for game 20004. The constructor reads the signed-in
 * platform account once and puts its user id and token, the fixed parentId 0 and category 1, and
 * the caller's page and needConf into a final map. No onNetEnd override exists here, so replies
 * are handled by BaseNetScene.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class OfficialGetBntScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<String, Object>();

    public OfficialGetBntScene(int page, int needConf) {
        // getPlatformAccountInfo must return non-null here. The values are put into the map at
        // construction, so a later login change does not alter this request.
        final AccountMgr.PlatformAccountInfo pi =
                AccountMgr.getInstance().getPlatformAccountInfo();

        params.put("userId", pi.userId);
        params.put("token", pi.token);
        params.put("gameId", Integer.valueOf(20004));
        params.put("parentId", Integer.valueOf(0));

        params.put("category", Integer.valueOf(1));
        params.put("page", Integer.valueOf(page));
        params.put("needConf", Integer.valueOf(needConf));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/officialgetbnt";
    }
}
