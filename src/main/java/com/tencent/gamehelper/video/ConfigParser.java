/*
 * Reads the JSON array stored in ConfigVideo.f_playUrl and picks play URLs, routes and quality
 * lists from it. The two layouts are told apart by whether the text contains "securityUrl". That
 * layout is an array of route entries keyed by "ext", each holding either a "playLine" array of
 * resolution/securityUrl pairs or one securityUrl of its own. Any other text is read as live
 * entries with "desc", "hlsUrl" and "bitrate". Quality is chosen by comparing the stored
 * FAVORITE_VIDEO_QUALITY (hd when unset) with the offered resolutions by their position in
 * PlayerQuality. Parse failures are printed and give an empty string or list, and some methods
 * write the chosen route and quality back into the video.
 */
package com.tencent.gamehelper.video;

import android.text.TextUtils;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.video.pureplayerview.PlayerQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    private static String getLiveVideoUrl(String route, String playUrl) {
        // The result stays empty when parsing fails or when a non-empty route matches no entry's
        // desc.
        String url = "";
        try {
            JSONArray jsonArray = new JSONArray(playUrl);
            if (jsonArray.length() > 0) {
                // With no route the first entry is the default, but the loop below still runs:
                // entries whose desc is missing or empty equal the empty route and override it,
                // and the last such entry wins.
                if (TextUtils.isEmpty(route)) {
                    url = jsonArray.getJSONObject(0).optString("hlsUrl");
                }
                // There is no break, so when several entries share the route's desc, the last
                // one's hlsUrl is returned.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject back = jsonArray.getJSONObject(i);
                    if (TextUtils.equals(back.optString("desc"), route)) {
                        url = back.optString("hlsUrl");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static String getOldTVKVideoUrl(String route, ConfigVideo video) {
        String url = "";
        try {
            JSONArray jsonArray = new JSONArray(video.f_playUrl);
            if (jsonArray.length() > 0) {
                // Normalises the route to one that exists in the array and stores it on the video,
                // so getTVKQualityUrlList later finds the same entry.
                String newRoute = getSafeRoute(route, jsonArray);
                video.route = newRoute;
                JSONObject jsonObject = getPlayByRoute(newRoute, jsonArray);
                JSONArray playLine = jsonObject.optJSONArray("playLine");
                if (playLine != null) {
                    String pre = ConfigManager.getInstance().getStringConfig("FAVORITE_VIDEO_QUALITY");
                    if (TextUtils.isEmpty(pre)) pre = ConfigVideo.VC_QUALITY_HD;
                    Map<String, String> map = new HashMap<String, String>();
                    List<String> qualityList = new ArrayList<>();
                    for (int i = 0; i < playLine.length(); i++) {
                        JSONObject temp = playLine.getJSONObject(i);
                        // A repeated resolution keeps the URL of its last occurrence in the map
                        // but still appears twice in qualityList.
                        map.put(temp.optString("resolution"), temp.optString("securityUrl"));
                        qualityList.add(temp.optString("resolution"));
                    }
                    // An empty playLine, or a resolution unknown to PlayerQuality, makes
                    // getNearestQuality throw; the broad catch below then leaves url empty.
                    String nearsest = getNearestQuality(pre, qualityList);
                    url = map.get(nearsest);
                    video.quality = nearsest;
                } else {
                    // A route entry without playLine carries its single URL directly.
                    url = jsonObject.optString("securityUrl");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the array's objects in ascending bitrate order; a missing bitrate counts as 0, and
     * elements that are not objects are dropped.
     */
    private static JSONArray sortJsonArray(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(array.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {

            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                // The values are compared explicitly rather than by subtraction, so large bitrates
                // cannot overflow the comparison result.
                final int bitrate1 = o1.optInt("bitrate");
                final int bitrate2 = o2.optInt("bitrate");
                if (bitrate1 > bitrate2) {
                    return 1;
                } else if (bitrate1 < bitrate2) {
                    return -1;
                }
                return 0;
            }
        });
        return new JSONArray(list);
    }

    public static String getTVKVideoUrl(ConfigVideo video) {
        // video must be non-null here, because its route is read before the overload's null check
        // runs.
        return getTVKVideoUrl(video.route, video);
    }

    /**
     * Expects f_playUrl to be a flat array of resolution/securityUrl objects with no route level.
     * It picks the resolution nearest the stored preference and writes it to video.quality. Any
     * parse or selection failure returns an empty string.
     */
    public static String getTVKVideoUrlFromVideoRep(ConfigVideo video) {
        String result = "";
        try {
            JSONArray jsonArray = new JSONArray(video.f_playUrl);
            String pre = ConfigManager.getInstance().getStringConfig("FAVORITE_VIDEO_QUALITY");
            if (TextUtils.isEmpty(pre)) pre = ConfigVideo.VC_QUALITY_HD;
            Map<String, String> map = new HashMap<String, String>();
            List<String> qualityList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                map.put(temp.optString("resolution"), temp.optString("securityUrl"));
                qualityList.add(temp.optString("resolution"));
            }
            String nearsest = getNearestQuality(pre, qualityList);
            result = map.get(nearsest);
            video.quality = nearsest;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getTVKVideoUrl(String route, ConfigVideo video) {
        // A null video or an empty play JSON gives an empty string without any parsing.
        if (video == null || TextUtils.isEmpty(video.f_playUrl)) {
            return "";
        }
        // A plain substring test chooses the layout; it does not check that securityUrl is
        // actually a key.
        if (video.f_playUrl.contains("securityUrl")) {
            return getOldTVKVideoUrl(route, video);
        } else {
            return getLiveVideoUrl(route, video.f_playUrl);
        }
    }

    /**
     * Ranks each quality by its index in PlayerQuality and returns the list entry whose index is
     * closest to the preferred one's; an unknown preference counts as index 0. Example: a
     * preference at index 2, with offered qualities at indexes 0 and 3, gives differences of 2 and
     * 1, so the second entry is returned. On a tie the earlier entry wins, because only a strictly
     * smaller difference replaces it.
     */
    public static String getNearestQuality(String preQuality, List<String> qualityList) {
        Map<String, Integer> qualityMap = new HashMap<>();
        for (int i = 0; i < PlayerQuality.getQualityListSize(); i++) {
            qualityMap.put(PlayerQuality.getQuality(i), i);
        }
        Integer integer = qualityMap.get(preQuality);
        int defaultIndex = integer != null ? integer : 0;
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < qualityList.size(); i++) {
            // A quality missing from PlayerQuality adds null here, which throws
            // NullPointerException when it is unboxed below.
            indexList.add(qualityMap.get(qualityList.get(i)));
        }
        // This starting sentinel is larger than any expected index difference, so the first entry
        // is taken first.
        int tmp = 1000;
        int index = 0;
        for (int i = 0; i < indexList.size(); i++) {
            int diff = Math.abs(defaultIndex - indexList.get(i));
            if (diff < tmp) {
                index = i;
                tmp = diff;
            }
        }
        // An empty qualityList throws IndexOutOfBoundsException here.
        return qualityList.get(index);
    }

    /**
     * Returns the first entry whose ext equals route. With no match the loop ends on the last
     * entry, and an empty array gives an empty object.
     */
    private static JSONObject getPlayByRoute(String route, JSONArray jsonArray) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                if (TextUtils.equals(route, jsonObject.optString("ext"))) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Keeps route if some entry's ext equals it, otherwise falls back to the first entry's ext.
     * Example: entries with ext A and B and route C give A; an empty array gives an empty string.
     */
    public static String getSafeRoute(String route, JSONArray jsonArray) {
        String temp = "";
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject back = jsonArray.getJSONObject(i);
                    if (TextUtils.equals(back.optString("ext"), route)) {
                        temp = route;
                        break;
                    }
                }
                if (TextUtils.isEmpty(temp)) {
                    temp = jsonArray.getJSONObject(0).optString("ext");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Despite the parameter name, route is compared with each pair's label (resolution or desc)
     * and the paired URL is returned; no match gives an empty string.
     */
    public static String getUrlByQuality(String route, ConfigVideo video) {
        for (List<String> keys : getQualityUrlList(video)) {
            if (TextUtils.equals(keys.get(0), route)) {
                return keys.get(1);
            }
        }
        return "";
    }

    /**
     * Collects each entry's ext in array order and skips entries that lack one.
     */
    public static List<String> getRouteList(ConfigVideo video) {
        List<String> result = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(video.f_playUrl);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject back = jsonArray.getJSONObject(i);
                String ext = back.optString("ext");
                if (!TextUtils.isEmpty(ext)) {
                    result.add(ext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<List<String>> getQualityUrlList(ConfigVideo video) {
        // An empty f_playUrl also goes to the live parser, whose parse fails and gives an empty
        // list.
        if (TextUtils.isEmpty(video.f_playUrl)) {
            return getLiveQualityUrlList(video.f_playUrl);
        } else if (!video.f_playUrl.contains("securityUrl")) {
            return getLiveQualityUrlList(video.f_playUrl);
        } else {
            return getTVKQualityUrlList(video);
        }
    }

    /**
     * Uses video.route as stored, without normalising it, so call this after getOldTVKVideoUrl has
     * set the route; an unmatched route resolves to the last entry.
     */
    private static List<List<String>> getTVKQualityUrlList(ConfigVideo video) {
        List<List<String>> keys = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(video.f_playUrl);
            JSONObject jsonObject = getPlayByRoute(video.route, jsonArray);
            JSONArray qualityArray = new JSONArray();
            if (jsonObject.has("playLine")) {
                qualityArray = jsonObject.getJSONArray("playLine");
            } else {
                qualityArray.put(jsonObject);
            }
            for (int i = 0; i < qualityArray.length(); i++) {
                JSONObject back = qualityArray.getJSONObject(i);
                List<String> temp = new ArrayList<>();
                temp.add(back.optString("resolution"));
                temp.add(back.optString("securityUrl"));
                keys.add(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }

    /**
     * Pairs follow ascending bitrate, not their order in the JSON.
     */
    private static List<List<String>> getLiveQualityUrlList(String playUrl) {
        List<List<String>> keys = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(playUrl);
            jsonArray = sortJsonArray(jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject back = jsonArray.getJSONObject(i);
                List<String> temp = new ArrayList<>();
                temp.add(back.optString("desc"));
                temp.add(back.optString("hlsUrl"));
                keys.add(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }

    /**
     * Returns labels only, in the same order as getQualityUrlList.
     */
    public static List<String> getQualityList(ConfigVideo video) {
        List<String> result = new ArrayList<>();
        for (List<String> temp : getQualityUrlList(video)) {
            result.add(temp.get(0));
        }
        return result;
    }
}
