package com.tencent.gamehelper.widget.adapter;

import android.content.Context;

import com.tencent.gamehelper.widget.recyclerview.GroupedRecyclerViewAdapter;

/**
 * Adapter for sections of a list (group header, children, footer); see
 * GroupedRecyclerViewAdapter.
 */
public abstract class BaseExpandableAdapter extends GroupedRecyclerViewAdapter {

    public BaseExpandableAdapter(Context context) {
        super(context);
    }
}
