/*
 * Opens a web page from a pass-through push payload. handleH5Jump starts WebViewActivity with the
 * payload's url and gameId only if the JSON is non-null, its action is "jumpToH5" and its url is
 * non-empty. Each failed check logs and returns.
 */
package com.tencent.gamehelper.push;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.webview.WebViewActivity;

import org.json.JSONObject;

/**
 * 透传消息跳转
 */

public class XGPushH5Handler {
    private static final String TAG = "XGPushH5Handler";
    private static final String ACTION_JUMPTOH5 = "jumpToH5";

    public static void handleH5Jump(JSONObject jo){
        if (jo == null) {
            Log.e(TAG, "handleH5Jump json == null");
            return;
        }
        // optString gives an empty string for a missing key, so a payload without an action fails
        // the check instead of throwing.
        String action = jo.optString("action");
        if (!isJump2H5Action(action)) {
            Log.e(TAG, "handleH5Jump action = " + action);
            return;
        }

        String pushUrl = jo.optString("url");
        if(TextUtils.isEmpty(pushUrl)) {
            Log.e(TAG, "handleH5Jump url empty");
            return;
        }
        // gameId defaults to -1 when the key is absent or not numeric.
        int gameId = jo.optInt("gameId", -1);

        Intent intent = new Intent(ContextHolder.getApplicationContext(), WebViewActivity.class);
        intent.putExtra("open_url", pushUrl);
        intent.putExtra("game_ID",gameId);
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.getApplicationContext().startActivity(intent);
    }

    /**
     * TextUtils.equals also accepts null, which returns false here.
     */
    public static boolean isJump2H5Action(String action){
        return TextUtils.equals(action, ACTION_JUMPTOH5);
    }
}
