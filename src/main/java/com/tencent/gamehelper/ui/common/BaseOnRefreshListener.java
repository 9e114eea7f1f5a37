/*
 * Callbacks the list view makes as a swipe refresh starts and after it completes.
 */
package com.tencent.gamehelper.ui.common;

public interface BaseOnRefreshListener {
    void onRefreshStart();
    void onRefreshFinished();
}
