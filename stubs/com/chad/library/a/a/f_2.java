// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/** A second obfuscated name of MultipleItemRvAdapter. */
public abstract class f_2<T, V extends BaseViewHolder> extends f<T, V> {
    public f_2(List<T> data) {
        super(data);
    }
}
