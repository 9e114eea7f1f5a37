package com.tencent.gamehelper.view.pagerlistview;

/**
 * Do-nothing base for list load callbacks; subclasses override what they need. It can be given
 * to views that take a PagerListListener and to those that take an OnRefreshListener or
 * RefreshListener: a first-page result or an onEmpty call reports onEmptyStateChanged, and the
 * end of a load (onLoadFinished / onComplete) reports onRefreshFinished then onLoadComplete.
 */
public abstract class PageLoadCallback implements PagerListListener, OnRefreshListener, RefreshListener {

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onLoadResult(boolean isEmpty) {
        onEmptyStateChanged(isEmpty);
    }

    @Override
    public void onLoadFinished() {
        onRefreshFinished();
        onLoadComplete();
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
    }

    public void onRefreshFinished() {
    }

    public void onLoadComplete() {
    }

    @Override
    public void onStart() {
        onRefreshStart();
    }

    @Override
    public void onEmpty(boolean isEmpty) {
        onEmptyStateChanged(isEmpty);
    }

    @Override
    public void onComplete() {
        onLoadFinished();
    }
}
