// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/** BaseViewHolder under its obfuscated name. */
public class e extends BaseViewHolder {
    public e(View view) {
        super(view);
    }
}
