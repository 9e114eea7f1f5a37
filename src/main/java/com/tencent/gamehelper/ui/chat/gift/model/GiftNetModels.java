package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request and response bodies of the giftsvr calls in GameHelperApi (/trpc/giftsvr/...).
 */
public class GiftNetModels {

    private GiftNetModels() {
    }

    /**
     * Body of calls that take no parameters; serialized as {}.
     */
    public static class EmptyRequest {
    }

    public static class GetGiftTabsResponse {
        @SerializedName("tabs")
        public List<GiftTabMeta> tabs;
    }

    public static class GetGiftListByTabRequest {
        @SerializedName("tabId")
        public int tabId;
        /**
         * Starts at 1.
         */
        @SerializedName("pageNum")
        public int pageNum;
        @SerializedName("pageSize")
        public int pageSize;

        public GetGiftListByTabRequest(int tabId, int pageNum, int pageSize) {
            this.tabId = tabId;
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }

    public static class GetGiftListByTabResponse {
        @SerializedName("giftItems")
        public List<GiftItem> giftItems;
        @SerializedName("total")
        public int total;
        @SerializedName("hasMore")
        public boolean hasMore;
    }

    public static class GetGiftMessagesRequest {
        /**
         * 文案类型：1 赠送祝福语，2 索要文案
         */
        @SerializedName("type")
        public int type;

        public GetGiftMessagesRequest(int type) {
            this.type = type;
        }
    }

    public static class GetGiftMessagesResponse {
        @SerializedName("messages")
        public List<GiftMessageInfo> messages;
    }

    public static class SendGiftRequest {
        @SerializedName("sender")
        public GiftPlayer sender;
        @SerializedName("receiver")
        public GiftPlayer receiver;
        @SerializedName("giftId")
        public long giftId;
        @SerializedName("quantity")
        public int quantity;
        /**
         * Unit price the client showed, so the server can refuse a changed price.
         */
        @SerializedName("price")
        public long price;
        /**
         * 0 when no message was chosen.
         */
        @SerializedName("messageId")
        public int messageId;
        /**
         * The request record this send answers, 0 for none.
         */
        @SerializedName("fromRequestRecordId")
        public long fromRequestRecordId;

        public SendGiftRequest(GiftPlayer sender, GiftPlayer receiver, long giftId, int quantity,
                               long price, int messageId, long fromRequestRecordId) {
            this.sender = sender;
            this.receiver = receiver;
            this.giftId = giftId;
            this.quantity = quantity;
            this.price = price;
            this.messageId = messageId;
            this.fromRequestRecordId = fromRequestRecordId;
        }
    }

    public static class SendGiftResponse {
        /**
         * The new send record.
         */
        @SerializedName("recordId")
        public long recordId;
    }

    /**
     * Cursor paging shared by the three record lists: lastRecordId is the recordId of the last
     * card already shown, 0 for the first page.
     */
    public static class RecordPageRequest {
        @SerializedName("lastRecordId")
        public long lastRecordId;
        @SerializedName("pageSize")
        public int pageSize;

        public RecordPageRequest(long lastRecordId, int pageSize) {
            this.lastRecordId = lastRecordId;
            this.pageSize = pageSize;
        }
    }

    public static class GetSendRecordsResponse {
        @SerializedName("cards")
        public List<GiftSendListCard> cards;
        @SerializedName("hasMore")
        public boolean hasMore;
    }

    public static class GetReceivedRecordsResponse {
        @SerializedName("cards")
        public List<GiftSendListCard> cards;
        @SerializedName("hasMore")
        public boolean hasMore;
    }

    public static class GetRequestRecordsResponse {
        @SerializedName("cards")
        public List<GiftRequestListCard> cards;
        @SerializedName("hasMore")
        public boolean hasMore;
    }

    public static class GetSendRecordRequest {
        @SerializedName("recordId")
        public long recordId;

        public GetSendRecordRequest(long recordId) {
            this.recordId = recordId;
        }
    }

    public static class GetSendRecordResponse {
        @SerializedName("card")
        public GiftSendPopupCard card;
    }

    public static class GetRequestRecordRequest {
        @SerializedName("recordId")
        public long recordId;

        public GetRequestRecordRequest(long recordId) {
            this.recordId = recordId;
        }
    }

    public static class GetRequestRecordResponse {
        @SerializedName("card")
        public GiftRequestPopupCard card;
    }

    public static class RequestGiftRequest {
        /**
         * The player asking for the gift.
         */
        @SerializedName("sender")
        public GiftPlayer sender;
        /**
         * The player asked.
         */
        @SerializedName("receiver")
        public GiftPlayer receiver;
        @SerializedName("giftId")
        public long giftId;
        /**
         * 0 when no message text was available.
         */
        @SerializedName("messageId")
        public int messageId;

        public RequestGiftRequest(GiftPlayer sender, GiftPlayer receiver, long giftId, int messageId) {
            this.sender = sender;
            this.receiver = receiver;
            this.giftId = giftId;
            this.messageId = messageId;
        }
    }

    public static class RequestGiftResponse {
        /**
         * The new request record.
         */
        @SerializedName("recordId")
        public long recordId;
    }
}
