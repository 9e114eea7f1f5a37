/*
 * Contract a wheel uses to count its items, build a view for each position or an empty view, and
 * register DataSetObservers for data changes.
 */
package com.tencent.gamehelper.feedback;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {

    /**
     * 获取数据集数量
     */
    public int getCount();

    public View getView(int position, View convertView, ViewGroup parent);

    public View getEmptyView(View convertView, ViewGroup parent);

    public void registerObserver(DataSetObserver observer);

    public void unregisterObserver(DataSetObserver observer);

}
