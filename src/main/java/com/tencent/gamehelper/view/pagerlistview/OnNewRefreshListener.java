/*
 * Gives OnRefreshListener no-op callbacks, leaving subclasses to implement only onShowResultTips
 * for a tips string.
 */
package com.tencent.gamehelper.view.pagerlistview;

public abstract class OnNewRefreshListener implements OnRefreshListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onEmpty(boolean isEmpty) {

    }

    @Override
    public void onComplete() {

    }

    public abstract void onShowResultTips(String tips);
}
