/*
 * Adapter whose items describe themselves: each item's view type and layout id come from the item,
 * and binding is passed to the item's own bindView.
 */
package com.tencent.dslist;

public class ModelItemAdapter<T extends ListItem> extends ItemAdapter {
    protected int viewTypeCount;

    protected ModelItemAdapter() {
        // No context and a zero default layout; each row's layout comes from getItemLayoutResId
        // below.
        super(null, 0);
    }

    @Override
    public void convert(ViewHolder holder, Object item, int position, int dataSize, boolean hasConvertView) {
        // Items arrive as Object from the raw superclass and are cast to T; a null item makes
        // bindItem throw.
        bindItem(holder, (T) item, position, dataSize, hasConvertView);
    }

    public void bindItem(ViewHolder holder, T item, int position, int dataSize, boolean hasConvertView) {
        item.bindView(holder, position, dataSize, hasConvertView);
    }

    @Override
    public int getViewTypeCount() {
        // Stays zero until a subclass sets it; each item's view type must be below this count.
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        T item = (T) getItem(position);
        // A missing item falls back to view type 0, and below to layout 0.
        return item == null ? 0 : item.getViewType();
    }

    @Override
    protected int getItemLayoutResId(int position) {
        T item = (T) getItem(position);
        return item == null ? 0 : item.getLayoutResId();
    }

}
