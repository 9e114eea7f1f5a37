/*
 * Callback that receives the adapter position of a clicked item.
 */
package com.tencent.gamehelper.ui.asset.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
