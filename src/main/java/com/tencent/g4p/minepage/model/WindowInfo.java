/*
 * Holds one role's window item list together with its lock flag, starting unlocked with an empty
 * list.
 */
package com.tencent.g4p.minepage.model;

import com.tencent.gamehelper.ui.asset.model.WindowItemBean;

import java.util.ArrayList;

public class WindowInfo {
    public boolean lock = false;
    public long roleId = 0;
    public ArrayList<WindowItemBean> itemList = new ArrayList<WindowItemBean>();
}
