package com.tencent.gamehelper.view.pagerlistview;

/**
 * Load state of a paged list: a pull-to-refresh started, a first page arrived (empty or not), a
 * load ended whatever its result, and the list's empty state changed.
 */
public interface PagerListListener {
    void onRefreshStart();

    void onLoadResult(boolean isEmpty);

    void onLoadFinished();

    void onEmptyStateChanged(boolean isEmpty);

    /**
     * Shared do-nothing instance, so views never need a null check.
     */
    PagerListListener DEFAULT = new PageLoadCallback() {
    };
}
