/*
 * Flattens a two-level collection of item groups into one RecyclerView list of parent headers,
 * group headers and item rows, with item counts and row positions driven by the shared quality
 * filter. setParentGroupData resets all state and walks every parent through setData, which
 * appends each parent's sorted groups to dataList and, on the last parent, rebuilds the two
 * header-position maps and refreshes the list. Every position lookup, view type and count is
 * derived from those maps, so they must be rebuilt whenever dataList, the sort order or the filter
 * changes. Item selection and edit-mode styling read and write state held in the shared view
 * model.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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
 * @description 物品仓库视图-枪赛希窗adapter
 */
public class GameDepotGunContentAdapter extends RecyclerView.Adapter {
    private static final String TAG = "GameDepotGunContentAdapter";
    /**
     * Alpha for unselected items in edit mode once the view model reports the selection limit
     * reached.
     */
    private static final float LIMIT_ALPHA = 0.5F;
    // type类型为头部，一级界面
    private static final int TYPE_HEAD = 1;

    // type类型为列表项
    private static final int TYPE_ITEM = 2;

    // type类型为头部，二级界面
    private static final int TYPE_PARENT_HEAD = 3;

    private Context context;

    // 二级界面数据集合
    private List<WindowGroupBean> parentGroupList = new ArrayList<>();

    // 二级界面标志位
    private int parentGroupPosition = -1;

    // 一级界面数据集合
    private List<WindowGroupBean> dataList = new ArrayList<>();

    // 一级界面下标到其头部在列表中位置的映射表
    private Map<Integer, Integer> groupPositionMap = new HashMap<>();

    // 二级界面下标到其头部在列表中位置的映射表
    private Map<Integer, Integer> parentGroupPositionMap = new HashMap<>();

    // 排序规则，默认为品阶顺序
    private int sortType = 0;

    // 编辑状态，默认为否
    private boolean isEdit;

    // 共享数据容器
    private DepotSharedViewModel sharedViewModel;

    // 品阶筛选条件
    private DepotSharedViewModel.QualityFilter qualityFilter = new DepotSharedViewModel.QualityFilter();

    /**
     * Holds the selection marker, icon, name and level views of an item row; the marker is shown
     * only in edit mode.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private View selectImg;

        private ImageView itemImg;

        private TextView itemName;

        private TextView itemLevel;

        ItemViewHolder(View itemView) {
            super(itemView);
            selectImg = itemView.findViewById(R.id.select_img);
            itemImg = itemView.findViewById(R.id.item_img);
            itemName = itemView.findViewById(R.id.item_name);
            itemLevel = itemView.findViewById(R.id.item_level);
        }
    }

    /**
     * Shared by both header types; only the title is bound.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    public GameDepotGunContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * 父级界面切换
     *
     * @param position
     */
    private void changeParentGroup(int position) {
        // Re-selecting the current parent does nothing; setParentGroupData resets the field to -1
        // so that its call with 0 always gets past this check.
        if (parentGroupPosition == position) {
            return;
        }

        // An empty parent list rejects position 0 here, which is why setParentGroupData refreshes
        // the list itself in that case.
        if (position < 0 || position >= parentGroupList.size()) {
            b.d(TAG, "changeParentGroup error position:" + position);
            return;
        }

        parentGroupPosition = position;
        // Although one position is chosen, every parent's groups are loaded in order 0..n-1:
        // setData clears dataList on index 0 and rebuilds the maps and refreshes only on the last
        // index, so this loop order must be kept.
        for (int i = 0; i < parentGroupList.size(); i++) {
            WindowGroupBean parentGroupData = parentGroupList.get(i);
            setData(parentGroupData.groupList, i);
        }
    }

    /**
     * 获取二级界面信息
     *
     * @param parentGroupPosition 二级界面下标
     * @return 二级界面信息
     */
    private WindowGroupBean getParentGroupData(int parentGroupPosition) {
        return parentGroupList.get(parentGroupPosition);
    }

    /**
     * 获取一级界面信息
     *
     * @param groupPosition 标志位下标
     * @return 一级界面信息
     */
    private WindowGroupBean getGroupData(int groupPosition) {
        return dataList.get(groupPosition);
    }

    /**
     * 获取列表项信息
     *
     * @param itemPosition 列表项下标
     * @return 列表项信息
     */
    private WindowItemBean getChildData(int itemPosition) {
        // Resolves the owning group from the header map, then the row's offset below that group's
        // header.
        int groupPosition = getGroupPosition(itemPosition);
        int childPosition = getChildPositionInGroup(itemPosition, groupPosition);
        WindowGroupBean groupData = getGroupData(groupPosition);
        // A group with no items yields null, which onBindViewHolder renders as a zero-size hidden
        // row.
        if (groupData.itemList == null || groupData.itemList.isEmpty()) {
            return null;
        }

        if (qualityFilter.isEmpty()) {
            // 过滤条件为空，直接返回对应位置的数据
            if (childPosition < groupData.itemList.size()) {
                return groupData.itemList.get(childPosition);
            }
        } else {
            // 应用过滤条件，找到对应位置的物品
            int index = 0;
            // The offset counts visible items only, so the walk skips filtered ones: with
            // qualities [7, 5, 6] and only the red and purple flags set, childPosition 1 returns
            // the quality-5 item.
            for (WindowItemBean item : groupData.itemList) {
                if (shouldShowItem(item)) {
                    if (index == childPosition) {
                        return item;
                    }
                    index++;
                }
            }
        }
        // Null also covers an offset past the end of the group.
        return null;
    }

    /**
     * 查看某个列表项所属的一级界面下标
     *
     * @param position 列表项下标
     * @return 一级界面下标
     */
    public int getGroupPosition(int position) {
        // 遍历一级界面坐标集合
        for (int i = 0; i < groupPositionMap.size() - 1; i++) {
            // Group headers are stored in ascending list order, so a position belongs to group i
            // when it lies from header i up to header i+1. With headers at 1, 4 and 7, position 5
            // maps to group 1; position 6, a parent header, also falls in group 1's span.
            if (position >= groupPositionMap.get(i) && position < groupPositionMap.get(i + 1)) {
                return i;
            }
        }

        // 展示最后一个一级界面的列表项
        if (position >= groupPositionMap.get(groupPositionMap.size() - 1)) {
            return groupPositionMap.size() - 1;
        }
        return 0;
    }

    /**
     * 获取二级界面中某个一级界面的头部在列表中的位置
     *
     * @param parentPosition 二级界面下标
     * @param childPosition 一级界面在二级界面中的下标
     * @return 列表位置
     */
    public int getGroupPositionInList(int parentPosition, int childPosition) {
        // Out-of-range parent indexes fall back to the first parent.
        int parentIndex = parentPosition >= parentGroupPositionMap.size() || parentPosition < 0 ? 0 : parentPosition;
        int parentHeaderPosition = parentGroupPositionMap.get(parentIndex);
        // A non-zero parent header sits inside the span of the previous parent's last group, so
        // getGroupPosition returns that group and one more is added. With parent 1's header at 6
        // and group headers at 1, 4 and 7, child 0 gives 1 + 0 + 1 = 2.
        int groupIndex = getGroupPosition(parentHeaderPosition)
                + (parentHeaderPosition != 0 ? childPosition + 1 : childPosition);
        if (groupIndex >= groupPositionMap.size() || groupIndex < 0) {
            groupIndex = 0;
        }
        // If the target group's header directly follows the parent header (7 after 6 above), the
        // parent header is returned so the tab title stays in view; otherwise the group header
        // itself, e.g. 4 for parent 0, child 1.
        int groupHeaderPosition = groupPositionMap.get(groupIndex);
        // 紧跟在二级界面头部后的一级界面，定位到二级界面头部
        return groupHeaderPosition - 1 != parentHeaderPosition ? groupHeaderPosition : parentHeaderPosition;
    }

    /**
     * 获取某个列表项所属一级界面在其二级界面中的下标
     *
     * @param position 列表项下标
     * @return 一级界面在二级界面中的下标
     */
    public int getGroupPositionInTab(int position) {
        // Same +1 correction as getGroupPositionInList. Position 9 under parent header 6 gives
        // first group 1 + 1 = 2 and a result of 2 - 2 = 0.
        int parentIndex = getParentGroupPosition(position);
        int firstGroupPosition = getGroupPosition(parentGroupPositionMap.get(parentIndex));
        if (firstGroupPosition != 0) {
            firstGroupPosition += 1;
        }
        int groupPositionInTab = getGroupPosition(position) - firstGroupPosition;
        // The parent header row itself would give 1 - 2 = -1, so negatives are clamped to 0.
        return groupPositionInTab < 0 ? 0 : groupPositionInTab;
    }

    /**
     * 查看某个列表项所属的二级界面下标
     *
     * @param position 列表项下标
     * @return 二级界面下标
     */
    public int getParentGroupPosition(int position) {
        // 遍历二级界面坐标集合
        for (int i = 0; i < parentGroupPositionMap.size() - 1; i++) {
            // Same ascending-span scan as getGroupPosition, over parent header positions.
            if (position >= parentGroupPositionMap.get(i) && position < parentGroupPositionMap.get(i + 1)) {
                return i;
            }
        }

        // 展示最后一个二级界面的列表项
        if (position >= parentGroupPositionMap.get(parentGroupPositionMap.size() - 1)) {
            return parentGroupPositionMap.size() - 1;
        }
        return 0;
    }

    /**
     * 获取某个列表项在对应一级界面中的下标
     *
     * @param itemPosition 列表项下标
     * @param groupPosition 一级界面下标
     * @return 列表项在对应一级界面中的下标
     */
    private int getChildPositionInGroup(int itemPosition, int groupPosition) {
        // Subtracts one for the header row itself: a header at 1 makes position 2 child 0. The
        // result indexes visible items, not itemList directly.
        int groupHeaderPosition = groupPositionMap.get(groupPosition);
        return itemPosition - groupHeaderPosition - 1;
    }

    /**
     * 获取当前一级界面的数据源总数
     *
     * @param groupData 一级界面
     * @return 当前一级界面的可见数据源数量
     */
    private int getFilteredItemCount(WindowGroupBean groupData) {
        if (groupData.itemList == null || groupData.itemList.isEmpty()) {
            return 0;
        }
        // Must agree with the filtering in getChildData and with updatePositionMaps, which uses
        // this count to place the next header.
        if (qualityFilter.isEmpty()) {
            // 过滤条件为空，返回所有数据
            return groupData.itemList.size();
        }
        // 计算符合过滤条件的数据量
        int count = 0;
        for (WindowItemBean item : groupData.itemList) {
            if (shouldShowItem(item)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取当前二级界面的数据源总数
     *
     * @param parentGroupData 二级界面
     * @return 当前二级界面的可见数据源数量
     */
    private int getParentGroupTotalItemSize(WindowGroupBean parentGroupData) {
        if (parentGroupData.groupList == null || parentGroupData.groupList.isEmpty()) {
            return 0;
        }
        // Sums filtered counts over the parent's own groupList for the parent header title.
        int count = 0;
        for (WindowGroupBean groupData : parentGroupData.groupList) {
            count += getFilteredItemCount(groupData);
        }
        return count;
    }

    /**
     * 查看列表项是否为头部
     *
     * @param position 列表项下标
     * @return 是否为标志位
     */
    public boolean isHeader(int position) {
        // containsValue scans each map, so this is linear in the number of headers.
        return groupPositionMap.containsValue(position) || parentGroupPositionMap.containsValue(position);
    }

    /**
     * 获取二级界面下标
     *
     * @return 二级界面下标
     */
    public int getParentGroupPosition() {
        return parentGroupPosition;
    }

    /**
     * 判断物品是否应该显示
     *
     * @param item 物品数据
     * @return 是否应该显示
     */
    private boolean shouldShowItem(WindowItemBean item) {
        if (qualityFilter.isEmpty()) {
            return true;
        }

        // Under a non-empty filter an item shows only when its quality matches a set flag;
        // qualities 7, 6 and 5 pair with the red, pink and purple flags, and any other quality is
        // hidden.
        if (item.quality == 7 && qualityFilter.redSelected) {
            return true;
        }
        if (item.quality == 6 && qualityFilter.pinkSelected) {
            return true;
        }
        if (item.quality == 5 && qualityFilter.purpleSelected) {
            return true;
        }

        return false;
    }

    /**
     * 获取实际显示的总数量
     */
    public int getTotalFilteredCount() {
        int total = 0;
        // Gives the same total as summing getFilteredItemCount over dataList; groups with a null
        // itemList add nothing.
        for (WindowGroupBean group : dataList) {
            if (group.itemList != null) {
                if (qualityFilter.isEmpty()) {
                    total += group.itemList.size();
                } else {
                    // 计算符合品阶条件的物品数量
                    int filteredCount = 0;
                    for (WindowItemBean item : group.itemList) {
                        if (shouldShowItem(item)) {
                            filteredCount++;
                        }
                    }
                    total += filteredCount;
                }
            }
        }
        return total;
    }

    /**
     * 获取原始总数量（所有物品）
     */
    public int getTotalOriginalCount() {
        int total = 0;
        // Uses each subgroup's count field rather than its item list, so the filter does not
        // apply; zero or negative counts are skipped.
        for (WindowGroupBean group : parentGroupList) {
            if (group.groupList != null) {
                for (WindowGroupBean subGroup : group.groupList) {
                    if (subGroup.count > 0) {
                        total += subGroup.count;
                    }
                }
            }
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Parent headers are tested first; positions absent from both maps are item rows.
        if (parentGroupPositionMap.containsValue(position)) {
            // 是二级界面头部
            return TYPE_PARENT_HEAD;
        }
        if (groupPositionMap.containsValue(position)) {
            // 是一级界面头部
            return TYPE_HEAD;
        } else {
            // 是列表项
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 区分类型
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_HEAD || viewType == TYPE_PARENT_HEAD) {
            // 一级界面头部、二级界面的布局一致
            view = inflater.inflate(R.layout.game_depot_content_header_layout, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.asset_show_window_normal_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * 给控件设置点击事件和数据
     *
     * @param holder 控件容器
     * @param position 数据源参数
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_PARENT_HEAD) {
            // 是二级界面头部，则设置标题
            int parentGroupPosition = getParentGroupPosition(position);
            WindowGroupBean parentGroupData = getParentGroupData(parentGroupPosition);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            String format = context.getResources().getString(R.string.asset_depot_item_count_desc);
            // The format receives the tab name and the filtered item count across the parent's
            // groups.
            headerViewHolder.title.setText(String.format(format, parentGroupData.tabName, getParentGroupTotalItemSize(parentGroupData)));
        } else if (itemViewType == TYPE_HEAD) {
            // 是一级界面头部，则设置标题
            int groupPosition = getGroupPosition(position);
            WindowGroupBean groupData = getGroupData(groupPosition);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            String format = context.getResources().getString(R.string.asset_depot_item_count_desc);
            headerViewHolder.title.setText(String.format(format, groupData.tabName, getFilteredItemCount(groupData)));
        } else {
            // 如果不是标题则是列表项，给列表项设置数据
            WindowItemBean childData = getChildData(position);
            // Zero-size params keep an unresolved row from taking space.
            if (childData == null) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return;
            }
            
            // 检查是否应该显示此物品
            if (!shouldShowItem(childData)) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                return;
            } else {
                // 恢复可见并设置正确的LayoutParams
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, 
                        RecyclerView.LayoutParams.WRAP_CONTENT));
            }
            
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Background is chosen from the item's quality.
            int qualityBg = AssetBaseUtil.getWindowItemQualityBg(childData.quality);
            itemViewHolder.itemView.setBackgroundResource(qualityBg);
            GlideUtil.with(context).load(childData.imageUrl).into(itemViewHolder.itemImg);
            itemViewHolder.itemName.setText(childData.itemName);
            // Level text appears only for levels above zero.
            if (childData.level > 0) {
                itemViewHolder.itemLevel.setVisibility(View.VISIBLE);
                String format = context.getResources().getString(R.string.asset_depot_item_level_desc);
                itemViewHolder.itemLevel.setText(String.format(format, childData.level));
            } else {
                itemViewHolder.itemLevel.setVisibility(View.GONE);
            }

            // 处理选择状态
            boolean isSelected = isItemSelected(childData);
            boolean isReachSelectedLimit = isReachSelectedLimit();
            updateItemEditStatus(itemViewHolder, isSelected, isReachSelectedLimit);

            // 处理点击事件
            handleItemClick(childData, itemViewHolder, isSelected, isReachSelectedLimit);
        }
    }

    /**
     * 处理普通道具列表项的点击回调
     *
     * @param normalItem 列表项数据
     * @param itemViewHolder 控件
     * @param isSelected 是否已选择
     * @param isReachSelectedLimit 是否达到选择上限
     */
    private void handleItemClick(WindowItemBean normalItem, ItemViewHolder itemViewHolder, boolean isSelected, boolean isReachSelectedLimit) {
        // No listener is set here outside edit mode; an unselected item has none once the limit is
        // reached.
        if (isEdit) {
            if (isSelected || !isReachSelectedLimit) {
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener attached during an earlier edit-mode bind is not cleared when
                        // edit mode ends, so this check makes such clicks do nothing.
                        if (isEdit) {
                            // isSelected is the value captured at bind time, so the click removes
                            // the item if it was selected then and adds it otherwise.
                            handleSelect(isSelected, normalItem);
                        }
                    }
                });
            } else {
                itemViewHolder.itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * 处理项的选择情况
     *
     * @param hasExisted
     * @param item 物品数据
     */
    private void handleSelect(boolean hasExisted, WindowItemBean item) {
        if (hasExisted) {
            // 已选择，则执行减少操作
            sharedViewModel.onShowWindowItemDelete(item);
        } else {
            // 未选择，则执行添加操作
            sharedViewModel.onShowWindowItemAdd(item);
        }
    }

    /**
     * 查看物品是否已经被选择
     *
     * @param item 物品数据
     * @return 是否已被选择
     */
    private boolean isItemSelected(WindowItemBean item) {
        return sharedViewModel.isItemSelected(item);
    }

    /**
     * 查看是否达到选择上线
     *
     * @return 是否达到选择上限
     */
    private boolean isReachSelectedLimit() {
        return sharedViewModel.isReachSelectedLimit();
    }

    /**
     * 更新列表项编辑状态
     * @param itemViewHolder 控件
     * @param isSelected 是否已选择
     * @param isReachSelectedLimit 是否达到选择上线
     */
    private void updateItemEditStatus(ItemViewHolder itemViewHolder, boolean isSelected, boolean isReachSelectedLimit) {
        if (isEdit) {
            itemViewHolder.selectImg.setVisibility(View.VISIBLE);
            // Selected items stay fully opaque; unselected ones dim to LIMIT_ALPHA once the limit
            // is reached, matching the click rule that leaves them without a listener.
            if (isSelected) {
                itemViewHolder.selectImg.setBackgroundResource(R.drawable.cg_itemselect_on);
                itemViewHolder.itemView.setAlpha(1.0F);
            } else {
                itemViewHolder.selectImg.setBackgroundResource(R.drawable.cg_itemselect_off);
                if (isReachSelectedLimit) {
                    itemViewHolder.itemView.setAlpha(LIMIT_ALPHA);
                } else {
                    itemViewHolder.itemView.setAlpha(1.0F);
                }
            }
        } else {
            // A recycled holder may carry edit-mode styling, so the marker is hidden and alpha
            // restored.
            itemViewHolder.selectImg.setVisibility(View.GONE);
            itemViewHolder.selectImg.setBackgroundResource(0);
            itemViewHolder.itemView.setAlpha(1.0F);
        }
    }

    /**
     * 获取设置的数量
     *
     * @return 数量
     */
    @Override
    public int getItemCount() {
        int childCount = 0;
        for (WindowGroupBean parent : dataList) {
            childCount += getFilteredItemCount(parent);
        }
        // One row per group header, per visible item and per parent header. Parents holding groups
        // A (2 items), B (1) and C (3) give 3 + 6 + 2 = 11, matching rows 0 to 10 laid out by
        // updatePositionMaps.
        return dataList.size() + childCount + parentGroupPositionMap.size();
    }

    /**
     * 设置编辑状态
     *
     * @param isEdit 是否为编辑状态
     */
    public void setEdit(boolean isEdit) {
        // Refreshes only on an actual change, since edit mode affects every item row's marker,
        // alpha and click handling.
        if (this.isEdit != isEdit) {
            this.isEdit = isEdit;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置页面数据集合
     *
     * @param parentGroupList 二级界面集合
     */
    public void setParentGroupData(List<WindowGroupBean> parentGroupList) {
        // Copies the caller's elements into the adapter's own list; a null or empty argument
        // leaves it empty.
        this.parentGroupList.clear();
        if (parentGroupList != null && !parentGroupList.isEmpty()) {
            this.parentGroupList.addAll(parentGroupList);
        }
        // -1 makes changeParentGroup(0) load data even if parent 0 was already current.
        this.parentGroupPosition = -1;
        this.dataList.clear();
        this.parentGroupPositionMap.clear();
        this.groupPositionMap.clear();
        // 切换至第一个界面
        changeParentGroup(0);
        // With no parents, changeParentGroup rejects 0 and setData never runs, so the cleared
        // state is pushed to the list here.
        if (this.parentGroupList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置页面数据集合
     *
     * @param data          页面数据
     * @param parentGroupPosition 所在二级界面下标
     */
    private void setData(List<WindowGroupBean> data, int parentGroupPosition) {
        // The parameter shadows the field; index 0 starts a fresh dataList and later indexes
        // append to it.
        if (parentGroupPosition == 0) {
            dataList.clear();
        }
        if (data != null && !data.isEmpty()) {
            // Sorts only this parent's groups before appending, so groups of different parents are
            // not mixed.
            sortData(sortType, data);
            dataList.addAll(data);
        }
        // Maps and refresh wait for the last parent so positions are computed over the complete
        // dataList.
        if (parentGroupPosition == parentGroupList.size() - 1) {
            // 更新标志位列表
            updatePositionMaps();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置排序规则
     *
     * @param sortType 排序规则，0为品阶，1为获得时间
     */
    public void setSortType(int sortType) {
        if (this.sortType != sortType) {
            this.sortType = sortType;
            // Re-sorts the whole dataList in place; maps are rebuilt because group order decides
            // where each header falls.
            sortData(sortType, dataList);
            updatePositionMaps();
            notifyDataSetChanged();
        }
    }

    /**
     * 更新标志位集合
     */
    private void updatePositionMaps() {
        // 更新标志位映射表
        groupPositionMap.clear();
        parentGroupPositionMap.clear();
        // start is the next free list position; index walks dataList in step with each parent's
        // groupList, which relies on dataList holding exactly those groups in the same order.
        int start = 0;
        int index = 0;
        for (int i = 0; i < parentGroupList.size(); i++) {
            WindowGroupBean parentGroupData = parentGroupList.get(i);
            // Each parent header takes one row, even when its groupList is null.
            parentGroupPositionMap.put(i, start);
            start += 1;

            if (parentGroupData.groupList == null) {
                continue;
            }

            for (int k = 0; k < parentGroupData.groupList.size(); k++) {
                // Stops when dataList holds fewer groups than the parents list.
                if (index >= dataList.size()) {
                    break;
                }

                WindowGroupBean groupData = dataList.get(index);
                // Groups A (2 visible), B (1) under parent 0 and C (3) under parent 1 give parent
                // headers at 0 and 6 and group headers at 1, 4 and 7.
                groupPositionMap.put(index, start);
                start += 1;

                // 使用过滤后的数量计算位置
                int filteredSize = getFilteredItemCount(groupData);
                start += filteredSize;
                index++;
            }
        }
    }

    /**
     * 设置共享数据容器
     *
     * @param viewModel 共享数据容器
     */
    public void setViewModel(DepotSharedViewModel viewModel) {
        this.sharedViewModel = viewModel;
        if (viewModel != null) {
            // The filter object is taken from the view model, and the maps are rebuilt so header
            // positions match its current selection.
            this.qualityFilter = viewModel.getQualityFilter();
            // 按新的过滤条件更新标志位
            updatePositionMaps();
        }
    }

    /**
     * 根据sortType对数据排序
     *
     * @param sortType 希窗排序规则
     * @param dataList 希窗数据
     */
    private void sortData(int sortType, List<WindowGroupBean> dataList) {
        // 0 sorts by quality; any other value sorts by time.
        if (sortType == 0) {
            AssetBaseUtil.sortGroupByQuality(dataList);
        } else {
            AssetBaseUtil.sortGroupByTime(dataList);
        }
    }
}
