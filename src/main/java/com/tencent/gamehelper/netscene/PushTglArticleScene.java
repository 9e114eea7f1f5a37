/*
 * Builds the /game/pushtglarticle request for posting a video article. The constructor fills the
 * map once, adding moment_args, extra_info and maps only when present, and derives is_short_video
 * from the duration. getRequestParams returns that map.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushTglArticleScene extends BaseNetScene {

    private HashMap<String, Object> params;

    public PushTglArticleScene(String userId, String title, String summary, String videoUrl, String cover,
                               long duration, String tags, String moment_args, JSONObject extraInfo, String goods, String topic, int aigc, String maps) {
        params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("title", title);
        params.put("summary", summary);
        params.put("video_url", videoUrl);
        params.put("duration", duration);
        params.put("type", Integer.valueOf(1));
        if (!TextUtils.isEmpty(moment_args)) {
            params.put("moment_args", moment_args);
        }
        // Duration is compared as milliseconds: above 60000 gives 0, and 60000 or less gives 1.
        // For example, 90000 yields 0 and 45000 yields 1.
        if (duration > 60 * 1000) {
            params.put("is_short_video", Integer.valueOf(0));
        } else {
            params.put("is_short_video", Integer.valueOf(1));
        }
        // The JSONObject itself goes into the map; how it is serialized is left to BaseNetScene.
        if (extraInfo != null) {
            params.put("extra_info", extraInfo);
        }
        params.put("cover", cover);
        // cover, tags, sShopItemIds and sTopicIds are put in even when null or empty, unlike the
        // optional keys above.
        params.put("tags", tags);
        params.put("sShopItemIds", goods);
        params.put("sTopicIds", topic);
        params.put("com_aigc_author_declaration", aigc);
        if(!TextUtils.isEmpty(maps)) {
            params.put("maps", maps);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/pushtglarticle";
    }
}
