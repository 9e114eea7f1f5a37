/*
 * Result handed to bag page callbacks: a status code and message, plus tab and item lists.
 */
package com.tencent.gamehelper.ui.campbag.model;

import java.util.List;

public class BagPageBean {

    public int retCode;
    public String retMsg;
    public List<BagTabBean> tabList;// Tab 列表
    public List<BagItemBean> itemList;// 道具列表
}
