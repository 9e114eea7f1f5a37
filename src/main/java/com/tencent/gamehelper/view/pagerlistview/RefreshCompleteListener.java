package com.tencent.gamehelper.view.pagerlistview;

/**
 * Refresh listener for callers that only care about the end of a refresh.
 */
public abstract class RefreshCompleteListener implements OnRefreshListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onEmpty(boolean isEmpty) {
    }

    @Override
    public abstract void onComplete();
}
