/*
 * Scene that passes response bytes through untouched and decodes them into an org.json JSONObject
 * with the headers attached.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public abstract class JsonObjectNetScene extends BaseNetScene<byte[]> {
    private static final String TAG = "JsonObjectNetScene";

    @Override
    protected byte[] transformResponseDatas(Map<String, String> header, byte[] datas) {
        return datas;
    }

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] compressBody) {
        ProtocolResponse response = new ProtocolResponse(false);
        response.setHeaders(headers);
        if (compressBody != null) {
            try {
                String result = new String(compressBody).trim();
                // A body that is not a JSON object leaves the business response unset and sets no
                // result code; a null body does the same.
                response.setBusiResponse(new JSONObject(result));
            } catch (JSONException e) {
            }
        }

        return response;
    }
}
