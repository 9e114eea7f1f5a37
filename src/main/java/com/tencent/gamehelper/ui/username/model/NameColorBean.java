/*
 * Holds a gradient or solid color fill as a direction plus two parallel arrays, colors and stop
 * positions, filled from a JSON object. A non-empty "color" string gives a two-stop fill of that
 * one color at 0 and 1 and resets direction to 0. Otherwise, a "colors" array of {color, position}
 * entries supplies the stops. isVaild marks a finished parse, and solidColor takes the same
 * one-color path from a plain string.
 */
package com.tencent.gamehelper.ui.username.model;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NameColorBean {
    // 颜色渐变的方向
    public int direction = 0;

    /**
     * False until parserBean runs to its end or solidColor gets a non-empty string; parserBean
     * clears it first, so a null object leaves it false.
     */
    public boolean isVaild = false;

    // 有color则为纯色渐变 无color用数组
    public String color = "";

    /**
     * Default stops are the same color twice at 0 and 1, so an unparsed bean still describes a
     * usable two-stop fill.
     */
    public int[] colors = {Color.parseColor("#D900050A"), Color.parseColor("#D900050A")};
    public float[] positions = {0, 1};

    public NameColorBean() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a subclass instance never equals a NameColorBean; the arrays
        // are compared by content, not by reference.
        if (o == null || NameColorBean.class != o.getClass()) return false;
        NameColorBean that = (NameColorBean) o;
        return direction == that.direction &&
            isVaild == that.isVaild &&
            color.equals(that.color) &&
            Arrays.equals(colors, that.colors) &&
            Arrays.equals(positions, that.positions);
    }

    /**
     * Null, empty or malformed JSON keeps every default and leaves isVaild false, since the
     * JSONException is swallowed.
     */
    public NameColorBean(String json) {
        if(json == null || json.isEmpty()){return;}
        try {
            JSONObject jsonObject = new JSONObject(json);
            parserBean(jsonObject);
        } catch (JSONException e) {
        }
    }


    public void parserBean(JSONObject jsonObject) {
        isVaild = false;
        if(jsonObject == null){ return;}
        direction = jsonObject.optInt("direction",0);
        color = jsonObject.optString("color","");
        JSONArray colorsJsonArray = jsonObject.optJSONArray("colors");
        // Example: {"colors":[{"color":"#FF0000","position":0},{"color":"#0000FF","position":1}]}
        // gives colors [red, blue] and positions [0.0, 1.0]. Without a "colors" key, the previous
        // arrays stay but isVaild still becomes true.
        if (color.isEmpty()){
            // 渐变
            if(colorsJsonArray != null){
                ArrayList<Integer> tmpColor = new ArrayList<>();
                ArrayList<Float> tmpPosition = new ArrayList<>();

                // Both lists grow in the same step, so colors[i] and positions[i] always describe
                // the same stop; a missing color falls back to "#ffffff" and a missing position to
                // 0.
                for (int index = 0; index<colorsJsonArray.length();index++){
                    tmpColor.add(Color.parseColor(colorsJsonArray.optJSONObject(index).optString("color","#ffffff")));
                    tmpPosition.add((float) colorsJsonArray.optJSONObject(index).optDouble("position",0));
                }
                int[] tmpColorArray = new int[tmpColor.size()];
                for(int index = 0; index < tmpColor.size(); index++){
                    tmpColorArray[index] = tmpColor.get(index);
                }
                colors = tmpColorArray;
                float[] tmpPositionArray = new float[tmpPosition.size()];
                for(int index2 = 0; index2 < tmpPositionArray.length; index2++){
                    tmpPositionArray[index2] = tmpPosition.get(index2);
                }
                positions = tmpPositionArray;
            }
        }else {
            // 纯色
            direction = 0;
            if(!TextUtils.isEmpty(color)){
                colors = new int[2];
                colors[0] = Color.parseColor(color);
                colors[1] = Color.parseColor(color);
                positions= new float[2];
                positions[0] = 0;
                positions[1]=1;
            }
        }
        // Reached on both branches, whether or not any stop data was present.
        isVaild = true;
    }

    /**
     * Unlike parserBean, an empty string here changes only direction and leaves isVaild and the
     * arrays as they were.
     */
    public void solidColor(String solidColor){
        direction = 0;
        if(!TextUtils.isEmpty(solidColor)){
            colors = new int[2];
            colors[0] = Color.parseColor(solidColor);
            colors[1] = Color.parseColor(solidColor);
            positions= new float[2];
            positions[0] = 0;
            positions[1]=1;
            isVaild = true;
        }
    }
}
