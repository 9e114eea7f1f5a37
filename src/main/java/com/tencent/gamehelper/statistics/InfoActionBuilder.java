/*
 * Builds the JSON object that reporters send as infoAction, with one chained setter per field,
 * each storing its value under a fixed key and returning the same builder.
 */
package com.tencent.gamehelper.statistics;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoActionBuilder {
    private JSONObject json;


    /**
     * Each create call yields a fresh JSONObject, so builders share no state.
     */
    private InfoActionBuilder(){
        json = new JSONObject();
    }

    public static InfoActionBuilder create(){
        return new InfoActionBuilder();
    }

    public InfoActionBuilder setUserAction(int userAction){
        try {
            json.put("user_action",userAction);
        } catch (JSONException e) {
            // A failed put is only printed; the field is left out and chaining continues.
            e.printStackTrace();
        }
        return this;
    }

    public InfoActionBuilder setSubChannel(int subChannel){
        try {
            json.put("sub_ch",subChannel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public InfoActionBuilder setPlayAction(int playAction){
        try {
            json.put("play_action",playAction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public InfoActionBuilder setSubSource(long subSource){
        try {
            json.put("sub_source",subSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns the live object rather than a copy, so later setter calls on this builder would
     * change it.
     */
    public JSONObject build(){
        return json;
    }
}
