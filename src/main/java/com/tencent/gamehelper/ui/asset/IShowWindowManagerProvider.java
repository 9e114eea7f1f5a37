/*
 * Lets a holder hand out its ShowWindowManager to code that needs it.
 */
package com.tencent.gamehelper.ui.asset;

public interface IShowWindowManagerProvider {

    ShowWindowManager getShowWindowManager();
}
