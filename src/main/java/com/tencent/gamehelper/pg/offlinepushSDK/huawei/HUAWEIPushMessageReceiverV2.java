/*
 * Pulls an "ext" string out of the JSON array that HMS events carry under the "pushMsg" extra and
 * keeps it in a static field that three getters return unchanged; the event is then passed on to
 * PushReceiver.
 */
package com.tencent.gamehelper.pg.offlinepushSDK.huawei;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HUAWEIPushMessageReceiverV2 extends PushReceiver {

    private static String huaweiExt;

    public static String getHuaweiExt(){
        return huaweiExt;
    }

    public static String getHuaweiExtString() {
        return huaweiExt;
    }

    public static String getExt() {
        return huaweiExt;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        Log.i("HUAWEI_PUSH_RECEIVER_V2", "onEvent");
        String message = extras.getString("pushMsg");
        Log.i("HUAWEI_PUSH_RECEIVER_V2", "message:" + message);
        if (message != null) {
            try {
                JSONArray array = new JSONArray(message);
                // keep the first non-empty "ext" value
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        // Assigned for every object visited, so if no element has a non-empty ext
                        // the field ends up with the last object's value, which optString gives as
                        // empty when the key is missing.
                        huaweiExt = jsonObject.optString("ext");
                        if (!TextUtils.isEmpty(huaweiExt)) {
                            Log.i("HUAWEI_PUSH_RECEIVER_V2", "HuaweiExt:" + huaweiExt);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached after a JSONException too, since it is caught above.
        super.onEvent(context, event, extras);
    }
}
