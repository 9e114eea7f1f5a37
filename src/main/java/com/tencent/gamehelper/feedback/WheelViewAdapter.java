package com.tencent.gamehelper.feedback;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    /**
     * 业务数据项总个数
     *
     * @return the count of item
     */
    int getItemsCount();

    /**
     * 根据不同的position获取业务数据View
     *
     * @param position    当前的数据
     * @param convertView 重用的View.如果为空则会新建一个view
     * @param parent      带入到父view
     * @return
     */
    View getItem(int position, View convertView, ViewGroup parent);

    /**
     * 获取头或尾Item，显示的内容时空view。另外在没有item项显示为空
     *
     * @param convertView the old view to reuse if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      the view parent that is used for binding the item view
     * @return the empty item view or null
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
