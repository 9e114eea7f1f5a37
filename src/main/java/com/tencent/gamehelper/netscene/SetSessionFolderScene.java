package com.tencent.gamehelper.netscene;

/**
 * Turns the stranger message folder on (1) or off ({@link SetStrangerMessageBox}).
 */
public class SetSessionFolderScene extends SetStrangerMessageBox {

    public SetSessionFolderScene(int state) {
        super(state);
    }
}
