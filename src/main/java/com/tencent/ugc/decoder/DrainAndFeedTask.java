/*
 * Runnable that holds one HardwareVideoDecoder and calls its drainAndFeedFrame on each run, so a
 * single drain-and-feed step can be queued as a task.
 */
package com.tencent.ugc.decoder;

final class DrainAndFeedTask implements Runnable {

    private final HardwareVideoDecoder decoder;

    private DrainAndFeedTask(HardwareVideoDecoder decoder) {
        this.decoder = decoder;
    }

    public static Runnable create(HardwareVideoDecoder decoder) {
        return new DrainAndFeedTask(decoder);
    }

    @Override
    public final void run() {
        this.decoder.drainAndFeedFrame();
    }

}
