/*
 * Turns a list of top-level groups into a flat tab list in which at most one group is expanded,
 * with its children inserted right after it. The expanded group's index and its child count are
 * all that is needed to map flat positions to group and child indices, so any insertion or removal
 * must update both. For groups A, B, C with B expanded to two children, the flat list is A, B, b0,
 * b1, C. Flat position 4 maps to group 2, and flat position 3 maps to group 1, child 1. Both tab
 * clicks and the fragment's scroll listener go through updateSelectedPosition.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.ui.asset.listener.OnItemClickListener;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

public class GameDepotGunTabAdapter extends RecyclerView.Adapter {

    private static final String TAG = "GameDepotGunTabAdapter";
    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Flat index of the expanded header, or -1 when no group is expanded. Groups at or before it
     * keep the same index they have in the unexpanded list.
     */
    private int mExpandGroupPosition = -1;
    // 扩张的大小
    private int mExpandGroupSize = 0;
    /**
     * Flat position of the highlighted child row, or -1 when no row is highlighted.
     */
    private int mSelectedPosition = -1;
    private Context mContext;
    /**
     * The adapter's own copy of the groups with the expanded children spliced in, so the caller's
     * list is never modified.
     */
    private List<WindowGroupBean> mDataList = new ArrayList<>();

    private OnItemClickListener mItemClickListener;

    public GameDepotGunTabAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<WindowGroupBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        mExpandGroupPosition = -1;
        mExpandGroupSize = 0;
        mSelectedPosition = -1;
        // The expansion state is reset first, so expand treats group 0 as new and opens it with
        // its first child highlighted. With an empty list, expand logs an error and nothing is
        // highlighted.
        updateSelectedPosition(0, 0);
    }

    // 展开某项
    private void expand(int groupPosition) {
        if (groupPosition == mExpandGroupPosition) {
            // The group is already expanded, so only updateSelectedPosition may move the
            // highlight.
            return;
        }
        if (mExpandGroupPosition != -1) {
            // 先将上次展开的项删除
            List<WindowGroupBean> childList = mDataList.get(mExpandGroupPosition).groupList;
            if (childList != null && !childList.isEmpty()) {
                // Children are removed before the bounds check, so groupPosition is checked
                // against, and used as an index into, the list of groups alone.
                mDataList.removeAll(childList);
            }
        }
        if (groupPosition < 0 || groupPosition >= mDataList.size()) {
            TLog.e(TAG, "expand error groupPosition:" + groupPosition);
            return;
        }
        mExpandGroupPosition = groupPosition;
        List<WindowGroupBean> childList = mDataList.get(groupPosition).groupList;
        if (childList != null && !childList.isEmpty()) {
            // 再将当前展开添加
            mDataList.addAll(groupPosition + 1, childList);
            // 更新展开大小
            mExpandGroupSize = childList.size();
            // 更新选中项
            mSelectedPosition = mExpandGroupPosition + 1;
        } else {
            // 更新展开大小
            mExpandGroupSize = 0;
            // 更新选中项
            mSelectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    // 更新选中项并展开
    public void updateSelectedPosition(int groupPosition, int childPosition) {
        expand(groupPosition);
        // The expanded header sits just before its children, so the flat position is group + child
        // + 1; group 1, child 1 gives 3. A group without children keeps -1, and nothing is
        // highlighted.
        if (mSelectedPosition != -1 && mSelectedPosition != (groupPosition + childPosition + 1)) {
            mSelectedPosition = groupPosition + childPosition + 1;
            notifyDataSetChanged();
        }
        TLog.debug(TAG, "updateSelectedPosition groupPosition: %d, childPositionInGroup:%d, mSelectedPosition:%d",
                groupPosition, childPosition, mSelectedPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return isGroup(position) ? TYPE_HEAD : TYPE_ITEM;
    }

    private boolean isGroup(int position) {
        // 在展开组之前的一级标签
        if (mExpandGroupPosition == -1 || position <= mExpandGroupPosition) {
            return true;
        }
        // 在展开组之后的一级标签
        if (position > (mExpandGroupPosition + mExpandGroupSize)) {
            return true;
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(ResourceIds.layout.game_depot_gun_tab_header_layout, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(ResourceIds.layout.game_depot_gun_tab_item_layout, parent, false);
            holder = new ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            WindowGroupBean bean = mDataList.get(position);
            final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.title.setText(bean.tabName);
            if (position == mExpandGroupPosition) {
                headerHolder.title.setTextColor(mContext.getResources().getColor(ResourceIds.color.Black_A85));
                headerHolder.image.setImageResource(ResourceIds.drawable.icon_calendar_card_item_open);
            } else {
                headerHolder.title.setTextColor(mContext.getResources().getColor(ResourceIds.color.Black_A65));
                headerHolder.image.setImageResource(ResourceIds.drawable.cg_icon_entry_light);
            }
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int groupPosition = getGroupPosition(position);
                    updateSelectedPosition(groupPosition, 0);
                    // Once the group is expanded, groupPosition + 1 is the flat position of its
                    // first child, so the listener resolves this click to child 0. A group without
                    // children has no child to report, so the listener is not called.
                    if (mItemClickListener != null && mExpandGroupSize > 0) {
                        mItemClickListener.onItemClick(groupPosition + 1);
                    }
                }
            });

        } else {
            final WindowGroupBean bean = mDataList.get(position);
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.title.setText(bean.tabName);
            if (position == mSelectedPosition) {
                itemHolder.title.setTextAppearance(mContext, ResourceIds.style.T14B);
                itemHolder.title.setTextColor(mContext.getResources().getColor(ResourceIds.color.Black_A85));
                itemHolder.itemView.setBackgroundColor(mContext.getResources().getColor(ResourceIds.color.Black_A4));
            } else {
                itemHolder.title.setTextAppearance(mContext, ResourceIds.style.T12R);
                itemHolder.title.setTextColor(mContext.getResources().getColor(ResourceIds.color.Black_A65));
                itemHolder.itemView.setBackgroundColor(mContext.getResources().getColor(ResourceIds.color.transparent));
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the flat position, which the fragment splits the same
                    // way.
                    int groupPosition = getGroupPosition(position);
                    int childPositionInGroup = getChildPositionInGroup(position);
                    updateSelectedPosition(groupPosition, childPositionInGroup);
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public int getGroupPosition(int position) {
        // 展开组之后的一级标签
        if (mExpandGroupPosition != -1 && position > mExpandGroupPosition) {
            if (position > (mExpandGroupPosition + mExpandGroupSize)) {
                // 真正的组位置
                position = position - mExpandGroupSize;
            } else {
                position = mExpandGroupPosition;
            }
        }
        return position;
    }

    // 获取在组内的二级标签位置
    public int getChildPositionInGroup(int position) {
        int groupPosition = getGroupPosition(position);
        // This is only meaningful for child rows: flat position 3 above gives 3 - 1 - 1 = 1. A
        // header at or before the expanded group gives -1.
        return position - groupPosition - 1;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public ImageView image;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ResourceIds.id.title);
            image = itemView.findViewById(ResourceIds.id.image);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ResourceIds.id.title);
        }
    }
}
