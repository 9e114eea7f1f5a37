/*
 * Holds a nested KV type that turns a JSON array of objects into a list of entries with key, value
 * and jump data.
 */
package com.tencent.gamehelper.seasonoverview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeasonData {

    public static class KV {
        public String k;
        public String v;
        public JSONObject jumpJson;

        public static List<KV > fromJson(JSONArray array) {
            // A null array gives null, not an empty list.
            if (array == null) return null;
            // Builds the list inside an anonymous ArrayList initializer, keeping array order; each
            // element's "k" string, the "v" string inside its nested "v" object (null when that
            // object is absent) and its "jump" object are copied, e.g. {"k":"a","v":{"v":"1"}}
            // gives k "a", v "1", jumpJson null.
            return new ArrayList<KV>() {{
                for (int i = 0;i < array.length();i++) {
                    JSONObject object = array.optJSONObject(i);
                    String k = object.optString("k");
                    JSONObject vo = object.optJSONObject("v");
                    String v = null;
                    if (vo != null) {
                        v = vo.optString("v");
                    }
                    JSONObject jump = object.optJSONObject("jump");
                    KV kv = new KV();
                    kv.k = k;
                    kv.v = v;
                    kv.jumpJson = jump;
                    add(kv);
                }
            }};
        }
    }

}
