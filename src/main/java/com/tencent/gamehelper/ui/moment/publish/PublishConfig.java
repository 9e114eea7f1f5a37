/*
 * Holds the publish editor's limits. It starts from built-in defaults and overrides them from the
 * JSON string stored under the config key MOMENT_ARTICLE_CONFIG. The keys "t", "i", "v" and "w"
 * each hold a [min, max] array for title length, image count, external video count and body text
 * length. PublishPresenter reads the public fields through PublishWrapper.config.
 */
package com.tencent.gamehelper.ui.moment.publish;

import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * config.
 */
public class PublishConfig {

    /**
     * Only maximums have defaults; every min field starts at 0.
     */
    private static final int DEF_MAX_IMAGE = 9;
    private static final int DEF_MAX_INNER_VIDEO = 3;
    private static final int DEF_MAX_OUTER_VIDEO = 3;
    private static final int DEF_MAX_INPUT_LENGTH = 10000;
    private static final int DEF_MAX_TITLE_LENGTH = 15;

    public int minTitleLength;
    public int maxTitleLength = DEF_MAX_TITLE_LENGTH;
    public int minImage;
    public int maxImage = DEF_MAX_IMAGE;
    /**
     * No config key sets the local video fields, so they always stay at 0 and DEF_MAX_INNER_VIDEO.
     */
    public int minLocalVideo;
    public int maxLocalVideo = DEF_MAX_INNER_VIDEO;
    public int minOuterVideo;
    public int maxOuterVideo = DEF_MAX_OUTER_VIDEO;
    public int minInputLength;
    public int maxInputLength = DEF_MAX_INPUT_LENGTH;

    public PublishConfig() {
        String config = ConfigManager.getInstance().getStringConfig("MOMENT_ARTICLE_CONFIG");
        // A missing or empty config string leaves every field at its default.
        if (!TextUtils.isEmpty(config)) {
            try {
                int min;
                int max;
                JSONObject configObj = new JSONObject(config);
                // 标题长度：[最小, 最大]
                JSONArray titleArray = configObj.optJSONArray("t");
                // Arrays with fewer than two entries are ignored. For "t":[-1,20], the negative
                // min is skipped, so minTitleLength stays 0 and maxTitleLength becomes 20. optInt
                // reads a non-numeric entry as 0.
                if (titleArray != null && titleArray.length() > 1) {
                    min = titleArray.optInt(0);
                    max = titleArray.optInt(1);
                    if (min >= 0)
                        minTitleLength = min;
                    if (max >= 0)
                        maxTitleLength = max;
                }
                // 图片数量：[最小, 最大]
                JSONArray imageArray = configObj.optJSONArray("i");
                if (imageArray != null && imageArray.length() > 1) {
                    min = imageArray.optInt(0);
                    max = imageArray.optInt(1);
                    if (min >= 0)
                        minImage = min;
                    if (max >= 0)
                        maxImage = max;
                }
                // 外站视频：[最小, 最大]
                JSONArray outerVideoArray = configObj.optJSONArray("v");
                if (outerVideoArray != null && outerVideoArray.length() > 1) {
                    min = outerVideoArray.optInt(0);
                    max = outerVideoArray.optInt(1);
                    if (min >= 0)
                        minOuterVideo = min;
                    if (max >= 0)
                        maxOuterVideo = max;
                }
                // 正文长度：[最小, 最大]
                JSONArray bodyArray = configObj.optJSONArray("w");
                if (bodyArray != null && bodyArray.length() > 1) {
                    min = bodyArray.optInt(0);
                    max = bodyArray.optInt(1);
                    if (min >= 0)
                        minInputLength = min;
                    if (max >= 0)
                        maxInputLength = max;
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, because the opt calls return
                // fallbacks instead, so an unparsable string leaves every field at its default.
                e.printStackTrace();
            }
        }
    }
}
