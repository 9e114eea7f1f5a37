package com.tencent.gamehelper.videolist.recharge;

/**
 * 购买项回调
 */
public interface OnShopListItemClickListener {
    /**
     * 点击购买
     */
    void onBuyClick(boolean isRecom, long shopId, String[] params);

    /**
     * 点击列表项
     */
    void onItemClick(boolean isRecom, long shopId, String[] params);
}
