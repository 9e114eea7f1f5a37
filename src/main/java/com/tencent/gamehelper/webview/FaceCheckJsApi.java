/*
 * Exposes two @JavascriptInterface methods that finish the activity passed to the package-private
 * constructor, and do nothing when that activity is null.
 */
package com.tencent.gamehelper.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class FaceCheckJsApi {

    private Activity activity;

    FaceCheckJsApi(Activity activity) {
        this.activity = activity;
    }


    @JavascriptInterface
    public void closePage() {
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void closePageRes(boolean res) {
        if (activity != null) {
            activity.finish();
        }
    }
}
