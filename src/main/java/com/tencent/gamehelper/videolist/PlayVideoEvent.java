/*
 * Plain event object holding a position and start and mute flags. The one-argument constructor
 * leaves both flags false.
 */
package com.tencent.gamehelper.videolist;

public class PlayVideoEvent {
    public PlayVideoEvent(int pos)
    {
        this.pos = pos;
    }

    public PlayVideoEvent(int pos, boolean isStartPlay, boolean isMute)
    {
        this.pos = pos;
        this.isStartPlay = isStartPlay;
        this.isMute = isMute;
    }

    public int pos;
    public boolean isStartPlay = false;
    public boolean isMute;
}
