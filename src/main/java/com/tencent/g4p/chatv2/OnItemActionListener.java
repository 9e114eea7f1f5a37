/*
 * Reports a list item's selection, or a long click with its view, by position.
 */
package com.tencent.g4p.chatv2;

import android.view.View;

interface OnItemActionListener {

    void onItemSelected(int position);

    boolean onItemLongClick(int position, View view);
}
