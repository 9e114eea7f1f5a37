/*
 * Describes one change to the capture list: the full list, the kind of action (add, remove,
 * update, rebuild or destroy) and an optional position.
 */
package com.tencent.raftkit.traffic.model;

import java.util.List;

public class HttpCaptureListing {
    public static final int ADD = 1, REMOVE = 2, UPDATE = 3, REBUILD = 4, DESTROY = 5;

    public List<HttpCaptureListItem> list;
    public int action;
    public int position;

    public HttpCaptureListing(List<HttpCaptureListItem> list, int action) {
        // Position -1 marks an action that is not tied to one item.
        this(list, action, -1);
    }

    public HttpCaptureListing(List<HttpCaptureListItem> list, int action, int position) {
        this.list = list;
        this.action = action;
        this.position = position;
    }
}
