/*
 * Event payload whose public int num stays zero until a sender assigns it.
 */
package com.tencent.gamehelper.eventbus;

public class TopicMomentNumberResultEvent {
    public int num = 0;
}
