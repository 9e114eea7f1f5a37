/*
 * Implements every PlayerEventListener callback as a no-op, giving a listener that ignores all
 * player events, including errors and definition switches.
 */
package com.tencent.gamehelper.video.vicontroller;

/**
 * 类注释：
 *       播放器回调的空实现
 */
public class EmptyPlayerListener implements PlayerEventListener {

    @Override
    public void onCompletion() {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onNetVideoInfo() {

    }

    @Override
    public void OnSeekComplete() {

    }

    @Override
    public void onSwitchDefinition(String url) {

    }
}
