/*
 * Abstract base for paged list adapters that makes subclasses supply a data reload and a
 * load-finished hook.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;

import com.tencent.gamehelper.view.pagerlistview.PageListAdapter;

public abstract class BaseNewMsgAdapter<T> extends PageListAdapter<T> {
    public BaseNewMsgAdapter(Context context) {
        super(context);
    }

    protected abstract void reloadData();
    protected abstract void onLoadFinished();
}
