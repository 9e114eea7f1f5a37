/*
 * Flattens a two-level inventory into one RecyclerView list: an optional parent header row at
 * position 0, then, for each group, a header row followed by its item rows, counting only items
 * that pass the quality filter. setParentGroupData stores the parent groups and selects the first
 * one. changeParentGroup hands that parent's groupList to setData, which sorts it, copies it into
 * dataList and rebuilds groupPositionMap. getItemViewType, getGroupPosition and getChildData all
 * read that map, so any change to data, sort order or filter must rebuild it before notifying. In
 * edit mode, item clicks add or remove items through the shared view model, which also answers
 * selection and limit queries.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.module_assets.R;
import com.tencent.gamehelper.ui.asset.model.WindowGroupBean;
import com.tencent.gamehelper.ui.asset.model.WindowItemBean;
import com.tencent.gamehelper.ui.asset.util.AssetBaseUtil;
import com.tencent.gamehelper.ui.asset.viewmodel.DepotSharedViewModel;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the raw Adapter type, so onCreateViewHolder can return either holder class and
 * onBindViewHolder casts it by view type.
 */
public class GameDepotContentAdapter extends RecyclerView.Adapter {
    private static final String TAG = "GameDepotContentAdapter";
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_PARENT_HEAD = 3;
    private List<WindowGroupBean> parentGroupList = new ArrayList<>();
    /**
     * Index into parentGroupList of the shown parent; -1 means none is chosen, which lets
     * changeParentGroup(0) run after a reset.
     */
    private int parentGroupPosition = -1;
    private Context context;
    /**
     * Always 0 or 1: the number of parent header rows ahead of the first group header, and every
     * header position in groupPositionMap is shifted by it.
     */
    private int parentHeadCount = 0;
    private List<WindowGroupBean> dataList = new ArrayList<>();
    private boolean isEdit;
    /**
     * Maps each group index in dataList to the absolute adapter position of its header row; values
     * rise with the index.
     */
    private Map<Integer, Integer> groupPositionMap = new HashMap<>();
    private DepotSharedViewModel sharedViewModel;
    /**
     * Starts at 0, so groups are sorted by quality until setSortType gives another value.
     */
    private int sortType = 0;

    /**
     * Replaced by the view model's filter in setViewModel and by updateQualityFilter; an empty
     * filter shows every item.
     */
    private DepotSharedViewModel.QualityFilter qualityFilter = new DepotSharedViewModel.QualityFilter();
    private static final float LIMIT_ALPHA = 0.5f;
    private QualityFilterDialog qualityFilterDialog;

    public GameDepotContentAdapter(Context context) {
        this.context = context;
    }

    public void setViewModel(DepotSharedViewModel sharedViewModel) {
        this.sharedViewModel = sharedViewModel;
        if(sharedViewModel != null) {
            this.qualityFilter = sharedViewModel.getQualityFilter();
        }
    }

    /**
     * Re-sorts the groups already held and rebuilds header positions, since a new group order
     * moves every header; passing the current value does nothing.
     */
    public void setSortType(int sortType) {
        if (this.sortType != sortType) {
            this.sortType = sortType;
            sortData(sortType, dataList);
            fillGroupPositionMap();
            notifyDataSetChanged();
        }
    }

    public void setParentGroupData(List<WindowGroupBean> groupList) {
        parentGroupList.clear();
        if (groupList != null && !groupList.isEmpty()) {
            parentGroupList.addAll(groupList);
        }
        // The parent header row is counted only when groupList has entries.
        parentHeadCount = parentGroupList.isEmpty() ? 0 : 1;
        // Reset so that the changeParentGroup(0) call below is not skipped as a repeat of the old
        // selection.
        parentGroupPosition = -1;
        // With no parents, the groups are cleared here, because changeParentGroup(0) below rejects
        // index 0 and would leave dataList untouched.
        if (parentGroupList.isEmpty()) {
            setData(null);
        }
        changeParentGroup(0);
    }

    /**
     * Selecting the current index returns without a refresh; an out-of-range index is logged and
     * ignored, keeping the current selection.
     */
    public void changeParentGroup(int position) {
        if (parentGroupPosition == position) {
            return;
        }
        if (position < 0 || position >= parentGroupList.size()) {
            b.d(TAG, "changeParentGroup error position:" + position);
            return;
        }
        parentGroupPosition = position;
        List<WindowGroupBean> subList = parentGroupList.get(parentGroupPosition).groupList;
        setData(subList);
    }

    /**
     * A null or empty list clears every group, but the parent header row stays if parentHeadCount
     * is 1.
     */
    public void setData(List<WindowGroupBean> data) {
        dataList.clear();
        if (data != null && !data.isEmpty()) {
            sortData(sortType, data);
            dataList.addAll(data);
        }
        fillGroupPositionMap();
        notifyDataSetChanged();
    }

    // 0 按品质排序，其他按时间排序
    private void sortData(int sortType, List<WindowGroupBean> data) {
        if (sortType == 0) {
            AssetBaseUtil.sortGroupByQuality(data);
        } else {
            AssetBaseUtil.sortGroupByTime(data);
        }
    }

    /**
     * Each header sits after the parent header, every earlier header and every earlier group's
     * filtered items. With parentHeadCount 1 and filtered counts 3 and 2, group 0's header is at 0
     * + 0 + 1 = 1 (items 2 to 4) and group 1's is at 3 + 1 + 1 = 5 (items 6 and 7).
     */
    private void fillGroupPositionMap() {
        groupPositionMap.clear();
        int previousOffset = 0;
        for(int i = 0; i < dataList.size(); i++) {
            if(i != 0) {
                WindowGroupBean pre = dataList.get(i - 1);
                // Adds the previous group's filtered count, so previousOffset is the sum over all
                // groups before i.
                previousOffset += getFilteredCount(pre);
            }
            groupPositionMap.put(i, previousOffset + i + parentHeadCount);
        }
    }

    public int getParentGroupPosition() {
        return parentGroupPosition;
    }

    /**
     * One row per group header, one per filtered item, plus the parent header; for the example
     * above, 2 + 5 + 1 = 8 rows. This must agree with groupPositionMap, which is why each filter
     * change rebuilds the map.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        for (WindowGroupBean groupBean : dataList) {
            count += getFilteredCount(groupBean);
        }
        return dataList.size() + count + parentHeadCount;  // 加上组头和父级头部的数量
    }

    // 根据position判断是头部还是子项
    @Override
    public int getItemViewType(int position) {
        if (position < parentHeadCount) {
            return TYPE_PARENT_HEAD;
        }
        // containsValue scans the whole map, so this check costs one step per group on every call.
        if (groupPositionMap.containsValue(position)) {
            return TYPE_HEAD;  // 如果 position 为组的第一个位置，返回头部
        } else {
            return TYPE_ITEM;    // 否则是子项
        }
    }

    // 创建ViewHolder
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEAD || viewType == TYPE_PARENT_HEAD) { // 创建组头的ViewHolder
            View view = inflater.inflate(R.layout.game_depot_content_header_layout, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.asset_show_window_normal_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Finds the group whose header is at or before position and whose next header comes after it;
     * with headers at 1 and 5, positions 1 to 4 give 0. Anything past the last pair falls to the
     * last group. The parent header position returns itself (0), and with no groups the result is
     * -1.
     */
    public int getGroupPosition(int position) {
        if(position < parentHeadCount) {
            return position;
        }
        int size = groupPositionMap.size();
        for(int i = 0; i < size - 1; i++) {
            int currentPosition = groupPositionMap.get(i);
            int nextPosition = groupPositionMap.get(i + 1);
            if (position >= currentPosition && position < nextPosition) {
                return i;
            }

        }
        return groupPositionMap.size() -1;
    }

    /**
     * Takes a group index, not an adapter position, and returns that group's header position; the
     * index must lie within dataList.
     */
    public int getGroupPositionInList(int position) {
        return groupPositionMap.get(position);
    }

    /**
     * With group 1's header at 5, position 6 gives 6 - 5 - 1 = 0, the group's first item.
     */
    private int getChildPositionInGroup(int absolutePosition, int groupPosition) {
        // 子项在组内的索引，即绝对位置 - 组头位置 - 1
        return absolutePosition - groupPositionMap.get(groupPosition) - 1; // -1 是去掉头部
    }

    // 根据绝对位置获取对应的数据
    private WindowItemBean getChildData(int absolutePosition) {
        // The child index counts only shown items. With a filter set, itemList is walked and the
        // item whose rank among shown items matches is returned. Without a filter the index is
        // used directly, and an index at or past itemList's size yields null, which
        // onBindViewHolder collapses; rows come from the count field, not the list size.
        int groupPosition = getGroupPosition(absolutePosition);
        int childPositionInGroup = getChildPositionInGroup(absolutePosition, groupPosition);
        // 根据组和子项的内部索引获取对应的数据
        WindowGroupBean groupBean = getGroupData(groupPosition);
        if(groupBean.itemList == null || groupBean.itemList.isEmpty()) {
            return null;
        } else {
            if(qualityFilter.isEmpty()) {
                if (childPositionInGroup < groupBean.itemList.size()) {
                    return groupBean.itemList.get(childPositionInGroup);
                } else {
                    return null;
                }
            } else {
                int filterIndex  = 0;
                for(WindowItemBean itemBean : groupBean.itemList) {
                    if(shouldShowItem(itemBean)) {
                        if(filterIndex == childPositionInGroup) {
                            return itemBean;
                        }
                        filterIndex ++;
                    }
                }
            }
        }
        return null;
    }

    /**
     * position must be a valid index into dataList.
     */
    private WindowGroupBean getGroupData(int position) {
        return dataList.get(position);
    }

    /**
     * Sums each sub-group's count field, ignoring the quality filter, so the parent header shows
     * the unfiltered total; a null or empty groupList gives 0.
     */
    private int getParentGroupTotalItemSize(WindowGroupBean parentBean) {
        List<WindowGroupBean> subGroupList = parentBean.groupList;
        if(subGroupList != null && !subGroupList.isEmpty()) {
            int size = 0;
            for(WindowGroupBean groupBean : subGroupList) {
                size += groupBean.count;
            }
            return size;
        }
        return 0;
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_PARENT_HEAD) {
            // parentGroupPosition is valid here, because the parent header row exists only when
            // parentGroupList is non-empty, and setParentGroupData then selected index 0.
            WindowGroupBean parentBean = parentGroupList.get(parentGroupPosition);
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            String title = String.format(
                    context.getResources().getString(R.string.asset_depot_item_count_desc),
                    parentBean.tabName,
                    getParentGroupTotalItemSize(parentBean));
            headerHolder.title.setText(title);
        } else if(viewType == TYPE_HEAD) {
            int groupPosition = getGroupPosition(position);
            WindowGroupBean groupItem = getGroupData(groupPosition);
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            // Group headers show the filtered count, unlike the parent header's unfiltered total.
            String count = String.format(
                    context.getResources().getString(R.string.asset_depot_item_count_desc),
                    groupItem.tabName,
                    getFilteredCount(groupItem)
            );
            headerHolder.title.setText(count);
            int groupIndex = getGroupPosition(position);
            // The filter controls are hidden on group headers; the null checks cover a header
            // layout that lacks those views.
            if (headerHolder.filterButton != null) {
                headerHolder.filterButton.setVisibility(View.GONE);
            }
            if (headerHolder.filterArrow != null) {
                headerHolder.filterArrow.setVisibility(View.GONE);
            }
        } else {
            WindowItemBean itemBean = getChildData(position);
            // A missing or filtered-out item is collapsed to 0 by 0 pixels rather than removed,
            // since its row still counts in getItemCount. A reused holder therefore needs its
            // visibility and size restored in the branch below.
            if(itemBean == null || !shouldShowItem(itemBean)) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return;
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, restoring normal size on a holder
                // that may have been collapsed before.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            }
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            int resId = AssetBaseUtil.getWindowItemQualityBg(itemBean.quality);
            itemViewHolder.itemView.setBackgroundResource(resId);
            GlideUtil.with(context).load(itemBean.imageUrl).into(itemViewHolder.itemImg);
            itemViewHolder.itemName.setText(itemBean.itemName);
            if(itemBean.level > 0) {
                itemViewHolder.itemLevel.setVisibility(View.VISIBLE);
                String lv = context.getResources().getString(R.string.asset_depot_item_level_desc);
                itemViewHolder.itemLevel.setText(String.format(lv, itemBean.level));
            } else {
                itemViewHolder.itemLevel.setVisibility(View.GONE);
            }
            if(itemBean.roleIcon == 1) {
                itemViewHolder.itemSetImg.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.itemSetImg.setVisibility(View.GONE);
            }
            // Both answers come from sharedViewModel, which must have been set through
            // setViewModel before any item is bound.
            boolean isSelected = isItemSelected(itemBean);
            boolean reachLimit = isReachSelectedLimit();
            updateItemEditStatus(itemViewHolder, isSelected, reachLimit);
            handleItemClick(itemBean, itemViewHolder, isSelected, reachLimit);
        }
    }

    /**
     * With no filter the group's count field is used, not itemList's size; with a filter the shown
     * items are counted one by one. A group with a null or empty itemList counts 0 either way, so
     * its header still takes a row but no items follow it.
     */
    private int getFilteredCount(WindowGroupBean itemBean) {
        if (itemBean.itemList == null || itemBean.itemList.isEmpty()) {
            return 0;
        }
        if (qualityFilter.isEmpty()) {
            return itemBean.count;
        } else {
            int filteredCount = 0;
            for (WindowItemBean item : itemBean.itemList) {
                if (shouldShowItem(item)) {
                    filteredCount++;
                }
            }
            return filteredCount;
        }
    }

    /**
     * Sums count fields over the current groups, ignoring both the filter and getFilteredCount's
     * rule for empty itemLists.
     */
    public int getTotalOriginalCount() {
        int total = 0;
        for (WindowGroupBean group : dataList) {
            total += group.count;
        }
        return total;
    }

    /**
     * Equals the number of item rows in getItemCount, without the headers.
     */
    public int getTotalFilteredCount() {
        int total = 0;
        for (WindowGroupBean group : dataList) {
            total += getFilteredCount(group);
        }
        return total;
    }

    // 品质：7 红，6 粉，5 紫
    private boolean shouldShowItem(WindowItemBean itemBean) {
        if(qualityFilter.isEmpty()) {
            return true;
        } else {
            if(itemBean.quality == 7 && qualityFilter.redSelected) {
                return true;
            }
            if(itemBean.quality == 6 && qualityFilter.pinkSelected) {
                return true;
            }
            if(itemBean.quality == 5 && qualityFilter.purpleSelected) {
                return true;
            }
            return false;
        }
    }



    /**
     * Outside edit mode the checkbox is hidden and full opacity is restored, because a recycled
     * holder may still carry edit state. In edit mode, selected items stay opaque, while
     * unselected ones dim to LIMIT_ALPHA once the selection limit is reached; handleItemClick then
     * gives those dimmed items no click listener.
     */
    private void updateItemEditStatus(ItemViewHolder holder, boolean isSelected, boolean reachLimit) {
        if (isEdit) {
            holder.selectImg.setVisibility(View.VISIBLE);
            if (isSelected) {
                holder.selectImg.setBackgroundResource(R.drawable.cg_itemselect_on);
                holder.itemView.setAlpha(1.0f);
            } else {
                holder.selectImg.setBackgroundResource(R.drawable.cg_itemselect_off);
                if(reachLimit) {
                    holder.itemView.setAlpha(LIMIT_ALPHA);
                } else {
                    holder.itemView.setAlpha(1.0f);
                }
            }
        } else {
            holder.selectImg.setVisibility(View.GONE);
            holder.selectImg.setBackgroundResource(0);
            holder.itemView.setAlpha(1.0f);
        }
    }

    private boolean isItemSelected(WindowItemBean itemBean) {
        return sharedViewModel.isItemSelected(itemBean);
    }

    private boolean isReachSelectedLimit() {
        return sharedViewModel.isReachSelectedLimit();
    }

    /**
     * The listener captures isSelected at bind time, so a click removes an item that was selected
     * when bound and adds one that was not. The isEdit check inside ignores clicks that arrive
     * after edit mode has been turned off.
     */
    private void handleItemClick(WindowItemBean itemBean, ItemViewHolder holder, boolean isSelected, boolean reachLimit) {
        if(isEdit && (isSelected || !reachLimit)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEdit) {
                        handleSelect(isSelected, itemBean);
                    }
                }
            });
        } else {
            // 复用的 ViewHolder 不能保留之前绑定项的点击事件
            holder.itemView.setOnClickListener(null);
        }
    }

    private void handleSelect(boolean isSelected, WindowItemBean itemBean) {
        if(isSelected) {
            sharedViewModel.onShowWindowItemDelete(itemBean);
        } else {
            sharedViewModel.onShowWindowItemAdd(itemBean);
        }
    }

    // 判断给定 position 是否为头部
    public boolean isHeader(int position) {
        // True for the parent header row and for every group header position.
        return groupPositionMap.containsValue(position) || position < parentHeadCount;
    }

    /**
     * Rebinds all rows so checkboxes, alpha and click listeners follow the new mode.
     */
    public void setEdit(boolean isEdit) {
        if(this.isEdit != isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }

    }

    // ViewHolder for child item
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImg;
        private TextView itemName;
        private TextView itemLevel;
        private ImageView itemSetImg;
        private View selectImg;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            selectImg = itemView.findViewById(R.id.select_img);
            itemImg = itemView.findViewById(R.id.item_img);
            itemName = itemView.findViewById(R.id.item_name);
            itemLevel = itemView.findViewById(R.id.item_level);
            itemSetImg = itemView.findViewById(R.id.item_set_img);
        }
    }

    // ViewHolder for group header
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;  // 组标题
        public TextView filterButton;
        public ImageView filterArrow;


        /**
         * filterButton and filterArrow may be null when the inflated layout lacks those ids;
         * onBindViewHolder checks for that.
         */
        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);  // 绑定标题 TextView
            filterButton = itemView.findViewById(R.id.filter_button);
            filterArrow = itemView.findViewById(R.id.filter_arrow);
        }
    }

    /**
     * No flags or all flags give the all label; otherwise the label holds one character per
     * selected quality, in red, pink, purple order.
     */
    private void updateFilterButtonText(TextView filterButton) {
        if(qualityFilter.isAllSelected() || qualityFilter.isEmpty()) {
            filterButton.setText("全部");
        } else {
            StringBuilder sb = new StringBuilder();
            if(qualityFilter.redSelected) {
                sb.append("红");
            }
            if(qualityFilter.pinkSelected) {
                sb.append("粉");
            }
            if(qualityFilter.purpleSelected) {
                sb.append("紫");
            }
            filterButton.setText(sb.toString());
        }
    }

    /**
     * Header positions depend on filtered counts, so the map is rebuilt before the refresh; a null
     * filter is ignored and the old one is kept.
     */
    public void updateQualityFilter(DepotSharedViewModel.QualityFilter filter) {
        if(filter != null) {
            this.qualityFilter = filter;
            fillGroupPositionMap();
            notifyDataSetChanged();
        }
    }


}
