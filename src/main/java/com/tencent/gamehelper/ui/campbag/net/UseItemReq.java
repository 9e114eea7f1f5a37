/*
 * Request to use one item instance a given number of times, with the chosen chest reward IDs.
 */
package com.tencent.gamehelper.ui.campbag.net;

import java.util.List;

public class UseItemReq {

    public long roleId;
    public long userId;
    public long useCount;
    public String instanceID;
    public String itemID;
    public List<String> selectRewardIDs;//使用宝箱时选择的rewardID列表
}
