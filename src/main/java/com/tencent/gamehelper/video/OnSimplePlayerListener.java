package com.tencent.gamehelper.video;

import android.os.Bundle;

/**
 * Single callback that receives an event code, a switch type and a Bundle.
 */
public interface OnSimplePlayerListener {
    public void onStateHandle(int event, int switchType, Bundle data);
}
