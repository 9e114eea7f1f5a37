// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a.i;

import com.chad.library.a.a.e;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * BaseItemProvider under its obfuscated name. Its holders are e, so that raw subclasses may
 * override convert(e, Object, int) and onClick(e, Object, int); raw subclasses that override
 * convert(BaseViewHolder, Object, int) instead replace the bridge of the same signature.
 */
public abstract class a<T, V extends e> extends BaseItemProvider<T, V> {

    @Override
    public void convert(V helper, T data, int position) {
    }

    @Override
    public void onClick(V helper, T data, int position) {
    }

    @Override
    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
