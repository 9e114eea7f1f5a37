/*
 * Return code, message and the theme and game-mode choices for new groups.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.ArrayList;

public class IMGetCreateGroupConfigRsp {
    public int retCode;
    public String retMsg;
    public ArrayList<String> themeList;
    public ArrayList<String> gameModeList;
}
