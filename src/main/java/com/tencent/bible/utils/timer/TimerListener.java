package com.tencent.bible.utils.timer;

public interface TimerListener {
    /**
     * @return true to keep the timer running, false to stop it
     */
    boolean onTimer(TimerEvent event);
}
