/*
 * Notified after a gift is submitted successfully, with its send record id.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

public interface GiftSendDismissCallback {
    void onSendSuccess(long sendRecordId);
}
