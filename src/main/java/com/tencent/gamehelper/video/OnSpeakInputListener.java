/*
 * Callback for text-input changes, given the EditText alone or together with a count TextView.
 */
package com.tencent.gamehelper.video;

import android.widget.EditText;
import android.widget.TextView;

public interface OnSpeakInputListener
{
    public void onSpeakInputChanged(EditText content);
    public void onSpeakInputChanged(EditText content,TextView count);
}
