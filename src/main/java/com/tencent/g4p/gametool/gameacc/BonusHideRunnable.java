/*
 * When run, hides three views of the given GameAccBonusView: the tip container, the progress
 * animation and the notice text.
 */
package com.tencent.g4p.gametool.gameacc;

import android.view.View;

class BonusHideRunnable implements Runnable {

    final GameAccBonusView bonusView;

    BonusHideRunnable(GameAccBonusView view) {
        bonusView = view;
    }

    @Override
    public void run() {
        bonusView.tipContainer.setVisibility(View.GONE);
        bonusView.processAnim.setVisibility(View.GONE);
        bonusView.noticeText.setVisibility(View.GONE);
    }
}
