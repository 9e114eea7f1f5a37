/*
 * Result of a rename-card purchase, decoded by RenameManager from the 3171 message body. The
 * constructor's -1 and empty defaults leave retCode non-zero, which RenameManager reports as
 * failure.
 */
package com.tencent.gamehelper.ui.personhomepage.renamecard;

public class RenameCardBuyRet {
    // 返回码
    public int retCode;
    // 返回信息
    public String retMsg;
    // 支付价格
    public int payPrice;
    // 订单号
    public String billNo;
    // 道具id
    public int itemID;
    // 购买数量
    public int itemCnt;

    public RenameCardBuyRet() {
        retCode = -1;
        retMsg = "";
        payPrice = -1;
        billNo = "";
        itemID = -1;
        itemCnt = -1;
    }
}
