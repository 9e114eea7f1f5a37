// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a;

import android.view.View;

/** com.chad.library.adapter.base.BaseViewHolder as seen from the obfuscated package. */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
