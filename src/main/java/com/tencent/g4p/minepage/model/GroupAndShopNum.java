package com.tencent.g4p.minepage.model;

/**
 * How many goods and groups a user shows on the home page.
 */
public class GroupAndShopNum {
    private final int shopNum;
    private final int groupNum;

    public GroupAndShopNum(int shopNum, int groupNum) {
        this.shopNum = shopNum;
        this.groupNum = groupNum;
    }

    public int getShopNum() {
        return shopNum;
    }

    public int getGroupNum() {
        return groupNum;
    }
}
