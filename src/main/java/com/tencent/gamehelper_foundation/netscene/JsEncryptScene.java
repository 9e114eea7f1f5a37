/*
 * Request that sends to a caller-given URL, with parameters parsed from a query-style string of
 * key=value pairs joined by '&'. Every "data[]" value goes into one list, which is sent as a JSON
 * array under the "data" key. It adds no common parameters, and its own onNetEnd ignores the
 * reply.
 */
package com.tencent.gamehelper_foundation.netscene;

import com.google.gson.Gson;
import com.tencent.gamehelper_foundation.netscene.base.ProtocolRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JsEncryptScene extends ProtocolRequest {

    private final static String TAG = "JsEncryptScene";

    private String mUrl;
    private String mContent;

    public JsEncryptScene(String url, String content) {
        mContent = content;
        mUrl = url;


    }

    @Override
    protected Map<String, Object> buildCommonParams() {
        return null;
    }

    @Override
    protected Map<String, Object> getRequestParams() {

        List<String> data = new ArrayList<>();
        Map<String, Object> ret = new HashMap<>();

        if (mContent != null && !mContent.isEmpty()) {

            String[] elementsOfContent = mContent.split("&");

            for (int i = 0; i < elementsOfContent.length; i++) {

                // Pairs that do not split into exactly two parts are skipped, e.g. "a", "a=b=c",
                // and "a=" (split drops the trailing empty string); "=b" is kept under the empty
                // key.
                String[] args = elementsOfContent[i].split("=");

                if (args.length == 2) {

                    if (args[0].equals("data[]"))
                        data.add(args[1]);
                    else
                        ret.put(args[0], args[1]);
                }


            }
        }

        // The "data" key is always set, as "[]" when there are no data[] entries, and it
        // overwrites any plain "data" pair; e.g. "data[]=x&data[]=y&k=v" gives {k: "v", data:
        // "[\"x\",\"y\"]"}.
        String jsonStr = new Gson().toJson(data);
        ret.put("data", jsonStr);

        return ret;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}
