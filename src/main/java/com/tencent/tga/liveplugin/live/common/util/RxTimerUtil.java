package com.tencent.tga.liveplugin.live.common.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Countdown timers on the main thread.
 */
public class RxTimerUtil {

    /** Emits seconds left once a second, from seconds down to 0, then completes. */
    public static Observable<Integer> countdown(final int seconds) {
        final int total = Math.max(seconds, 0);
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(total + 1)
                .map(i -> total - i.intValue())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
