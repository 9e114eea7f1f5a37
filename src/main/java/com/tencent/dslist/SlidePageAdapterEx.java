/*
 * Pager adapter for list items that can loop and that reuses page views. In infinite mode the page
 * count is the largest multiple of the item count that fits in an int, and getRealPosition maps a
 * pager position back to an item. Each page view carries three tags: its ViewHolder as the page
 * object, the item's view type, and the pager position. destroyItem removes a view and queues it
 * under its view type, and instantiateItem takes a view of the item's type from that queue before
 * building a holder.
 */
package com.tencent.dslist;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.res.R;

import java.util.List;
import java.util.Queue;

public class SlidePageAdapterEx<T extends ListItem> extends PagerAdapter {
    private static final int pageViewTagKey = R.id._slide_page_view_holder_tag_;
    private static final int itemViewTypeTagKey = R.id._item_view_type_tag_;
    private static final int itemPositionTagKey = R.id._item_position_tag_;

    private Context context;
    private List<T> items;
    /**
     * One queue per view type, indexed by type; views of types outside its range are neither
     * reused nor kept.
     */
    private List<Queue<View>> recycledViews;

    private boolean infinite;

    private T getItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        int count;
        if (!infinite) {
            count = getItemCount();
        } else {
            int size = getItemCount();
            // Rounding down to a multiple keeps every cycle whole. Example: with 3 items the count
            // is 715827882 * 3 = 2147483646, so the last position, 2147483645, maps to item 2.
            count = size <= 0 ? 0 : (Integer.MAX_VALUE / size) * size;
        }
        return count;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getRealPosition(int position) {
        int itemCount = getItemCount();
        // 无项：-1，有项：取模
        return itemCount <= 0 ? -1 : position % itemCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object != null && view != null && object.equals(view.getTag(pageViewTagKey));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final int realPosition = getRealPosition(position);
        T item = getItemAt(realPosition);
        // An empty list or a bad position yields no page.
        if (item == null) {
            return null;
        }

        final View convertView = obtainRecycledView(item);
        final ViewHolder holder = ViewHolder.get(context, convertView, container
                , item.getLayoutResId(), position, pageViewTagKey);
        // If no holder is made, the reused view goes back into its queue.
        if (holder == null) {
            recycleView(convertView);
            return null;
        }

        item.bindView(holder, realPosition, getItemCount(), convertView != null);
        final View view = holder.getConvertView();
        // recycleView later reads this type tag to queue the view; without it the view would not
        // be reused.
        view.setTag(itemViewTypeTagKey, item.getViewType());
        view.setTag(itemPositionTagKey, position);

        container.addView(view);
        return holder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // getChildCount is read again on each pass, and the loop stops at the first match.
        for (int i = 0; i < container.getChildCount(); i++) {
            final View child = container.getChildAt(i);
            if (isViewFromObject(child, object)) {
                container.removeView(child);
                // The detached view goes back into its type's queue for a later instantiateItem.
                recycleView(child);
                break;
            }
        }
    }

    private View obtainRecycledView(T item) {
        View view = null;
        if (item != null) {
            int type = item.getViewType();
            if (isValidViewType(type)) {
                // poll returns null on an empty queue, so ViewHolder.get then gets no view to
                // reuse.
                view = recycledViews.get(type).poll();
            }
        }
        return view;
    }

    private void recycleView(View convertView) {
        if (convertView == null) {
            return;
        }
        Object object = convertView.getTag(itemViewTypeTagKey);
        // Views without an Integer type tag are dropped rather than queued.
        if (object instanceof Integer) {
            int type = (int) object;
            if (isValidViewType(type)) {
                recycledViews.get(type).offer(convertView);
            }
        }
    }

    private boolean isValidViewType(int type) {
        return type >= 0 && type < recycledViews.size();
    }
}
