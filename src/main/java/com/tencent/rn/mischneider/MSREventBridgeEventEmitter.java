/*
 * Declares two ways to emit a named event with an optional WritableMap payload: untargeted, or
 * addressed to one given activity.
 */
package com.tencent.rn.mischneider;

import android.app.Activity;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;

public interface MSREventBridgeEventEmitter {
    void emitEvent(String eventName, @Nullable WritableMap event);
    void emitEventForActivity(Activity activity, String eventName, @Nullable WritableMap event);
}
