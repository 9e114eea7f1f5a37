/*
 * Callbacks a player layout raises toward its host: entering and leaving full screen, requests to
 * pause, resume or start, seeking with a view and a percentage, back presses, config updates given
 * a network callback, and share and collect clicks. The listener constant implements every method
 * as an empty body, so any event sent to it has no effect.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.view.View;

import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

public interface OnLayoutListener {
    void onEnterFullScreen(boolean fromUser);

    void onExitFullScreen();

    void onNeedPause();

    void onNeedResume();

    void onNeedStart();

    void onPlayerUISeeking(View point, double percent);

    void onPressBack();

    void onUpdateConfig(INetSceneCallback callback);

    // 点击分享按钮
    void onShareClick();

    // 添加收藏
    void onCollectionClick();


    OnLayoutListener listener = new OnLayoutListener() {
        @Override
        public void onEnterFullScreen(boolean fromUser) {

        }

        @Override
        public void onExitFullScreen() {

        }

        @Override
        public void onNeedPause() {

        }

        @Override
        public void onNeedResume() {

        }

        @Override
        public void onNeedStart() {

        }

        @Override
        public void onPlayerUISeeking(View point, double percent) {

        }

        @Override
        public void onPressBack() {

        }

        @Override
        public void onUpdateConfig(INetSceneCallback callback) {

        }

        @Override
        public void onShareClick() {

        }

        @Override
        public void onCollectionClick() {

        }
    };

}
