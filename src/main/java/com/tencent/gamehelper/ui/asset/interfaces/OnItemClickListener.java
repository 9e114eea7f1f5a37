/*
 * Callback that receives the index of a clicked item.
 */
package com.tencent.gamehelper.ui.asset.interfaces;

public interface OnItemClickListener {
    public void onItemClick(int position);
}
