package com.tencent.gamehelper.feedback;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器基类：子类按 WheelViewAdapter 提供条目（getItemsCount/getItem），
 * 本类把它们转成 WheelView 使用的 WheelAdapter 调用，数据变化时调用 notifyDataChangedEvent 刷新滚轮
 */
public abstract class AbstractWheelAdapter extends BaseWheelAdapter implements WheelViewAdapter {

    @Override
    public int getCount() {
        return getItemsCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position, convertView, parent);
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return getEmptyView(convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        unregisterObserver(observer);
    }

    /**
     * Tells every registered wheel that the items changed, so it rebuilds its rows.
     */
    protected void notifyDataChangedEvent() {
        notifyChanged();
    }
}
