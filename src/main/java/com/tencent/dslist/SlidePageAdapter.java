/*
 * Pager adapter that cycles through a list of page items. With more than one item it reports
 * Integer.MAX_VALUE pages and maps each pager position to an item by modulo. Each page object is a
 * ViewHolder whose view is tagged with that holder, which is how isViewFromObject and destroyItem
 * find the view.
 */
package com.tencent.dslist;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.res.R;

import java.util.List;

public class SlidePageAdapter extends PagerAdapter {
    protected Context context;
    protected List<PageItem> items;


    public PageItem getItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        int count = getItemCount();
        // One item or none gives a finite count, so a single page is not repeated.
        return count > 1 ? Integer.MAX_VALUE : count;
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // A view belongs to a page object when its slide-page tag holds that holder.
        return arg1 != null && arg0 != null && arg1.equals(arg0.getTag(R.id._slide_page_view_holder_tag_));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder viewHolder = null;
        // Example: with 3 items, pager position 7 shows item 1.
        PageItem item = getItem(position % getItemCount());
        if (item != null) {
            // convertView is null, so no earlier view is passed in for reuse.
            viewHolder = ViewHolder.get(context, null, container
                    , item.getLayoutResId(), position, R.id._slide_page_view_holder_tag_);
            container.addView(viewHolder.getConvertView());
            // The item sees its wrapped index from 0 to size-1 and the real item count, not the
            // pager position.
            item.bindView(viewHolder, position % getItemCount(), getItemCount(), false);
        }
        return viewHolder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the first child matching the page object is removed.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = container.getChildAt(i);
            if (isViewFromObject(child, object)) {
                container.removeView(child);
                break;
            }
        }
    }

}
