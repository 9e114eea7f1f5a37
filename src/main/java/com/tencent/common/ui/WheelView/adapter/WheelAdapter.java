package com.tencent.common.ui.WheelView.adapter;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter<T> {

    /**
     * 返回指定位置的item
     *
     * @param position - 条目位置
     * @return 条目
     */
    T getItem(int position);

    /**
     * 返回条目数量
     *
     * @return 条目数量
     */
    int getItemCount();
}
