/*
 * Receives the result of a photo flow: the request code that started it, and a JSON message that
 * is null when the upload failed.
 */
package com.tencent.g4p.minepage.component.imagecapture;

import org.json.JSONObject;

public interface CaptureCallback {

    void onResult(int requestCode, JSONObject message);
}
