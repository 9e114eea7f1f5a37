/*
 * Groups the three single-shot events that LiveCommViewModel's one-second timer posts to: each
 * tick count, the start of the subscription and its disposal.
 */
package com.tencent.tga.liveplugin.live.common.livecomm;

import com.tencent.tga.liveplugin.base.aac.SingleLiveEvent;

public class IntervalLiveData {
    public SingleLiveEvent<Long> updateEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> startEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> stopEvent = new SingleLiveEvent<>();

}
