package com.tencent.gamehelper.ui.chat.gift.model;

/**
 * Everything a send or request needs, packed from the gift panel (or from a request card, with
 * sender and receiver swapped). currencyType and price stay 0 when the gift has no shop price.
 */
public class GiftPanelSelection {
    public long senderUserId;
    public long senderRoleId;
    public long receiverUserId;
    public long receiverRoleId;
    public String receiverNickname;

    public GiftItem selectedGift;

    /**
     * 货币类型（CurrencyWay.type）
     */
    public int currencyType;
    /**
     * 单价
     */
    public long price;
    public int quantity;

    /**
     * 上报页面 id
     */
    public int reportPageId;
    /**
     * The request record this send answers; 0 for a send from the panel.
     */
    public long fromRequestRecordId;
}
