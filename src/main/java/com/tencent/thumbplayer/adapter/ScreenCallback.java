package com.tencent.thumbplayer.adapter;

import com.tencent.thumbplayer.api.TPOptionalParam;

/**
 * Gives the optional player parameters set by the app (for example 202/203, the primary and
 * secondary decoder mode); null when a parameter is not set.
 */
public interface ScreenCallback {

    TPOptionalParam getOptionalParam(int key);
}
