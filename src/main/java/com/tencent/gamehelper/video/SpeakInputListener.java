/*
 * Callback that is handed the EditText whose speak input has changed.
 */
package com.tencent.gamehelper.video;

import android.widget.EditText;

public interface SpeakInputListener {
    void onSpeakInputChanged(EditText input);
}
