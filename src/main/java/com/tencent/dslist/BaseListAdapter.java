package com.tencent.dslist;

import android.content.Context;

import java.util.List;

/**
 * Single-layout list adapter over a list of T. Subclasses fill each row in
 * convert(holder, item, position, dataSize, hasConvertView).
 */
public abstract class BaseListAdapter<T> extends ItemAdapter<T> {

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public BaseListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }
}
