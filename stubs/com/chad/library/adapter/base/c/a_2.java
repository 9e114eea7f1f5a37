// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item provider under obfuscated names.
package com.chad.library.adapter.base.c;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * BaseItemProvider with obfuscated member names: a() is viewType, b() is layout,
 * a(holder, data, position) is convert, b(holder, data, position) is onClick, field a is the context.
 */
public abstract class a_2 extends BaseItemProvider<Object, BaseViewHolder> {
    public Context a;

    public abstract int a();

    public abstract int b();

    public abstract void a(BaseViewHolder holder, Object data, int position);

    public void b(BaseViewHolder holder, Object data, int position) {
    }

    @Override
    public int viewType() {
        return a();
    }

    @Override
    public int layout() {
        return b();
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        a = mContext;
        a(helper, data, position);
    }

    @Override
    public void onClick(BaseViewHolder helper, Object data, int position) {
        a = mContext;
        b(helper, data, position);
    }
}
