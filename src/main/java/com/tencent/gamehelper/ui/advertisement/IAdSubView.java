/*
 * Ad body hosted by a view: attach, release, and report its current ad and button id.
 */
package com.tencent.gamehelper.ui.advertisement;

import org.json.JSONObject;

public interface IAdSubView {

    void onAttachedToHost(IAdSubViewHost host);

    void release();

    JSONObject getCurrentObject();

    int getCurrentButtonIdInt();

}
