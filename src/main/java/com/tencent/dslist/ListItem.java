/*
 * An item that binds itself to a view holder and reports its layout and view type.
 */
package com.tencent.dslist;

public interface ListItem {
    void bindView(ViewHolder holder, int position, int dataSize, boolean hasConvertView);

    int getLayoutResId();
    int getViewType();

}
