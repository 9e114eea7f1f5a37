/*
 * A RefreshListener whose three callbacks do nothing, for callers that need a listener but ignore
 * refresh events.
 */
package com.tencent.gamehelper.view.pagerlistview;

public class NoOpRefreshListener implements RefreshListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onEmpty(boolean isEmpty) {

    }
}
