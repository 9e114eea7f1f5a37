/*
 * Shows one shared floating button that opens the GM code entry screen when tapped. show does
 * nothing unless both the static enabled switch and GameConstants.gmAllowed are true; after that
 * the base class handles display. The base class calls createView and initLayoutParams, which
 * supply this button's layout and its vertical position.
 */
package com.tencent.g4p.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.chat.floating.BaseFloatingButton;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameConstants;

public class GMFloatingButton extends BaseFloatingButton implements PGLongConnectionHelper.PGAccessInterface {

    private static GMFloatingButton instance;
    public static boolean enabled = true;

    public synchronized static GMFloatingButton getInstance() {
        if (instance == null) {
            instance = new GMFloatingButton();
        }

        return instance;
    }

    private GMFloatingButton() {
    }

    @Override
    protected void createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.gm_floating_button, null);
    }

    @Override
    protected void initLayoutParams() {
        super.initLayoutParams();
        // Integer division puts the button at two fifths of the screen height; for example, 1920
        // gives 1920 / 5 * 2 = 768.
        layoutParams.y = screenHeight / 5 * 2;
    }

    @Override
    public void show(Activity ownerActivity, boolean isPortrait) {
        if (enabled && GameConstants.gmAllowed) {
            super.show(ownerActivity, isPortrait);
        }
    }

    @Override
    protected void onButtonClick() {
        Intent intent = new Intent(context, InputGMCodeActivity.class);
        // NEW_TASK lets startActivity work even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceivePGAccessMessage(int result, int which, byte[] data2) {

    }
}
