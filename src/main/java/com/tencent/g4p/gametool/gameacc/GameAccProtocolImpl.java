/*
 * Maps the PGProtocol game-acc interface onto the floating view singleton. Show and hide pass
 * straight through, and an orientation change hides the view in landscape and shows it in portrait
 * with resume false; other orientation values do nothing.
 */
package com.tencent.g4p.gametool.gameacc;

import android.app.Activity;
import android.content.res.Configuration;

import com.tencent.gamehelper.PGProtocol;

public class GameAccProtocolImpl implements PGProtocol.IGameAccProtocol {
    @Override
    public void showGameAccView(Activity act, boolean resume) {
        GameAccFloatingView.getInstance().show(act, resume);
    }

    @Override
    public void hideGameAccView() {
        GameAccFloatingView.getInstance().hide();
    }

    @Override
    public void onActivityConfigurationChange(Activity act, int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GameAccFloatingView.getInstance().hide();
        } else if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            GameAccFloatingView.getInstance().show(act, false);
        }
    }
}
