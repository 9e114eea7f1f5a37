/*
 * Full bag response. BagManager.updateBag uses it only when retCode is 0, then adds 全部 tabs and
 * converts the items.
 */
package com.tencent.gamehelper.ui.campbag.net;

import com.tencent.gamehelper.ui.campbag.model.BagTabBean;
import com.tencent.gamehelper.ui.campbag.model.C2SItem;

import java.util.List;

public class GetBagItemListRsp {

    public int retCode;
    public String retMsg;
    public List<BagTabBean> tabList;// Tab 列表
    public List<C2SItem> itemList;// 道具列表
}
