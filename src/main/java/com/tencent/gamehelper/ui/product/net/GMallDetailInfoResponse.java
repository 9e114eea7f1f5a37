/*
 * Reply to a detail request: per-item details plus shared account data, both starting non-null.
 */
package com.tencent.gamehelper.ui.product.net;

import java.util.ArrayList;

public class GMallDetailInfoResponse {

    /**
     * 商品动态配置信息
     */
    public ArrayList<GMallShopItemInfo> shopItemInfos = new ArrayList<>();

    /**
     * Starts as a default instance, so a reader gets zero values instead of null.
     */
    public GMallCommonInfo commonInfo = new GMallCommonInfo();
}
