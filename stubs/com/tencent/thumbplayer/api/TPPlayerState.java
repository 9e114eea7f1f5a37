// Stand-in for the unserved ThumbPlayer SDK (com.tencent.thumbplayer): only the members this app calls.
package com.tencent.thumbplayer.api;

/** The current state of a player: 1 idle, 2 initialized, 3 preparing, 4 prepared, 5 started, 6 paused, 7 complete, 8 stopped, 9 error, 10 released. */
public class TPPlayerState {
    public static final int IDLE = 1;
    public static final int INITIALIZED = 2;
    public static final int PREPARING = 3;
    public static final int PREPARED = 4;
    public static final int STARTED = 5;
    public static final int PAUSED = 6;
    public static final int COMPLETE = 7;
    public static final int STOPPED = 8;
    public static final int ERROR = 9;
    public static final int RELEASED = 10;

    private volatile int state = IDLE;

    public int state() {
        return state;
    }

    public void changeState(int newState) {
        state = newState;
    }

    public boolean is(int s) {
        return state == s;
    }
}
