/*
 * Popup that lists filter categories, each shown as a grid of selectable items. Each item's
 * selection is stored in GlobalConfig under the key category+id+name. A global "operated" flag and
 * a per-category flag record whether the user has clicked anything. updateData resets the stored
 * selections while nothing has been clicked and sizes the columns and popup width.
 * FilterItemAdapter draws each item from the stored state. A click goes through
 * notifyFilterChange, which updates the stored state, builds a JSON object of the selected ids per
 * category and posts REGION_FILTER_CHANGE through the RegionContext, if one was set.
 */
package com.tencent.gamehelper.ui.region.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.common.log.TLog;
import com.tencent.common.util.DensityUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.model.FilterCate;
import com.tencent.gamehelper.ui.region.model.FilterItem;
import com.tencent.gamehelper.utils.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 筛选弹出框
 */
public class RegionFilterPopWindow {

    private static final String TAG = "RegionFilterPopWindow";

    private Context mContext;

    private PopupWindow mPopupWindow;

    private View mPopContent;

    private ListView mListView;

    /**
     * The same list instance is held by FilterCateAdapter and read by notifyFilterChange;
     * updateData refills it in place so both see the new data.
     */
    private List<FilterCate> mFilterCates;

    private FilterCateAdapter mFilterCateAdapter;

    /**
     * Null until regionContext is called; without it, clicks still store selections but post no
     * message.
     */
    private RegionContext mRegionContext;

    public RegionFilterPopWindow(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        mPopContent = LayoutInflater.from(mContext).inflate(AppResources.Layout.pop_region_filter, null);
        mListView = (ListView) mPopContent.findViewById(AppResources.Id.listview);
        mFilterCates = new ArrayList<>();
        mFilterCateAdapter = new FilterCateAdapter(mContext, mFilterCates);
        mListView.setAdapter(mFilterCateAdapter);

        // Focusable, with a non-null background and outside touch enabled, so a touch outside the
        // popup dismisses it.
        mPopupWindow = new PopupWindow(mPopContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
    }


    /**
     * 需要展示的数据
     * @param cateList 筛选数据
     */
    public void updateData(List<FilterCate> cateList) {
        // A null list keeps the previous data. An empty list clears the categories and sets zero
        // columns.
        if (cateList == null) {
            return;
        }

        int maxColumn = 0; // 最大列数
        for (FilterCate cate : cateList) {
            // Categories without items are skipped for counting and resetting, but they are still
            // added to the list.
            if (cate.filterList == null || cate.filterList.size() <= 0) {
                continue;
            }

            if (cate.filterList.size() > maxColumn) {
                maxColumn = cate.filterList.size();
            }

            // 如果存储中没有分类操作过，默认第一个为选中
            if (!GlobalConfig.getInstance().getBoolean("NEARBY_BATTLE_OPERATE_FILTER")) {
                for (int i = 0; i < cate.filterList.size(); i++) {
                    FilterItem item = cate.filterList.get(i);
                    GlobalConfig.getInstance().remove(getFilterItemKey(item));
                    if (i == 0) {
                        GlobalConfig.getInstance().remove("NEARBY_BATTLE_OPERATE_FILTER" + item.category);
                    }
                }
            }
        }

        // For example, categories of 2, 6 and 3 items give maxColumn 6 and 4 columns; longer
        // categories wrap onto more grid rows.
        int numColumn = Math.min(4, maxColumn); // 这里最大显示4个

        // The column count is set before notifyDataSetChanged so the rebuilt rows use it.
        mFilterCateAdapter.setGridNumColumn(numColumn);
        mFilterCates.clear();
        mFilterCates.addAll(cateList);
        mFilterCateAdapter.notifyDataSetChanged();

        // 这里比较麻烦主要是因为需要动态计算宽度
        int maxWidth = DensityUtil.dp2px(mContext, 60) * numColumn
                + (numColumn - 1) * DensityUtil.dp2px(mContext, 8)
                + mPopContent.getPaddingLeft() + mPopContent.getPaddingRight()
                + mListView.getPaddingLeft() + mListView.getPaddingRight();

        TLog.i(TAG, " max width " + maxWidth);

        // Width fits numColumn items of 60dp with 8dp gaps. For example, 3 items give 3*60 + 2*8 =
        // 196dp, plus the popup and list paddings.
        mPopupWindow.setWidth(maxWidth);
    }

    /**
     * Key for an item's stored selection; notifyFilterChange builds the same string inline, and a
     * null item maps to the empty string.
     */
    private String getFilterItemKey(FilterItem item) {
        if (item == null) {
            return "";
        }
        return item.category + item.id + item.name;
    }

    public void show(View anchor) {
        if (anchor == null) {
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Places the popup's right edge at the anchor's left edge, level with the anchor's top. It
        // relies on the width set by updateData.
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - mPopupWindow.getWidth(), location[1]);
    }

    /**
     * 分类结构
     */
    private class FilterCateAdapter extends BaseAdapter {

        private Context mCtx;
        private List<FilterCate> mData;
        /**
         * Set by updateData; the same value is used for every category row.
         */
        private int mGridNumColumn; // 一行展示几个

        public FilterCateAdapter(Context context, List<FilterCate> allData) {
            this.mCtx = context;
            this.mData = allData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mCtx).inflate(AppResources.Layout.item_region_filter_view, null);
            }

            FilterCate cateItem = mData.get(i);
            View divider = ViewFinder.find(convertView, AppResources.Id.divider);

            GridView gridView = (GridView) ViewFinder.find(convertView, AppResources.Id.gv_filter);
            gridView.setNumColumns(mGridNumColumn);
            // A new item adapter is made on each bind, so a recycled row shows the current
            // category's items.
            FilterItemAdapter filterItemAdapter = new FilterItemAdapter(mCtx, cateItem.filterList);
            gridView.setAdapter(filterItemAdapter);

            // Only the last category row hides its divider.
            if (i == mData.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        public void setGridNumColumn(int num) {
            mGridNumColumn = num;
        }
    }


    /**
     * 分类标签
     */
    private class FilterItemAdapter extends BaseAdapter {

        private Context mCtx;

        private List<FilterItem> mData;

        public FilterItemAdapter(Context context, List<FilterItem> filterItems) {
            this.mData = filterItems;
            this.mCtx = context;
        }

        @Override
        public int getCount() {
            // A category with a null item list shows an empty grid.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public Object getItem(int i) {
            return mData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mCtx).inflate(AppResources.Layout.item_region_filter, null);
                // Each cell is fixed at 60x24 dp, matching the 60 dp cell width used in
                // updateData's width sum.
                convertView.setLayoutParams(new AbsListView.LayoutParams(DensityUtil.dp2px(mCtx, 60), DensityUtil.dp2px(mCtx, 24)));
            }

            FilterItem filterItem = mData.get(i);

            TextView textView = (TextView) ViewFinder.find(convertView, AppResources.Id.text);
            textView.setText(filterItem.name);

            ImageView imgSelect = (ImageView) ViewFinder.find(convertView, AppResources.Id.iv_select);

            // 配置文件取状态
            String itemKey = getFilterItemKey(filterItem);
            // The stored value is copied into item.select on every bind; notifyFilterChange later
            // decides based on these copies.
            boolean isSelect = GlobalConfig.getInstance().getBoolean(itemKey);
            filterItem.select = isSelect;

            boolean operated = GlobalConfig.getInstance().getBoolean("NEARBY_BATTLE_OPERATE_FILTER" + filterItem.category);
            // While the category has not been operated, the id 0 item is highlighted as the
            // default even though its select stays false. setSelected below uses select, not this
            // highlight.
            if (isSelect || (!operated && filterItem.id == 0)) {
                convertView.setBackgroundResource(AppResources.Drawable2.region_filter_item_select);
                imgSelect.setVisibility(View.VISIBLE);
                textView.setTextColor(mCtx.getResources().getColor(AppResources.ColorResources.c2));
            } else {
                convertView.setBackgroundResource(AppResources.Drawable2.region_filter_item_normal);
                imgSelect.setVisibility(View.GONE);
                textView.setTextColor(mCtx.getResources().getColor(AppResources.ColorResources.c3));
            }
            convertView.setSelected(filterItem.select);
            // The item is kept in the view tag so a recycled view's click handler acts on the item
            // it currently shows.
            convertView.setTag(AppResources.Id.item_data, filterItem);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FilterItem filterItem = (FilterItem)view.getTag(AppResources.Id.item_data);
                    notifyFilterChange(filterItem);
                }
            });
            return convertView;
        }

        private void notifyFilterChange(FilterItem item) {
            // Both flags are set before any change, so after the first click updateData stops
            // resetting and this category's id 0 default highlight no longer applies.
            GlobalConfig.getInstance().putBoolean("NEARBY_BATTLE_OPERATE_FILTER", true);
            GlobalConfig.getInstance().putBoolean("NEARBY_BATTLE_OPERATE_FILTER" + item.category, true);

            // 根据配置的状态改变
            for (FilterCate cate : mFilterCates) {
                // A category matches when its name equals the item's category string.
                if (cate.name == null || !cate.name.equals(item.category)) {
                    continue;
                }

                // Clicking a selected item deselects it only if another item in the category is
                // still selected. If it is the only one, the method returns early and posts
                // nothing. For example, with A selected and B not, clicking A does nothing.
                if (item.select) { // 变为初始选择
                    boolean allUnSelect = true;
                    for (FilterItem filterItem : cate.filterList) {
                        if (filterItem.id != item.id && filterItem.select) {
                            allUnSelect = false;
                        }
                    }
                    if (allUnSelect) { // 其他项都未选中时，这里依旧保持选中
                        return;
                    }
                    String key = getFilterItemKey(item);
                    GlobalConfig.getInstance().putBoolean(key, false);
                    item.select = false;
                } else {
                    // 选中分类下的此项，取消分类下的其他项
                    if (item.id == 0) { // 点击全部，其他分类都取消，如果有则是默认全部中的一个
                        for (FilterItem subItem : cate.filterList) {
                            String key = subItem.category + subItem.id + subItem.name;
                            GlobalConfig.getInstance().putBoolean(key, false);
                            subItem.select = false;
                        }
                        String key = getFilterItemKey(item);
                        GlobalConfig.getInstance().putBoolean(key, true);
                        item.select = true;
                    } else {
                        // For any other item, a multi-select category (isSelM 1) just adds the
                        // clicked item, while otherwise the clicked item becomes the only
                        // selection. In both cases the id 0 item is deselected after the loop.
                        FilterItem defaultItem = null;
                        for (FilterItem subItem : cate.filterList) {
                            if (subItem.id == 0) { // 如果其他项有默认项这里放起来最后取消
                                defaultItem = subItem;
                            }
                            if (cate.isSelM == 1) { // 可以多选
                                if (subItem.id == item.id) { // 设为true
                                    String key = subItem.category + subItem.id + subItem.name;
                                    GlobalConfig.getInstance().putBoolean(key, true);
                                    subItem.select = true;
                                }
                                continue;
                            }
                            boolean isSelect = subItem.id == item.id;
                            String key = subItem.category + subItem.id + subItem.name;
                            GlobalConfig.getInstance().putBoolean(key, isSelect);
                            subItem.select = isSelect;
                        }

                        if (defaultItem != null) {
                            String key = defaultItem.category + defaultItem.id + defaultItem.name;
                            GlobalConfig.getInstance().putBoolean(key, false);
                            defaultItem.select = false;
                        }
                    }
                }
                // Redraws this category's grid from the updated select flags, then stops after the
                // first matching category.
                notifyDataSetChanged();
                break;
            }

            // One key per category name, whose value is the selected ids joined by commas. For
            // example, ids 2 and 5 give "2,5"; a category with nothing selected is left out.
            JSONObject jsonObject = new JSONObject();
            // 根据当前状态组装数据
            for (FilterCate cate : mFilterCates) {
                // Each id is appended with a trailing comma, and the substring below drops the
                // last one.
                String value = "";
                for (FilterItem filterItem : cate.filterList) {
                    if (filterItem.select) {
                        value = value + filterItem.id + ",";
                    }
                }
                try {
                    if (value.length() > 0) {
                        jsonObject.put(cate.name, value.substring(0, value.length() - 1));
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            // 通知变更
            if (mRegionContext != null) {
                Bundle bundle = new Bundle();
                bundle.putString("filter", jsonObject.toString());
                mRegionContext.postMsg(MsgId.REGION_FILTER_CHANGE, bundle);
            }
        }
    }

    /**
     * Sets the RegionContext that receives REGION_FILTER_CHANGE messages; passing null stops them.
     */
    public void regionContext(RegionContext context) {
        mRegionContext = context;
    }
}
