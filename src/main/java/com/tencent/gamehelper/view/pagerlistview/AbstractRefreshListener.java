/*
 * Gives empty defaults for the three RefreshListener callbacks, so a subclass only has to supply
 * onShowResultTips for the result text.
 */
package com.tencent.gamehelper.view.pagerlistview;

public abstract class AbstractRefreshListener implements RefreshListener{
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onEmpty(boolean isEmpty) {

    }

    public abstract void onShowResultTips(String resultTips);
}
