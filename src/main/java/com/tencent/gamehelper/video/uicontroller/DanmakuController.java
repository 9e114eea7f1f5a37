/*
 * A contract for adding, pausing, resuming and releasing danmaku. The shared instance constant
 * implements all four methods as empty bodies, so calls on it have no effect.
 */
package com.tencent.gamehelper.video.uicontroller;

import com.tencent.gamehelper.model.MsgInfo;

public interface DanmakuController {

    void addDanmaku(MsgInfo msgInfo,int type);

    void pause();

    void resume();

    void release();

    DanmakuController instance = new DanmakuController() {
        @Override
        public void addDanmaku(MsgInfo msgInfo, int type) {

        }

        @Override
        public void pause() {

        }

        @Override
        public void resume() {

        }

        @Override
        public void release() {

        }
    };

}
