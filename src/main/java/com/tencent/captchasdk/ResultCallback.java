package com.tencent.captchasdk;

import org.json.JSONObject;

/**
 * Result of a captcha: the page's answer ("ret" 0 with ticket and randstr on success) or an
 * error object ("ret" error code, "info").
 */
public interface ResultCallback {
    void onResult(JSONObject result);
}
