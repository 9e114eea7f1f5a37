package com.tencent.wegame.videoplayer.common.listener;

import com.tencent.wegame.videoplayer.common.config.UIconfig.RESPANSESTATE;

/**
 * Events of the "more" panel: a response such as the attention click, and a request to hide the panel after a delay (ms).
 */
public interface ShowMoreListener {

    void onResponse(RESPANSESTATE state);

    void delayHide(long delayMs);
}
