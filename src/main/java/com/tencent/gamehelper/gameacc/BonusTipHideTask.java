/*
 * Runnable that hides the bonus view's tip container, progress animation and notice text;
 * GameAccBonusView posts it 500 ms after its progress animation ends.
 */
package com.tencent.gamehelper.gameacc;

import android.view.View;

class BonusTipHideTask implements Runnable {

    final GameAccBonusView bonusView;

    BonusTipHideTask(final GameAccBonusView v) {
        bonusView = v;
    }

    @Override
    public void run() {
        bonusView.mBonusTipContainer.setVisibility(View.GONE);
        bonusView.mBonusAccProcessAnimView.setVisibility(View.GONE);
        bonusView.mBonusAccNoticeView.setVisibility(View.GONE);
    }
}
