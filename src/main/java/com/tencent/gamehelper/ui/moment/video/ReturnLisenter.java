/*
 * Single callback the capture layout uses to ask to leave the capture screen.
 */
package com.tencent.gamehelper.ui.moment.video;

public interface ReturnLisenter {
    void onReturn();
}
