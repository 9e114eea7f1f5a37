/*
 * Holds the fields of one chat image element read from a JSON body, and builds such bodies for
 * sending. The constructor reads each field with org.json's opt getters and keeps the whole body
 * as jsonStr. The three static getElemJson overloads write subsets of the same keys, so their
 * output can be fed back into the constructor.
 */
package com.tencent.gamehelper.ui.chat.elem;

import org.json.JSONException;
import org.json.JSONObject;

public class ElemImage {

    public String origin;
    public String thumb;
    public String local;
    public String picType;
    public int width;
    public int height;
    public long size;
    public double scale;
    public String meaning;
    public boolean isOriginal;
    public boolean fromCamera;

    /**
     * The complete body as serialized at construction, including any keys this class does not
     * read.
     */
    public String jsonStr;

    /**
     * A null body leaves every field at its Java default and jsonStr null. A missing key gives ""
     * for strings, 0 for ints and longs, false for booleans, and NaN for scale, following
     * optDouble's default.
     */
    public ElemImage(JSONObject body) {
        if (body == null) return;
        origin = body.optString("origin");
        thumb = body.optString("thumb");
        local = body.optString("local");
        width = body.optInt("width");
        height = body.optInt("height");
        size = body.optLong("size");
        scale = body.optDouble("scale");
        picType = body.optString("picType");
        meaning = body.optString("meaning");
        isOriginal = body.optBoolean("isOriginal");
        fromCamera = body.optBoolean("fromCamera");

        jsonStr = body.toString();
    }

    /**
     * Body for a local file: path, size in bytes and dimensions, with no remote URLs. The float
     * scale is stored as a JSON number. If put throws, the exception is printed and the partly
     * filled object is returned.
     */
    public static JSONObject getElemJson(String local, int width, int height, float scale, long size) {
        JSONObject json = new JSONObject();
        try {
            json.put("local", local);
            json.put("width", width);
            json.put("height", height);
            json.put("scale", scale);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Body for a remote image, carrying origin and thumb URLs, picType and meaning, but no local
     * path or size.
     */
    public static JSONObject getElemJson(String original, String thumb, String picType, int width, int height, float scale, String meaning) {
        JSONObject json = new JSONObject();
        try {
            json.put("origin", original);
            json.put("thumb", thumb);
            json.put("picType", picType);
            json.put("width", width);
            json.put("height", height);
            json.put("scale", scale);
            json.put("meaning", meaning);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same as the local overload plus isOriginal and fromCamera, which the constructor reads back
     * into the matching booleans.
     */
    public static JSONObject getElemJson(String local, int width, int height, float scale, long size, boolean isOriginal, boolean fromCamera) {
        JSONObject json = new JSONObject();
        try {
            json.put("local", local);
            json.put("width", width);
            json.put("height", height);
            json.put("scale", scale);
            json.put("size", size);
            json.put("isOriginal", isOriginal);
            json.put("fromCamera", fromCamera);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
