/*
 * Pushed bag change. BagManager applies removals first, then additions, then modifications.
 */
package com.tencent.gamehelper.ui.campbag.net;

import com.tencent.gamehelper.ui.campbag.model.C2SItem;

import java.util.List;

public class BagChangedNotifyMsg {

    public List<String> removed; //新减少的
    public List<C2SItem> added; //新增加的
    public List<C2SItem> modified; //修改的
}
