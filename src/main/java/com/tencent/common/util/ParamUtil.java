package com.tencent.common.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Request parameters from a JSON object text; an empty map when the text is not a JSON object.
 */
public class ParamUtil {

    public static Map<String, Object> parse(String json) {
        Map<String, Object> params = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return params;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.opt(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
}
