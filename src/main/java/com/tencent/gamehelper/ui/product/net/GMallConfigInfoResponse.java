/*
 * Reply carrying item configurations; the list starts empty rather than null.
 */
package com.tencent.gamehelper.ui.product.net;

import java.util.ArrayList;

public class GMallConfigInfoResponse {

    /**
     * 商品静态配置信息
     */
    public ArrayList<GMallShopItemConfig> cfgs = new ArrayList<>();
}
