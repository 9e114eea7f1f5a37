/*
 * Interface exposing an event's enabled, recording and sampled flags, its priority and its tag.
 */
package com.tencent.qapmsdk.athena.eventcon.config;

public interface EventFlags {

    boolean isEnabled();

    boolean isRecording();

    int getPriority();

    boolean isSampled();

    String getTag();
}
