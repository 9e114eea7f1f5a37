// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** BaseMultiItemQuickAdapter under its obfuscated name. */
public abstract class a<T, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    public a(List<T> data) {
        super(data);
    }
}
