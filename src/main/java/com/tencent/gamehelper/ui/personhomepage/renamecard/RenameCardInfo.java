/*
 * Rename-card display and price data; the item id constant is the key RenamePresenter reads from
 * server maps and the itemID it buys.
 */
package com.tencent.gamehelper.ui.personhomepage.renamecard;

public class RenameCardInfo {
    // 道具id
    public static final int DEPOT_ITEM_ID_REMAMING_CARD = 1000001;
    // 名称
    public String name;
    // 图片路径
    public String itemIcon;
    // 类型
    public int type;
    // 货币类型
    public int buyCurrencyType;
    // 货币金额
    public int buyPrice;
}
