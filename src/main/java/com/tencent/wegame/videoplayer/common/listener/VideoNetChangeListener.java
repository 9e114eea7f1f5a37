package com.tencent.wegame.videoplayer.common.listener;

/**
 * Choice on the mobile-network hint: play anyway (true) or not (false), or back.
 */
public interface VideoNetChangeListener {

    void onPlayChoice(boolean play);

    void onBack();
}
