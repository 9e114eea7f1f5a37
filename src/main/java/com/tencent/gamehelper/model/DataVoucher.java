/*
 * Wraps a request body given as a JSON string or JSONObject, keeping its serialized text and its
 * "id" value; any parse or cast failure leaves both fields empty.
 */
package com.tencent.gamehelper.model;

import org.json.JSONObject;

public class DataVoucher {
    public String jsonContent = "";
    public String id = "";

    //请求体
    public DataVoucher(Object body) {
        try {
            JSONObject json;
            if (String.class.isInstance(body))
                json = new JSONObject((String) body);
            else
                json = (JSONObject) body;

            jsonContent = json.toString();

            //添加索引
            id = json.optString("id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
