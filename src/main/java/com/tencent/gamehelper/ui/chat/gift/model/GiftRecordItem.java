package com.tencent.gamehelper.ui.chat.gift.model;

/**
 * One row of the gift records lists, built on the client from a send or request list card.
 * "other" is the party shown in the row: the receiver for sent records, the sender for received
 * and request records.
 */
public class GiftRecordItem {
    /**
     * 0 送出，1 收到，2 索要
     */
    public int recordType;
    public long recordId;

    public long otherUserId;
    public String otherNickname;
    public String otherAvatar;
    public int otherSex;

    public String giftIconUrl;
    public String giftName;
    public int quantity;

    public String formattedTime;
    public long createAt;

    /**
     * Request records only: 0 未完成，1 已赠送.
     */
    public int status;
    /**
     * Request records only: the send record that answered the request, 0 if none.
     */
    public long sendRecordId;
}
