/*
 * Reads the JSON array in ConfigVideo.f_playUrl and turns it into quality names and play URLs. If
 * the raw string contains "securityUrl" anywhere, entries are treated as lines keyed by "ext",
 * each holding either a "playLine" array of resolution/securityUrl pairs or one such pair itself.
 * Otherwise entries are desc/hlsUrl pairs. Items are two-element lists of name then URL. The
 * security path writes the chosen line back into configVideo.route and the chosen resolution into
 * configVideo.quality. It picks the stored favorite quality, or VC_QUALITY_HD when none is stored,
 * by nearest position in SuperPlayerVideoManager.qualityOrder.
 */
package com.tencent.gamehelper.video;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.video.vicontroller.SuperPlayerVideoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUrlParser {

    /**
     * Collects non-empty "ext" values in array order; a parse failure stops the loop and returns
     * what was collected up to that point.
     */
    public static List<String> getExtList(ConfigVideo configVideo) {
        String jsonUrls = configVideo.f_playUrl;
        List<String> ret = new ArrayList<>();
        try {
            JSONArray allArray = new JSONArray(jsonUrls);
            for (int i = 0; i < allArray.length(); i++) {
                JSONObject lineObj = allArray.getJSONObject(i);
                String ext = lineObj.optString("ext");
                if (!TextUtils.isEmpty(ext)) {
                    ret.add(ext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static List<String> getQualityNames(ConfigVideo configVideo) {
        // The first element of each item is its resolution in the security format or its desc in
        // the HLS format.
        List ret = new ArrayList();
        for (List<String> item : getPlayItems(configVideo)) {
            ret.add(item.get(0));
        }
        return ret;
    }


    /**
     * Returns the URL of the first item whose name equals desc, or "" when none does.
     */
    public static String findUrlByDesc(String desc, ConfigVideo configVideo) {
        for (List<String> item : getPlayItems(configVideo)) {
            if(TextUtils.equals(item.get(0),desc))
                return item.get(1);
        }
        return "";
    }

    public static List<List<String>> getPlayItems(ConfigVideo configVideo) {
        // The format is chosen by a plain substring test on the raw JSON, so "securityUrl"
        // appearing in any value also selects the security path.
        if(configVideo.f_playUrl.contains("securityUrl")) {
            return parseSecurityItems(configVideo);
        }
        return parseHlsItems(configVideo.f_playUrl);
    }

    /**
     * Lists the play lines of the route's entry only. If nothing matches, findPlayItemByExt
     * returns the last entry. An empty array yields an empty object, which becomes a single item
     * of two empty strings.
     */
    private static List<List<String>> parseSecurityItems(ConfigVideo configVideo) {
        List<List<String>> ret = new ArrayList<>();

        try {
            JSONArray defArray = new JSONArray(configVideo.f_playUrl);
            JSONObject lineObj = findPlayItemByExt(configVideo.route, defArray);
            JSONArray playLineArray = new JSONArray();
            // An entry without "playLine" is itself treated as the only play line.
            if(lineObj.has("playLine")) {
                playLineArray = lineObj.getJSONArray("playLine");
            } else {
                playLineArray.put(lineObj);
            }

            for (int i = 0; i < playLineArray.length(); i++) {
                JSONObject playObj = playLineArray.getJSONObject(i);
                List<String> item = new ArrayList<>();
                item.add(playObj.optString("resolution"));
                item.add(playObj.optString("securityUrl"));
                ret.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * An element that is not an object throws JSONException, ending the loop with the items read
     * so far.
     */
    private static List<List<String>> parseHlsItems(String jsonUrls) {
        List<List<String>> ret = new ArrayList<>();
        try {
            JSONArray allArray = new JSONArray(jsonUrls);
            for (int i = 0; i < allArray.length(); i++) {
                JSONObject lineObj = allArray.getJSONObject(i);
                List<String> item = new ArrayList<>();
                item.add(lineObj.optString("desc"));
                item.add(lineObj.optString("hlsUrl"));
                ret.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * quality is matched against "ext" in the security format and against "desc" in the HLS
     * format.
     */
    public static String getPlayUrl(String quality, ConfigVideo configVideo) {
        if (configVideo.f_playUrl.contains("securityUrl")) {
            return resolveSecurityUrl(quality, configVideo);
        }
        return resolveHlsUrl(quality,configVideo.f_playUrl);
    }

    private static String resolveSecurityUrl(String quality, ConfigVideo configVideo) {
        String url = "";
        try {
            JSONArray defArray = new JSONArray(configVideo.f_playUrl);
            if (defArray.length() > 0) {
                // Side effect: the route becomes quality if some entry has that ext, else the
                // first entry's ext.
                configVideo.route = resolveExt(quality, defArray);
                JSONObject fountObj = findPlayItemByExt(configVideo.route, defArray);

                JSONArray playLineArray = fountObj.optJSONArray("playLine");
                // A line without a playLine array returns its own securityUrl and leaves
                // configVideo.quality unchanged.
                if (null == playLineArray) {
                    return fountObj.optString("securityUrl");
                }

                // The resolution chosen here comes from the stored favorite, not from the quality
                // argument, which only selects the line.
                String q = AppPrefsCache.getInstance().getString2("FAVORITE_VIDEO_QUALITY");
                if (TextUtils.isEmpty(q)) {
                    q = ConfigVideo.VC_QUALITY_HD;//default
                }

                Map<String, String> videoQuality = new HashMap<>();
                List<String> resolutionKeys = new ArrayList<>();

                // For duplicate resolutions the map keeps the last URL, while the key list keeps
                // every occurrence.
                for (int i = 0; i < playLineArray.length(); i++) {
                    JSONObject qualityObj = playLineArray.getJSONObject(i);
                    videoQuality.put(qualityObj.optString("resolution"), qualityObj.optString("securityUrl"));
                    resolutionKeys.add(qualityObj.optString("resolution"));
                }
                // An empty playLine array makes pickClosestResolution throw, which the catch below
                // turns into a "" result.
                String closestResolution = pickClosestResolution(q, resolutionKeys);
                url = videoQuality.get(closestResolution);
                configVideo.quality = closestResolution;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * With empty desc the first hlsUrl is taken, yet the loop can still replace it: every entry
     * whose desc equals desc overwrites ret, so the last match wins. A non-empty desc with no
     * match returns "".
     */
    private static String resolveHlsUrl(String desc, String jsonUrls) {
        String ret = "";
        try {
            JSONArray defArray = new JSONArray(jsonUrls);
            if(defArray.length()>0) {
                if(TextUtils.isEmpty(desc)) {
                    ret = defArray.getJSONObject(0).optString("hlsUrl");
                }

                for (int i = 0; i < defArray.length(); i++) {
                    JSONObject lineObj = defArray.getJSONObject(i);
                    if (TextUtils.equals(lineObj.optString("desc"), desc)) {
                        ret = lineObj.optString("hlsUrl");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Passes the stored route as the quality, so it is matched as an ext or as a desc depending on
     * the format.
     */
    public static String getCurrentPlayUrl(ConfigVideo configVideo) {
        return getPlayUrl(configVideo.route, configVideo);
    }

    /**
     * Reads resolution and securityUrl straight from the top-level entries, ignoring "ext" and
     * "playLine". It sets configVideo.quality only when at least one entry exists.
     */
    public static String getFavoriteUrl(ConfigVideo configVideo) {
        String url = "";
        try {
            JSONArray defArray = new JSONArray(configVideo.f_playUrl);
            String quality = AppPrefsCache.getInstance().getString2("FAVORITE_VIDEO_QUALITY");
            if(TextUtils.isEmpty(quality)) {
                quality = ConfigVideo.VC_QUALITY_HD;//default
            }

            Map<String, String> videoQuality = new HashMap<>();
            List<String> resolutionKeys = new ArrayList<>();
            for (int i = 0; i < defArray.length(); i++) {
                JSONObject qualityObj = defArray.getJSONObject(i);
                videoQuality.put(qualityObj.optString("resolution"), qualityObj.optString("securityUrl"));
                resolutionKeys.add(qualityObj.optString("resolution"));
            }
            // Guards pickClosestResolution, which needs a non-empty list.
            if (resolutionKeys.isEmpty()) {
                return url;
            }
            String closestResolution = pickClosestResolution(quality, resolutionKeys);
            url = videoQuality.get(closestResolution);
            configVideo.quality = closestResolution;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Maps each name in qualityOrder to its index and returns the key whose index is nearest the
     * favorite's. On a tie the earliest key wins. For example, a favorite at index 2 and keys at
     * indices 0, 3, 2 give distances 2, 1, 0, so the third key is returned.
     */
    public static String pickClosestResolution(final String favorite, final List<String> resolutionKeys) {
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < SuperPlayerVideoManager.qualityOrder.size(); i++) {
            map.put(SuperPlayerVideoManager.qualityOrder.get(i), i);
        }

        Integer favIndex = map.get(favorite);
        // A favorite not found in qualityOrder is measured as index 0.
        int favoriteIntValue = favIndex != null ? favIndex : 0;
        List<Integer> valueKeys = new ArrayList<>();

        for (int i = 0; i < resolutionKeys.size(); i++) {
            valueKeys.add(map.get(resolutionKeys.get(i)));
        }

        // m is the best position so far and n the best distance. 1000 exceeds any possible
        // distance, so the first key always sets m and n.
        int m = 0;
        int n = 1000;
        for (int i = 0; i < valueKeys.size(); i++) {
            int k = Math.abs(favoriteIntValue - valueKeys.get(i));
            // A strict comparison keeps an earlier key on equal distance; the else branch carries
            // the best distance forward unchanged.
            if (k < n) {
                m = i;
            } else {
                k = n;
            }
            n = k;
        }
        return resolutionKeys.get(m);
    }


    /**
     * Returns quality when some entry's "ext" equals it, otherwise the first entry's ext. It
     * returns "" for a null or empty array or when reading an entry fails.
     */
    public static String resolveExt(String quality, JSONArray defArray) {
        String ext = "";
        try {
            if (defArray != null && defArray.length() > 0) {
                for (int i = 0; i < defArray.length(); i++) {
                    JSONObject lineObj = defArray.getJSONObject(i);
                    if (TextUtils.equals(lineObj.optString("ext"), quality)) {
                        ext = quality;
                        break;
                    }
                }

                if (TextUtils.isEmpty(ext)) {
                    JSONObject firstObj = defArray.getJSONObject(0);
                    ext = firstObj.optString("ext");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext;
    }


    /**
     * Returns the first entry whose "ext" equals quality. If none matches, the loop leaves the
     * last entry in lineObj, so that entry is returned; an empty array returns a new empty object.
     */
    private static JSONObject findPlayItemByExt(String quality, JSONArray defArray) {
        JSONObject lineObj = new JSONObject();
        try {
            for (int i = 0; i < defArray.length(); i++) {
                lineObj = defArray.getJSONObject(i);
                if (TextUtils.equals(quality, lineObj.optString("ext"))) {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return lineObj;
    }

}
