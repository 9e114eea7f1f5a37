/*
 * List adapter that passes its click listener to each page item as that item is fetched, so the
 * item carries the adapter's current listener.
 */
package com.tencent.dslist;

public class ClickableItemAdapter extends ModelItemAdapter {
    protected PageItem.ItemClickListener listener;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public PageItem getItemAt(int position) {
        // Null positions come back null and get no listener.
        PageItem pageItem = (PageItem) super.getItem(position);
        if (pageItem != null) {
            pageItem.setListener(listener);
        }
        return pageItem;
    }

}
