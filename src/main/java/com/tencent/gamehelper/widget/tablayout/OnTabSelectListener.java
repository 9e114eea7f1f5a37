/*
 * Declares callbacks for reselecting a tab, filling a tab's TextView from an item of type T at a
 * position, and selecting a tab.
 */
package com.tencent.gamehelper.widget.tablayout;

import android.widget.TextView;

public interface OnTabSelectListener<T> {
    void onTabReselect(int position);

    void onTabUpdateView(TextView textView, T t, int position);

    boolean onTabSelect(T t, int position);
}
