/*
 * Shared contract for header child views that fill themselves from a CommonHeaderItem, so a parent
 * can update them all in one loop.
 */
package com.tencent.gamehelper.view.commonheader;

import android.content.Context;

import com.tencent.gamehelper.entity.CommonHeaderItem;

public interface IUpdateListener {
    void updateView(Context context, CommonHeaderItem item);
}
