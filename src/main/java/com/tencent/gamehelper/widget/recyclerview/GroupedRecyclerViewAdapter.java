package com.tencent.gamehelper.widget.recyclerview;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter for a list of groups: each group may have a header row, then its child
 * rows, then a footer row. Subclasses give the group structure and create and bind each kind of
 * row; the flat adapter positions are mapped to (group, child) here. View types default to
 * TYPE_HEADER, TYPE_FOOTER and TYPE_CHILD and may be overridden per group or child.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = -0x1001;
    public static final int TYPE_FOOTER = -0x1002;
    public static final int TYPE_CHILD = -0x1003;

    private static final int KIND_HEADER = 1;
    private static final int KIND_FOOTER = 2;
    private static final int KIND_CHILD = 3;

    protected Context mContext;
    /**
     * Which kind of row each view type handed out by getItemViewType stands for.
     */
    private final SparseIntArray mKindOfType = new SparseIntArray();

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    public int getHeaderViewType(int groupPosition) {
        return TYPE_HEADER;
    }

    public int getFooterViewType(int groupPosition) {
        return TYPE_FOOTER;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /**
     * Number of rows of one group, header and footer included.
     */
    public int countGroupItem(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return 0;
        }
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int i = 0; i < groups; i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    /**
     * Group of a flat adapter position, or -1 when out of range.
     */
    public int getGroupPositionForPosition(int position) {
        int groups = getGroupCount();
        int start = 0;
        for (int i = 0; i < groups; i++) {
            int count = countGroupItem(i);
            if (position < start + count) {
                return i;
            }
            start += count;
        }
        return -1;
    }

    /**
     * Flat adapter position of the first row (header or first child) of a group.
     */
    public int getPositionForGroupHeader(int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition && i < getGroupCount(); i++) {
            position += countGroupItem(i);
        }
        return position;
    }

    /**
     * Child index within its group of a flat adapter position, or -1 when the position is a header
     * or footer.
     */
    public int getChildPositionForPosition(int groupPosition, int position) {
        int offset = position - getPositionForGroupHeader(groupPosition);
        if (hasHeader(groupPosition)) {
            offset--;
        }
        if (offset < 0 || offset >= getChildrenCount(groupPosition)) {
            return -1;
        }
        return offset;
    }

    private int kindOf(int position) {
        int group = getGroupPositionForPosition(position);
        if (group < 0) {
            return KIND_CHILD;
        }
        int offset = position - getPositionForGroupHeader(group);
        if (hasHeader(group) && offset == 0) {
            return KIND_HEADER;
        }
        if (hasFooter(group) && offset == countGroupItem(group) - 1) {
            return KIND_FOOTER;
        }
        return KIND_CHILD;
    }

    public boolean isHeader(int position) {
        return kindOf(position) == KIND_HEADER;
    }

    public boolean isFooter(int position) {
        return kindOf(position) == KIND_FOOTER;
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupPositionForPosition(position);
        int kind = kindOf(position);
        int type;
        if (kind == KIND_HEADER) {
            type = getHeaderViewType(group);
        } else if (kind == KIND_FOOTER) {
            type = getFooterViewType(group);
        } else {
            type = getChildViewType(group, getChildPositionForPosition(group, position));
        }
        mKindOfType.put(type, kind);
        return type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int kind = mKindOfType.get(viewType, KIND_CHILD);
        if (kind == KIND_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        }
        if (kind == KIND_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int group = getGroupPositionForPosition(position);
        if (group < 0) {
            return;
        }
        int kind = kindOf(position);
        if (kind == KIND_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (kind == KIND_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position));
        }
    }

    /**
     * Redraws every row.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows of one group.
     */
    public void notifyGroupChanged(int groupPosition) {
        int count = countGroupItem(groupPosition);
        if (count > 0) {
            notifyItemRangeChanged(getPositionForGroupHeader(groupPosition), count);
        }
    }
}
