// Stand-in for the unserved AntV F2 chart library (com.antgroup.antv.f2): only the members this app calls.
package com.antgroup.antv.f2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One geometry (line, interval) of a chart; records its options. */
public class F2Geom {
    final JSONObject options = new JSONObject();

    F2Geom(String type) {
        put("type", type);
    }

    private F2Geom put(String key, Object value) {
        try {
            options.put(key, value);
        } catch (JSONException e) {
            // non-finite number: dropped
        }
        return this;
    }

    private static JSONArray array(String[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String v : values) {
                array.put(v);
            }
        }
        return array;
    }

    public F2Geom position(String position) {
        return put("position", position);
    }

    public F2Geom color(String field, String[] colors) {
        return put("color", new JSONArray().put(field).put(array(colors)));
    }

    public F2Geom fixedColor(String color) {
        return put("color", color);
    }

    public F2Geom fixedSize(float size) {
        return put("size", (double) size);
    }

    public F2Geom shape(String field, String[] shapes) {
        return put("shape", new JSONArray().put(field).put(array(shapes)));
    }
}
