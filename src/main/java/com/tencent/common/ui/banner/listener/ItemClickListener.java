/*
 * Callback that receives the position of a clicked item.
 */
package com.tencent.common.ui.banner.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
