package com.tencent.base.ui;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Row holder of ListAdapterEx under its short name (older lists extend this one); the same as
 * ItemViewHolder.
 */
public abstract class a extends ItemViewHolder {

    public a() {
        super();
    }

    public a(ViewGroup parent) {
        super(parent);
    }

    public a(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
