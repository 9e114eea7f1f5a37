/*
 * Requests one page of topics under a label for a game and a user; the page number is sent as
 * given.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TopicListByLabelScene extends BaseNetScene
{
    private Map<String, Object> params;
    /**
     * Shared by every instance, so changing it alters the page size of all later requests.
     */
    private static int pageSize = 10;

    // The size argument is not sent; the request always uses the fixed page size.
    public TopicListByLabelScene(int gameId, long userId, long labelId, long page, long size) {
        params = new HashMap();
        params.put("gameId", Integer.valueOf(gameId));
        params.put("userId", Long.valueOf(userId));
        params.put("labelId", Long.valueOf(labelId));
        params.put("page", Long.valueOf(page));
        // Sent as an Integer, while the user id, label id and page go out as Long.
        params.put("pageSize", Integer.valueOf(pageSize));
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getalltopiclistbylabel";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {
        // Ignores the reply and returns 0.
        return 0;
    }
}
