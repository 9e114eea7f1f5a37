/*
 * Drives a collapsible tab list in which top-level groups are rows and only the selected group's
 * children are spliced into the same dataList right after it. selectedGroupPosition and
 * expandGroupSize mark the spliced range, and the view type, getGroupPosition and
 * getChildPositionInGroup are all derived from them. Clicks go through updateGroupPosition or
 * updateSelectedPosition, which collapse, expand or reselect and refresh the whole list before the
 * listener is given the list position to show.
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
import com.tencent.gamehelper.utils.interfaces.OnItemClickListener;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 物品仓库视图-枪赛tab页adapter
 */
public class GameDepotGunTabAdapter extends RecyclerView.Adapter {
    private static final String TAG = "GameDepotGunTabAdapter";
    // type类型为头部
    private static final int TYPE_HEAD = 0;

    // type类型为列表项
    private static final int TYPE_ITEM = 1;

    // 当前选择的tab下标
    private int selectedGroupPosition = -1;

    // 展开的项总数
    private int expandGroupSize = 0;

    // 展开组内选中的子项下标
    private int selectedChildPosition = 0;

    // 是否展开
    private boolean isExpand = true;

    // 用于存储所有项数据
    private List<WindowGroupBean> dataList = new ArrayList<>();

    private Context context;

    private OnItemClickListener itemClickListener;

    /**
     * Child row holder; only the title is bound.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Group row holder with a title and an expand/collapse icon.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;

        HeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);
        }
    }

    public GameDepotGunTabAdapter(Context context) {
        this.context = context;
    }

    /**
     * 查看当前项是否为组
     *
     * @param position 列表项下标
     * @return 是否为组
     */
    private boolean isGroup(int position) {
        // Rows up to and including the selected group, and rows past its expandGroupSize inserted
        // children, are group rows. With groups A, B, C and B (index 1) expanded to 3 children,
        // the list is A, B, b0, b1, b2, C and only positions 2 to 4 are children.
        if (position <= selectedGroupPosition || position > selectedGroupPosition + expandGroupSize) {
            return true;
        }
        return false;
    }

    /**
     * 获取列表项所属的组下标
     *
     * @param itemPosition 列表项下标
     * @return 组下标
     */
    public int getGroupPosition(int itemPosition) {
        if (itemPosition <= selectedGroupPosition) {
            return itemPosition;
        }
        // Rows after the inserted range shift back by expandGroupSize: in the example, position 5
        // maps to group 2 (C).
        if (itemPosition > selectedGroupPosition + expandGroupSize) {
            return itemPosition - expandGroupSize;
        }
        // Child rows map to the selected group.
        return selectedGroupPosition;
    }

    /**
     * 获取列表项在展开组内的下标
     *
     * @param itemPosition 列表项下标
     * @return 组内下标
     */
    public int getChildPositionInGroup(int itemPosition) {
        int groupPosition = getGroupPosition(itemPosition);
        // For a child row this is its offset below the group row: position 3 gives 3 - 1 - 1 = 1
        // (b1).
        return itemPosition - groupPosition - 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isGroup(position)) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEAD) {
            View view = inflater.inflate(R.layout.game_depot_gun_tab_header_layout, parent, false);
            return new HeaderViewHolder(view);
        } else {
            // 不是头部，则为项
            View view = inflater.inflate(R.layout.game_depot_gun_tab_item_layout, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * 给控件设置点击事件和数据
     *
     * @param holder   控件容器
     * @param position 数据源参数
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_HEAD) {
            // dataList is indexed by list position, since it already contains the inserted
            // children.
            final WindowGroupBean groupItem = dataList.get(position);
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.title.setText(groupItem.tabName);

            // 判断当前控件是否为待点击的控件
            final int groupPosition = getGroupPosition(position);
            // The selected group is emphasized; when collapsed it also gets the highlight
            // background, since no child row shows the selection.
            if (groupPosition == selectedGroupPosition) {
                // 文字颜色
                headerViewHolder.title.setTextColor(context.getResources().getColor(R.color.Black_A85));
                if (isExpand) {
                    // 展开图标
                    headerViewHolder.image.setImageResource(R.drawable.cg_icon_dropdown);
                    // 展开后不需要标注
                    headerViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
                } else {
                    // 收起图标
                    headerViewHolder.image.setImageResource(R.drawable.cg_icon_entry);
                    // 收起的need标注
                    headerViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Black_A4));
                }
            } else {
                // 文字颜色
                headerViewHolder.title.setTextColor(context.getResources().getColor(R.color.Black_A65));
                // 收起图标
                headerViewHolder.image.setImageResource(R.drawable.cg_icon_entry);
                // 清除标注
                headerViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
            }

            // Clicking another group collapses the old one and expands this one; clicking the
            // selected group toggles it.
            headerViewHolder.itemView.setOnClickListener((v) -> {
                updateGroupPosition(groupPosition);

                if (itemClickListener == null) {
                    return;
                }
                // Once expanded with children, the listener gets the list position of the selected
                // child: the group row plus one plus the child index. Switching to group 2 resets
                // the child to 0, giving 3.
                if (isExpand && expandGroupSize > 0) {
                    // 调用点击事件回调
                    itemClickListener.onItemClick(groupPosition + selectedChildPosition + 1);
                }
            });

        } else {
            // 如果不是标题则是列表项
            final WindowGroupBean groupItem = dataList.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.title.setText(groupItem.tabName);

            // 判断当前控件是否为待点击的控件
            final int groupPosition = getGroupPosition(position);
            final int itemPositionInGroup = getChildPositionInGroup(position);
            // Only the child matching selectedChildPosition gets the bold style and background.
            if (itemPositionInGroup == selectedChildPosition) {
                // 设置选择时的文字样式
                itemViewHolder.title.setTextAppearance(context, R.style.T14B);
                // 选中文字颜色
                itemViewHolder.title.setTextColor(context.getResources().getColor(R.color.Black_A85));
                // 选中状态下的标注
                itemViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Black_A4));
            } else {
                // 设置未选择时的文字样式
                itemViewHolder.title.setTextAppearance(context, R.style.T12R);
                // 未选中的文字颜色
                itemViewHolder.title.setTextColor(context.getResources().getColor(R.color.Black_A65));
                // 清除标注
                itemViewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.Transparent));
            }

            itemViewHolder.itemView.setOnClickListener((v) -> {
                // Within the expanded group this only records the child index and refreshes; the
                // listener gets this row's list position.
                updateSelectedPosition(groupPosition, itemPositionInGroup);
                // 调用点击事件回调
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            });

        }
    }

    /**
     * 获取设置的数量
     *
     * @return 数量
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 设置传递进来的数据给列表
     *
     * @param parentGroupList 一个列表
     */
    public void setData(List<WindowGroupBean> parentGroupList) {
        // The argument must not be null. Resetting selection to -1 and expandGroupSize to 0 makes
        // updateGroupPosition(0) take the switch branch; collapse(-1) is rejected by its range
        // check and group 0 is expanded.
        dataList.clear();
        dataList.addAll(parentGroupList);
        selectedGroupPosition = -1;
        expandGroupSize = 0;
        updateGroupPosition(0);
    }

    /**
     * 当前选择的组发生变化
     *
     * @param newGroupPosition 新的组下标
     */
    private void updateGroupPosition(int newGroupPosition) {
        // Collapsing first returns dataList to the plain group list, so newGroupPosition, a group
        // index, is also its list position when expand inserts after it; the child selection
        // restarts at 0.
        if (newGroupPosition != selectedGroupPosition) {
            // 选择到新展开项
            collapse(selectedGroupPosition);
            selectedGroupPosition = newGroupPosition;
            selectedChildPosition = 0;
            expand(newGroupPosition);
        } else {
            // 当前组展开、合并
            if (isExpand) {
                collapse(selectedGroupPosition);
            } else {
                expand(selectedGroupPosition);
            }
        }
    }

    /**
     * 展开组中成员
     *
     * @param groupPosition 展开的数据组下标
     */
    private void expand(int groupPosition) {
        // Out-of-range indexes, including -1 for no selection, leave the list unchanged.
        if (groupPosition < 0 || groupPosition >= dataList.size()) {
            b.d(TAG, "expand error groupPosition:" + groupPosition);
            return;
        }
        final WindowGroupBean bean = dataList.get(groupPosition);
        List<WindowGroupBean> childGroupList = bean.groupList;
        if (childGroupList != null && !childGroupList.isEmpty()) {
            // Children go right after the group row; expandGroupSize is only set when there are
            // children, but the group is flagged as expanded either way.
            dataList.addAll(groupPosition + 1, childGroupList);
            expandGroupSize = childGroupList.size();
        }
        isExpand = true;
        notifyDataSetChanged();
    }

    /**
     * 收起组中成员
     *
     * @param groupPosition 展开的数据组下标
     */
    private void collapse(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= dataList.size()) {
            b.d(TAG, "collapse error groupPosition:" + groupPosition);
            return;
        }
        final WindowGroupBean bean = dataList.get(groupPosition);
        List<WindowGroupBean> childGroupList = bean.groupList;
        if (childGroupList != null && !childGroupList.isEmpty()) {
            // Children are removed by element equality rather than by position range.
            dataList.removeAll(childGroupList);
        }
        // Cleared together with isExpand so isGroup treats every row as a group.
        expandGroupSize = 0;
        isExpand = false;
        notifyDataSetChanged();
    }

    /**
     * 设置控件点击事件
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 更新当前选择的 groupPosition、childPosition
     *
     * @param groupPosition 组下标
     * @param childPosition 组内下标
     */
    public void updateSelectedPosition(int groupPosition, int childPosition) {
        // A different group is switched to and expanded with the child reset to 0, so
        // childPosition is not applied in that branch; the same group just records the child and
        // refreshes.
        if (groupPosition != selectedGroupPosition) {
            updateGroupPosition(groupPosition);
        } else {
            selectedChildPosition = childPosition;
            notifyDataSetChanged();
        }
    }

}
