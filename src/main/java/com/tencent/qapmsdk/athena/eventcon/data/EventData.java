/*
 * Abstract base for event data: each instance owns one JSONObject, which subclasses fill in
 * toJson.
 */
package com.tencent.qapmsdk.athena.eventcon.data;

import org.json.JSONObject;

/**
 * 事件信息基类，每一类事件都有相关的扩展信息
 */
public abstract class EventData
{

    JSONObject json = new JSONObject();

    public abstract JSONObject toJson();
}
