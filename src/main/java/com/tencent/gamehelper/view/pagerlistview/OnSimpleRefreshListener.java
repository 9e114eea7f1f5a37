/*
 * Concrete OnRefreshListener whose three callbacks do nothing; subclass it to override only the
 * needed ones.
 */
package com.tencent.gamehelper.view.pagerlistview;

public class OnSimpleRefreshListener implements OnRefreshListener {
    @Override
    public void onStart() {

    }

    @Override
    public void onEmpty(boolean isEmpty) {

    }

    @Override
    public void onComplete() {

    }
}
