/*
 * Shared constants for the gift feature: the decoration item type and its subtypes, page ids for
 * reporting, server error codes and string keys. The private constructor keeps the class from
 * being created.
 */
package com.tencent.gamehelper.ui.chat.gift.util;

/**
 * 礼物功能常量
 */
public final class GiftConstant {

    private GiftConstant() {}

    public static final int ITEM_TYPE_DECOR = 1;
    public static final int ITEM_SUBTYPE_AVATAR_FRAME = 1001;
    public static final int ITEM_SUBTYPE_CHAT_BUBBLE = 1004;

    // ===================== 埋点页面ID =====================
    /** 私聊页面ID */
    public static final int REPORT_PAGE_PRIVATE_CHAT = 106012;
    /** 礼物中心页面ID */
    public static final int REPORT_PAGE_GIFT_CENTER = 106069;

    // ===================== 业务错误码 =====================
    public static final int ERROR_PRICE_CHANGED = 9309;
    /**
     * GiftRequestSubmitter.handleError gives its own handling only to the invalid-message-id and
     * client-upgrade codes. Every other code falls back to the server message.
     */
    public static final int ERROR_INVALID_MESSAGE_ID = 9317;
    public static final int ERROR_REQUEST_RECORD_NOT_FOUND = 9318;
    public static final int ERROR_SEND_RECORD_NOT_FOUND = 9321;
    public static final int ERROR_REQUIRES_CLIENT_UPGRADE = 9322;

    /**
     * Only a prefix, so callers append their own suffix to build the full key.
     */
    public static final String KEY_GIFT_SEND_CARD_OPENED_PREFIX = "gift_send_card_opened_";
    public static final String KEY_GIFT_SWITCH = "GIFT_SWITCH";
}
