/*
 * Callback that receives a player state code, a progress value and an extra Bundle.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

public interface StateListener {
    void onStateHandle(int state, int progress, Bundle bundle);
}
