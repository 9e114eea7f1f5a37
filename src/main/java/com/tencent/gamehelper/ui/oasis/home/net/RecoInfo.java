package com.tencent.gamehelper.ui.oasis.home.net;

import java.util.ArrayList;

/**
 * Groups a recommended mode with its lists of Infos and Cards. modInfo starts null.
 */
public class RecoInfo {
    public ModInfo modInfo = null;
    public ArrayList<Infos> infos = new ArrayList<>();
    public ArrayList<Cards> cards = new ArrayList<>();
}
