/*
 * Event payload holding a single JSON string exactly as given.
 */
package com.tencent.gamehelper.eventbus;

public class JsPostEvent {
    public JsPostEvent(String json) {
        this.json = json;
    }
    public String json;
}
