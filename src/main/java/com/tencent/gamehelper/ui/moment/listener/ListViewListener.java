/*
 * Adds a single no-argument refreshListView callback on top of the empty ViewListener type.
 */
package com.tencent.gamehelper.ui.moment.listener;

public interface ListViewListener extends ViewListener {

    void refreshListView();
}
