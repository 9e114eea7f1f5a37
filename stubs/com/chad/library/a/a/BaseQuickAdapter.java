// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a;

import java.util.List;

/** com.chad.library.adapter.base.BaseQuickAdapter as seen from the obfuscated package. */
public abstract class BaseQuickAdapter<T, K extends com.chad.library.adapter.base.BaseViewHolder>
        extends com.chad.library.adapter.base.BaseQuickAdapter<T, K> {

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public BaseQuickAdapter(List<T> data) {
        super(data);
    }

    public BaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }
}
