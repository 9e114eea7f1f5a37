package com.tencent.gamehelper.imagescene;

import org.json.JSONObject;

/**
 * Result of a BaseImageScene upload, delivered on the main thread. onUploadFinished always comes
 * last, with the server's reply or null when there was none.
 */
public interface UploadCallback {
    void onUploadSuccess();

    void onUploadFail();

    void onUploadFinished(JSONObject response);
}
