// Stand-in for the unserved BaseRecyclerViewAdapterHelper 2.x (com.chad.library), obfuscated copy com.chad.library.a.a: only the members this app calls.
package com.chad.library.a.a;

import android.view.View;

/** A second obfuscated name of BaseViewHolder. */
public class e_2 extends e {
    public e_2(View view) {
        super(view);
    }
}
