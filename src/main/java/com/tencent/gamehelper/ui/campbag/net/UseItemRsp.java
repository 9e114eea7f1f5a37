/*
 * Result of using an item: code, tip text, rewards granted, and item records in server form for
 * conversion.
 */
package com.tencent.gamehelper.ui.campbag.net;

import com.tencent.gamehelper.ui.campbag.model.C2SItem;
import com.tencent.gamehelper.ui.campbag.model.Reward;

import java.util.List;

public class UseItemRsp {

    public int retCode;
    public String tips;// 提示语
    public String retMsg;
    public List<Reward> rewards;
    public List<C2SItem> items;
}
