/*
 * Receives the sort type picked in the navigation bar's sort tags.
 */
package com.tencent.gamehelper.ui.moment2;

public interface FeedSingleNavSortListener {
    void onChangeSortType(int sortType);
}
