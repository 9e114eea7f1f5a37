/*
 * Turns a JSON description into a CommonToastInfo and, when isShow is 1, shows it as an
 * EarnCoinToast on the main thread. A missing title, content or pic object leaves the matching
 * fields at their defaults, and a missing key inside one reads as 0 or an empty string.
 */
package com.tencent.toast;

import android.content.Context;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.view.CommonToastInfo;
import com.tencent.gamehelper.view.EarnCoinToast;

import org.json.JSONObject;

public class ToastUtil2 {
    public static void showCommonToast(final Context context, JSONObject root) {
        final CommonToastInfo info = new CommonToastInfo();
        // Only the integer 1 shows the toast; a missing key reads as 0 and hides it, but the rest
        // of the JSON is still parsed.
        boolean show = root.optInt("isShow") == 1 ? true : false;
        info.mDuration = root.optInt("duration");
        JSONObject titleObj = root.optJSONObject("title");
        if (titleObj != null) {
            info.mTitleText = titleObj.optString("text");
            info.mTitleColor = DataUtil.accurateOptLong(titleObj, "color");
        }
        JSONObject contentObj = root.optJSONObject("content");
        if (contentObj != null) {
            info.mContentText = contentObj.optString("text");
            info.mContentColor = DataUtil.accurateOptLong(contentObj, "color");
        }
        JSONObject picObj = root.optJSONObject("pic");
        if (picObj != null) {
            info.mPicUrl = picObj.optString("url");
            info.mPicWidth = picObj.optInt("w");
            info.mPicHeight = picObj.optInt("h");
        }
        if (show) {
            // Posting to the main looper lets this method be called from a worker thread; context
            // and info are final so the runnable can capture them.
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EarnCoinToast.ShowToast(context, info);
                }
            });
        }
    }
}
