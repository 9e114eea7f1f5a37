/*
 * Click callback that identifies the chosen item only by an integer ID.
 */
package com.tencent.gamehelper.utils.interfaces;

public interface OnItemClickListener {
    void onItemClick(int itemID);
}
