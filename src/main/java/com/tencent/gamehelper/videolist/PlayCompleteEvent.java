/*
 * Plain event object carrying one list position, set at construction.
 */
package com.tencent.gamehelper.videolist;

public class PlayCompleteEvent {

    public int position;

    public PlayCompleteEvent(int position) {
        this.position = position;
    }
}
