/*
 * Flattens sections into one adapter list where each section contributes a header row followed by
 * its items, for a pinned-header list view. Subclasses supply section and item counts, views and
 * type hints through the abstract methods. The final overrides map each flat position to a section
 * and an index within it, then dispatch to those methods. Counts and position mappings are
 * memoized in sparse arrays and two int fields, all cleared by notifyDataSetChanged and
 * notifyDataSetInvalidated, so subclasses must call one of these after their data changes. With
 * zero sections the list falls back to getNotPinnedItemCount.
 */
package com.tencent.gamehelper.ui.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.view.PinnedHeaderListView;

public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedSectionedHeaderAdapter {
    public static class LoadItem {
        public static final int EMPTY_LOAD_ITEM = -1;
        public int item_id; //item_id=-1,为空item
    }

    /**
     * Header and item type constants are both 0; getItemViewType shifts headers, load rows and
     * bottom rows past the item types so the final ids do not collide.
     */
    private static int HEADER_VIEW_TYPE = 0;
    public static int ITEM_VIEW_TYPE = 0;
    public static int LOAD_VIEW_TYPE = 2;
    public static int BOTTOM_VIEW_TYPE = 3;


    /**
     * Matches the default getViewTypeCount: one item, one header, one load and one bottom type.
     */
    public static int TYPE_COUNT = 4;
    /**
     * Flat position to section index, flat position to index within its section, and section to
     * item count; -1 serves as the cache-miss value.
     */
    private SparseIntArray mSectionCache = new SparseIntArray();
    private SparseIntArray mSectionPositionCache = new SparseIntArray();
    private SparseIntArray mSectionCountCache = new SparseIntArray();
    /**
     * Cached totals, -1 until first computed.
     */
    private int mCount = -1;
    private int mSectionCount = -1;

    /**
     * Asks the subclass once per section and reuses the answer until the next notify call.
     */
    private int internalGetCountForSection(int section) {
        int count = mSectionCountCache.get(section, -1);
        if (count != -1) {
            return count;
        }

        count = getCountForSection(section);
        mSectionCountCache.put(section, count);
        return count;
    }

    private int internalGetSectionCount() {
        if (mSectionCount >= 0) {
            return mSectionCount;
        }

        mSectionCount = getSectionCount();
        return mSectionCount;
    }

    @Override
    public final int getCount() {
        //取出分组头数和item数
        int sectionCount = internalGetSectionCount();
        // With no sections the count comes straight from getNotPinnedItemCount and is not cached.
        if (sectionCount == 0) {
            return getNotPinnedItemCount();
        }
        if (mCount >= 0) {
            return mCount;
        }

        // Each section adds one header row plus its items: sections of 2 and 3 items give 3 + 4 =
        // 7 rows.
        int count = 0;
        for (int section = 0; section < internalGetSectionCount(); section++) {
            count += internalGetCountForSection(section) + 1;
        }

        mCount = count;
        return mCount;
    }


    @Override
    public final Object getItem(int position) {
        return getItem(getSectionForPosition(position), getPositionInSectionForPosition(position), position);
    }


    @Override
    public final long getItemId(int position) {
        return getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final int getItemViewType(int position) {
        // With the default counts, headers map to 1 + 0 = 1, load rows to 1 + 0 + 1 = 2, bottom
        // rows to 1 + 0 + 1 + 1 = 3, and ordinary rows to the subclass item type, 0 by default;
        // all must stay below getViewTypeCount.
        if (isSectionHeader(position)) {
            return getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position));
        }
        // getTypeForItems receives the flat position as its third argument and marks load or
        // bottom rows by returning LOAD_VIEW_TYPE or BOTTOM_VIEW_TYPE.
        int viewType = getTypeForItems(getSectionForPosition(position), getPositionInSectionForPosition(position), position);
        if (viewType == LOAD_VIEW_TYPE) {
            return getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position)) + getLoadViewTypeCount();
        } else if (viewType == BOTTOM_VIEW_TYPE) {
            return getItemViewTypeCount() + getSectionHeaderViewType(getSectionForPosition(position)) + getLoadViewTypeCount() + getBottomViewTypeCount();
        }
        return getItemViewType(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    /**
     * Walks the sections, tracking each one's start row and the row after its last item, and
     * subtracts the header: with sections of 2 and 3 items, position 4 falls in [3, 7) and gives 4
     * - 3 - 1 = 0. A header row yields -1, as does a position past the end.
     */
    public int getPositionInSectionForPosition(int position) {
        int positionInSecondTry = mSectionPositionCache.get(position, -1);
        if (positionInSecondTry != -1) {
            return positionInSecondTry;
        }
        int section = 0;
        for (int firstSectionPosition = 0, sectionStart = 0; section < internalGetSectionCount();
             section++, sectionStart = firstSectionPosition) {
            firstSectionPosition = sectionStart + internalGetCountForSection(section) + 1;

            if (position >= sectionStart && position < firstSectionPosition) {
                int position1 = position - sectionStart - 1;
                mSectionPositionCache.put(position, position1);
                return position1;
            }
        }

        return -1;
    }

    /**
     * Same walk as getPositionInSectionForPosition but returns the section; a header belongs to
     * the section it opens, and a position past the last section gives -1.
     */
    @Override
    public final int getSectionForPosition(int position) {
        int s = mSectionCache.get(position, -1);
        if (s != -1) {
            return s;
        }
        int section = 0;
        for (int firstSectionPosition = 0, sectionStart = 0; section < internalGetSectionCount();
             section++, sectionStart = firstSectionPosition) {
            firstSectionPosition = sectionStart + internalGetCountForSection(section) + 1;
            if (position >= sectionStart && position < firstSectionPosition) {
                mSectionCache.put(position, section);
                return section;
            }
        }

        return -1;
    }

    @Override
    public int getSectionHeaderViewType(int section) {
        return HEADER_VIEW_TYPE;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isSectionHeader(position)) {
            return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
        }

        return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position),
                position, convertView, parent);
    }

    /**
     * Each reserved kind takes its count of type ids; the offsets in getItemViewType assume this
     * same sum.
     */
    @Override
    public final int getViewTypeCount() {
        return getItemViewTypeCount() + getSectionHeaderViewTypeCount() +getLoadViewTypeCount() + getBottomViewTypeCount();
    }

    @Override
    public final boolean isSectionHeader(int position) {
        // Walks header positions in order and stops once they pass the given position, so the cost
        // grows with the section index; this result is not cached.
        for (int section = 0, firstPosition = 0; section < internalGetSectionCount(); section++) {
            if (position == firstPosition) {
                return true;
            } else if (position < firstPosition) {
                return false;
            }

            firstPosition += internalGetCountForSection(section) + 1;
        }

        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every cache is reset before the base class notifies observers, so later queries
        // recompute from the subclass data.
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    public abstract Object getItem(int section, int position, int convertPosition);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract int getNotPinnedItemCount();

    public abstract View getItemView(int section, int position, int convertSectionPosition, View convertView, ViewGroup parent);

    @Override
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Each default gives one type per kind; overriding a count shifts the ids returned for
     * headers, load rows and bottom rows.
     */
    public int getItemViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int section, int position) {
        return ITEM_VIEW_TYPE;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    public int getLoadViewTypeCount() {
        return 1;
    }

    public int getBottomViewTypeCount() {
        return 1;
    }

    public abstract int getTypeForItems(int section, int position, int sectionCount);
}
