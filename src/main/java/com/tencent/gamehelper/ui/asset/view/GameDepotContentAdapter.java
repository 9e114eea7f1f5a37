/*
 * Flattens a list of item groups into one RecyclerView list. It holds one parent header row, then
 * for each group a header row followed by that group's item rows. mGroupPositionMap records each
 * group's header position and is rebuilt whenever the data or sort changes. getItemViewType,
 * getGroupPosition and getChildPositionInGroup all read this map to turn an adapter position back
 * into a group and an item. A parent group list can be set, and changeParentGroup picks one of its
 * entries whose child groups become the shown data. In edit mode, taps on items select or unselect
 * them through the shared ShowWindowManager, which also decides the selection limit.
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
import com.tencent.gamehelper.ui.asset.GameAssetUtil;
import com.tencent.gamehelper.ui.asset.ShowWindowManager;
import com.tencent.gamehelper.ui.asset.model.SortType;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏装备库
 */
public class GameDepotContentAdapter extends RecyclerView.Adapter {
    private static final String TAG = "GameDepotContentAdapter";

    // View type
    private static final int TYPE_HEAD = 1;             // 列表子项头部
    private static final int TYPE_ITEM = 2;             // 列表子项（一般展示样式）
    private static final int TYPE_PARENT_HEAD = 3;      // parent头部

    // 展示数据相关
    private List<WindowGroupBean> mParentGroupList = new ArrayList<>();
    /**
     * Stays -1 until a valid parent group is chosen; while it is -1, the parent header row binds
     * an empty title.
     */
    private int mParentGroupPosition = -1;              // parent group position
    /**
     * Stays 0 until setParentGroupData sets it to 1, so before then there is no parent header row
     * and header positions start at 0.
     */
    private int mParentHeadCount = 0;                   // parent head count(parent head size)
    private List<WindowGroupBean> mDataList = new ArrayList<>();
    /**
     * Example with group counts [2, 3] and one parent head: group 0's header is at 1 with items at
     * 2 to 3, and group 1's header is at 1 + 1 + 2 = 4 with items at 5 to 7.
     */
    private Map<Integer, Integer> mGroupPositionMap = new HashMap<>();  // mapKey: groupPosition, mapValue: groupPosition in list
    /**
     * Compared with SortType ordinals in sortData; any value other than the QUALITY ordinal sorts
     * by time.
     */
    private int mSortType = 0;

    private Context mContext;
    private ShowWindowManager mShowWindowManager;
    private boolean isEditMode;

    /**
     * The edit mode is read from the manager only here; later changes must come through
     * setEditMode.
     */
    public GameDepotContentAdapter(Context context, ShowWindowManager showWindowManager) {
        this.mContext = context;
        mShowWindowManager = showWindowManager;
        if (mShowWindowManager != null) {
            isEditMode = mShowWindowManager.isEditMode();
        }
    }

    public void setParentGroupData(List<WindowGroupBean> groupList) {
        mParentGroupList.clear();
        if (groupList != null && !groupList.isEmpty()) {
            mParentGroupList.addAll(groupList);
        }
        // The chosen position is cleared here so changeParentGroup always reloads.
        mParentHeadCount = 1;
        mParentGroupPosition = -1;
        changeParentGroup(0);
    }

    // 变更父类group下标
    public void changeParentGroup(int position) {
        // Re-choosing the current position is ignored, and an out-of-range position only logs, so
        // the shown data stays unchanged.
        if (mParentGroupPosition == position) {
            return;
        }

        if (position >= 0 && position < mParentGroupList.size()) {
            mParentGroupPosition = position;
            setData(mParentGroupList.get(position).groupList);
            return;
        }

        TLog.e(TAG, "changeParentGroup error position:" + position);
    }

    /**
     * The incoming list is sorted before it is copied, and the header map is rebuilt afterwards so
     * header positions follow the new order.
     */
    public void setData(List<WindowGroupBean> groupList) {
        mDataList.clear();
        if (groupList != null && !groupList.isEmpty()) {
            sortData(mSortType, groupList);
            mDataList.addAll(groupList);
        }
        fillGroupPositionMap();
        notifyDataSetChanged();
    }

    /**
     * Header position of group i = i earlier headers + the counts of earlier groups +
     * mParentHeadCount. It uses count, not itemList size, so getChildData is only correct when the
     * two agree.
     */
    private void fillGroupPositionMap() {
        mGroupPositionMap.clear();
        int totalIndexOffset = 0;
        for (int i = 0; i < mDataList.size(); i++) {
            if (i != 0) {
                totalIndexOffset += mDataList.get(i - 1).count;
            }
            mGroupPositionMap.put(i, i + totalIndexOffset + mParentHeadCount);
        }
    }

    public void setEditMode(boolean isEdit) {
        isEditMode = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Re-sorts the groups already shown and rebuilds the header positions; setting the current
     * type again does nothing.
     */
    public void setSortType(int sortType) {
        if (mSortType == sortType) {
            return;
        }
        mSortType = sortType;
        sortData(sortType, mDataList);
        fillGroupPositionMap();
        notifyDataSetChanged();
    }

    private void sortData(int sortType, List<WindowGroupBean> groupList) {
        if (sortType == SortType.QUALITY.ordinal()) {
            GameAssetUtil.sortGroupByQuality(groupList);
        } else {
            // 默认按照new来排序
            GameAssetUtil.sortGroupByTime(groupList);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mParentHeadCount) {
            return TYPE_PARENT_HEAD;
        }

        // containsValue scans every header position, so this check grows with the number of
        // groups.
        return mGroupPositionMap.containsValue(position) ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Parent and group headers share one header layout and holder type.
        if (type == TYPE_HEAD || type == TYPE_PARENT_HEAD) {
            View view = inflater.inflate(ResourceIds.layout.game_depot_content_header_layout, viewGroup, false);
            viewHolder = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(ResourceIds.layout.asset_show_window_normal_item, viewGroup, false);
            viewHolder = new ItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_PARENT_HEAD) {
            // Covers the parent header shown before a valid parent group has been chosen.
            if (mParentGroupPosition < 0 || mParentGroupPosition >= mParentGroupList.size()) {
                ((HeaderViewHolder) viewHolder).title.setText("");
                return;
            }
            WindowGroupBean group = mParentGroupList.get(mParentGroupPosition);
            HeaderViewHolder headHolder = (HeaderViewHolder) viewHolder;
            // The parent header shows the tab name together with the summed counts of all its
            // child groups.
            String groupDesc = String.format(mContext.getResources().getString(ResourceIds.string.asset_depot_item_count_desc), group.tabName, getParentGroupTotalItemSize(group));
            headHolder.title.setText(groupDesc);
        } else if (viewType == TYPE_HEAD) {
            int groupPosition = getGroupPosition(position);
            WindowGroupBean group = getGroupData(groupPosition);
            HeaderViewHolder headHolder = (HeaderViewHolder) viewHolder;
            String groupDesc = String.format(mContext.getResources().getString(ResourceIds.string.asset_depot_item_count_desc), group.tabName, group.count);
            headHolder.title.setText(groupDesc);
        } else {
            final WindowItemBean item = getChildData(position);
            ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
            itemHolder.itemView.setBackgroundResource(GameAssetUtil.getDisplayWindowQualityBg(item.quality));
            // 加载图片
            ImageLoader.with(mContext).load(item.imageUrl).into(itemHolder.itemImg);
            itemHolder.itemName.setText(item.itemName);

            // Holders are reused, so each branch sets the alpha, selection icon and click listener
            // again rather than keeping what a previous item left.
            if (isEditMode) {
                itemHolder.selectImg.setVisibility(View.VISIBLE);
                final boolean isSelected = isItemSelected(item);
                // Once the limit is reached, unselected items are dimmed to 0.5 and lose their
                // click listener, while selected ones stay clickable so they can be unselected.
                boolean isReachLimit = isReachSelectedLimit();
                if (isSelected) {
                    itemHolder.selectImg.setImageResource(ResourceIds.drawable.cg_itemselect_on);
                    itemHolder.itemView.setAlpha(1f);
                } else {
                    itemHolder.selectImg.setImageResource(ResourceIds.drawable.cg_itemselect_off);
                    if (isReachLimit) {
                        // 不可点击item
                        itemHolder.itemView.setAlpha(0.5f);
                    } else {
                        itemHolder.itemView.setAlpha(1f);
                    }
                }
                if (isSelected || !isReachLimit) {
                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // isSelected is captured at bind time, so the tap toggles against the
                            // state shown when the row was last bound.
                            handleSelect(isSelected, item);
                        }
                    });
                } else {
                    itemHolder.itemView.setOnClickListener(null);
                }
            } else {
                itemHolder.itemView.setAlpha(1f);
                itemHolder.selectImg.setVisibility(View.GONE);
                itemHolder.itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * These helpers return false without a manager, so items show as unselected and not limited.
     */
    private boolean isItemSelected(WindowItemBean item) {
        if (mShowWindowManager == null) {
            TLog.e(TAG, "isItemSelected:mShowWindowManager == null ");
            return false;
        }

        return mShowWindowManager.isItemSelected(item);
    }

    private boolean isReachSelectedLimit() {
        if (mShowWindowManager == null) {
            TLog.e(TAG, "isReachSelectedLimit:mShowWindowManager == null ");
            return false;
        }

        return mShowWindowManager.isReachSelectedLimit();
    }

    private void handleSelect(boolean isSelected, WindowItemBean item) {
        if (mShowWindowManager == null) {
            TLog.e(TAG, "handleSelect:mShowWindowManager == null ");
            return;
        }

        if (isSelected) {
            mShowWindowManager.unSelectItem(item);
        } else {
            mShowWindowManager.selectItem(item);
        }
    }

    @Override
    public int getItemCount() {
        // Total rows = one per group header + the sum of the group counts + the parent head count;
        // for counts [2, 3] with one parent head that is 2 + 5 + 1 = 8.
        int groupItemSize = 0;
        for (WindowGroupBean group : mDataList) {
            groupItemSize += group.count;
        }
        return mDataList.size() + groupItemSize + mParentHeadCount;
    }

    private WindowGroupBean getGroupData(int groupPosition) {
        return mDataList.get(groupPosition);
    }

    private WindowItemBean getChildData(int position) {
        int groupPosition = getGroupPosition(position);
        int positionInGroup = getChildPositionInGroup(position, groupPosition);
        return getGroupData(groupPosition).itemList.get(positionInGroup);
    }

    /**
     * For positions inside the parent head this returns the position itself, not a group index.
     * Otherwise it finds the two consecutive headers the position lies between, and anything past
     * the last header belongs to the last group. With headers {0:1, 1:4}, position 3 gives 0 and
     * position 6 gives 1; with no groups it returns -1.
     */
    public int getGroupPosition(int position) {
        if (position < mParentHeadCount) {
            return position;
        }
        for (int i = 0; i < mGroupPositionMap.size() - 1; i++) {
            if (position >= mGroupPositionMap.get(i) && position < mGroupPositionMap.get(i + 1)) {
                return i;
            }
        }
        return mGroupPositionMap.size() - 1;
    }

    public int getGroupPositionInList(int groupPosition) {
        // Unboxing throws NullPointerException when groupPosition has no entry in the map.
        return mGroupPositionMap.get(groupPosition);
    }

    /**
     * @param position the absolutely position on RV, and the group head also occupied one position
     * @param groupPosition the group index in the data list
     * @return position in group
     */
    private int getChildPositionInGroup(int position, int groupPosition) {
        // Example: position 6 in group 1, whose header is at 4, gives 6 - 4 - 1 = 1, the second
        // item.
        return position - mGroupPositionMap.get(groupPosition) - 1;
    }

    /**
     * Treats both group headers and the parent head rows as headers.
     */
    public boolean isHeader(int position) {
        return mGroupPositionMap.containsValue(position) || position < mParentHeadCount;
    }

    public int getParentGroupPosition() {
        return mParentGroupPosition;
    }

    /**
     * Sums the counts of the child groups, and gives 0 when the parent has none.
     */
    private int getParentGroupTotalItemSize(WindowGroupBean parentGroup) {
        List<WindowGroupBean> list = parentGroup.groupList;
        if (list == null || list.isEmpty()) {
            return 0;
        }
        int sum = 0;
        for (WindowGroupBean group : list) {
            sum += group.count;
        }
        return sum;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            title = headerView.findViewById(ResourceIds.id.title);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView selectImg;
        private ImageView itemImg;
        private TextView itemName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            selectImg = itemView.findViewById(ResourceIds.id.select_img);
            itemImg = itemView.findViewById(ResourceIds.id.item_img);
            itemName = itemView.findViewById(ResourceIds.id.item_name);
        }
    }
}
