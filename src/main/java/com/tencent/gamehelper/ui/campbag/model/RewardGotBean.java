/*
 * Tip text and reward list shown after items are obtained.
 */
package com.tencent.gamehelper.ui.campbag.model;

import java.util.List;

/**
 * 获取道具后的内容
 */
public class RewardGotBean {

    public String tips;// 提示语
    public List<Reward> rewardList;// 奖励列表
}
