/*
 * Paged list adapter that the list view calls as a swipe refresh starts and after it finishes.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;

import com.tencent.gamehelper.view.pagerlistview.PageListAdapter;

public abstract class BaseNewMsgListAdapter<T> extends PageListAdapter<T> {
    public BaseNewMsgListAdapter(Context context) {
        super(context);
    }

    protected abstract void refreshDataStart();
    protected abstract void refreshDataFinished();
}
