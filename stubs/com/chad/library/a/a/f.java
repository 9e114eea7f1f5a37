// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;

import java.util.List;

/** MultipleItemRvAdapter under its obfuscated name (register providers with mProviderDelegate.b). */
public abstract class f<T, V extends BaseViewHolder> extends MultipleItemRvAdapter<T, V> {
    public f(List<T> data) {
        super(data);
    }
}
