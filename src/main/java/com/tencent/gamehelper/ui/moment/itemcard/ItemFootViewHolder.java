/*
 * Keeps nothing: the constructor ignores the view it is given.
 */
package com.tencent.gamehelper.ui.moment.itemcard;

import android.view.View;

public class ItemFootViewHolder {

    public ItemFootViewHolder(View view) {

    }

}
