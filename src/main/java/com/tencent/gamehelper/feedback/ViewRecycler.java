/*
 * Keeps item views taken off a WheelView's layout so they can be reused. recycleViews walks the
 * layout's children together with their item indices and removes those outside the given
 * ItemRange. cacheView sorts each removed view into one of two caches: one for valid adapter
 * positions, used for every view when the wheel is cyclic, and one for the rest. The poll methods
 * return cached views in the order they were added, and clearCache empties both caches.
 */
package com.tencent.gamehelper.feedback;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * 回收并缓存滚轮的Item视图
 */
public class ViewRecycler {

    /**
     * 滚轮
     */
    private WheelView wheel;

    /**
     * 缓存视图的容器（位置在数据范围内，或滚轮循环时）
     */
    private List<View> inRangeViews;

    /**
     * 缓存视图的容器（位置超出数据范围时）
     */
    private List<View> outOfRangeViews;

    public ViewRecycler(WheelView wheel) {
        this.wheel = wheel;
    }

    /**
     * 回收控件
     *
     * @param remove 父布局
     * @param first  第一条显示项的位置
     * @return 返回新的第一条显示项的index
     */
    public int recycleViews(LinearLayout remove, int first, ItemRange itemRange) {
        int index = first;
        int i = 0;
        // i advances only when a child is kept, because removing a child shifts later children
        // down; index advances every pass so it keeps matching the child's item position. Example:
        // first 5, range [6,8], children for 5..9: 5 is removed at i=0 so first becomes 6, 6 to 8
        // are kept, 9 is removed, and 6 is returned.
        while (i < remove.getChildCount()) {
            if (!itemRange.contains(index)) {
                cacheView(remove.getChildAt(i), index);
                remove.removeViewAt(i);
                // Only removals at the leading position move first; views removed after a kept
                // child leave it unchanged.
                if (i == 0) {
                    ++first;
                }
            } else {
                i++;
            }
            index++;
        }
        return first;
    }

    public View pollInRangeView() {
        return pollFirst(inRangeViews);
    }

    public View pollOutOfRangeView() {
        return pollFirst(outOfRangeViews);
    }

    public void clearCache() {
        if (inRangeViews != null) {
            inRangeViews.clear();
        }
        if (outOfRangeViews != null) {
            outOfRangeViews.clear();
        }
    }

    /**
     * Returns the list because it may be created here, so callers must store the result.
     */
    private List<View> addToList(View view, List<View> cache) {
        if (cache == null) {
            cache = new LinkedList<>();
        }
        cache.add(view);
        return cache;
    }

    private void cacheView(View view, int index) {
        WheelAdapter adapter = wheel.getViewAdapter();
        int cacheCount = adapter.getCount();
        // && binds tighter than ||, so on a cyclic wheel every view goes to the in-range cache.
        if (index >= 0 && index < cacheCount || wheel.isCyclic()) {
            while (index < 0) {
                index = index + cacheCount;
            }
            inRangeViews = addToList(view, inRangeViews);
        } else {
            outOfRangeViews = addToList(view, outOfRangeViews);
        }
    }

    /**
     * Returns null when the cache was never created or is empty.
     */
    private View pollFirst(List<View> cache) {
        if (cache != null && cache.size() > 0) {
            View view = cache.get(0);
            cache.remove(0);
            return view;
        }
        return null;
    }

}
