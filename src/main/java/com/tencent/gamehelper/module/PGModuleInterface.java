package com.tencent.gamehelper.module;

import android.content.Context;

/**
 * A module registered with PGModuleCenter; onInit runs once when the center is initialized.
 */
public interface PGModuleInterface {
    void onInit(Context applicationContext);
}
