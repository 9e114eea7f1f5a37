/*
 * Declares a single no-argument onRefresh callback for refresh notifications.
 */
package com.tencent.gamehelper.ui.moment2;

public interface FragmentRefreshListener {
    public void onRefresh();
}
