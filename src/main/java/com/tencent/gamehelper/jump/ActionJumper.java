package com.tencent.gamehelper.jump;

import android.content.Context;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.transfer.ButtonHandler;

/**
 * Runs the jump a server-configured button describes.
 */
public class ActionJumper {

    /**
     * A null context or button does nothing. The button's own game settings decide the target;
     * gameItem names the game the page shows.
     */
    public static void jump(Context context, GameItem gameItem, HomePageFunction function) {
        if (context == null || function == null) {
            return;
        }
        ButtonHandler.handleButtonClick(context, function);
    }
}
