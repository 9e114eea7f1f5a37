/*
 * Chest or gift pack contents: a draw count and the reward options offered.
 */
package com.tencent.gamehelper.ui.campbag.model;

import java.util.List;

/**
 * 宝箱/礼包数据
 */
public class ChestBean {

    public int count;// 奖池抽取次数
    public List<Reward> rewardOptions;// 选择列表
}
