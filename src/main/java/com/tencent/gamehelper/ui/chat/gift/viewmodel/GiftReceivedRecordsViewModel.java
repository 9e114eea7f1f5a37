/*
 * Pages the gifts the current user received, using a cursor taken from the recordId of the last
 * card. The first page sends cursor 0, and each next page sends the recordId of the previous
 * page's last card. Cards become GiftRecordItem rows with recordType 1, with the sender as the
 * other party. isLoading, shared with the base class, allows only one first-page or next-page
 * request at a time. A first page replaces records and posts LOAD_EMPTY or LOAD_SUCCESS; next
 * pages append to the current list and update only records and hasMore.
 */
package com.tencent.gamehelper.ui.chat.gift.viewmodel;

import com.tencent.gamehelper.ui.chat.gift.model.GiftNetModels;
import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftSendListCard;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftReceivedRecordsViewModel extends GiftRecordsBaseViewModel {

    /**
     * Sent as the page size of every received-records request.
     */
    private static final int PAGE_SIZE = 20;

    @Override
    public void loadFirstPage() {
        // A load already in flight makes this call a no-op, including calls that come through
        // refresh.
        if (isLoading) return;
        isLoading = true;
        // Cursor 0 requests from the newest end of the list. The stored cursor is reset on success.
        // setValue must run on the main thread. The callbacks use postValue instead.
        loading.setValue(LOADING);

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getReceivedRecords(new GiftNetModels.RecordPageRequest(0, PAGE_SIZE))
                .enqueue(new NetCallback<GiftNetModels.GetReceivedRecordsResponse>() {
                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetReceivedRecordsResponse> result) {
                        // Cleared before the response is processed, so a new request can start
                        // while this result is still being posted.
                        isLoading = false;
                        GiftNetModels.GetReceivedRecordsResponse response = result.getData();
                        List<GiftSendListCard> cards = (response != null && response.cards != null)
                                ? response.cards : Collections.emptyList();
                        // A null response counts as no more pages.
                        boolean more = response != null && response.hasMore;

                        List<GiftRecordItem> items = convertCards(cards);
                        // An empty page leaves the cursor at 0.
                        lastRecordId = 0;
                        if (!cards.isEmpty()) {
                            // The last card's recordId becomes the cursor. Example: if the last
                            // card has recordId 71, the next page request sends 71.
                            lastRecordId = cards.get(cards.size() - 1).recordId;
                        }

                        records.postValue(items);
                        hasMore.postValue(more);
                        // The empty check uses the converted rows, which match the card count one
                        // for one.
                        loading.postValue(items.isEmpty() ? LOAD_EMPTY : LOAD_SUCCESS);
                    }

                    @Override
                    public void onFail(int errCode) {
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        isLoading = false;
                        loading.postValue(LOAD_ERROR);
                    }
                });
    }

    @Override
    public void loadNextPage() {
        // No LOADING state is posted for later pages, so the loading observer keeps its first-page
        // value.
        if (isLoading) return;
        isLoading = true;

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getReceivedRecords(new GiftNetModels.RecordPageRequest(lastRecordId, PAGE_SIZE))
                .enqueue(new NetCallback<GiftNetModels.GetReceivedRecordsResponse>() {
                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetReceivedRecordsResponse> result) {
                        isLoading = false;
                        GiftNetModels.GetReceivedRecordsResponse response = result.getData();
                        List<GiftSendListCard> cards = (response != null && response.cards != null)
                                ? response.cards : Collections.emptyList();
                        boolean more = response != null && response.hasMore;

                        // An empty page keeps the previous cursor, so the next request sends the
                        // same value again.
                        if (!cards.isEmpty()) {
                            lastRecordId = cards.get(cards.size() - 1).recordId;
                        }

                        // A new list is built instead of changing the current one, so observers
                        // receive a distinct object. Example: 20 shown rows plus 20 new rows gives
                        // a new list of 40.
                        List<GiftRecordItem> current = records.getValue();
                        List<GiftRecordItem> merged = new ArrayList<>();
                        if (current != null) merged.addAll(current);
                        merged.addAll(convertCards(cards));

                        records.postValue(merged);
                        hasMore.postValue(more);
                    }

                    @Override
                    public void onFail(int errCode) {
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        isLoading = false;
                        // The cursor and records are left untouched and hasMore is posted true, so
                        // another next-page load can be triggered with the same cursor.
                        hasMore.postValue(true);
                    }
                });
    }

    /**
     * Builds one row per card, in card order. A null sender or gift leaves those row fields at
     * their defaults.
     */
    private List<GiftRecordItem> convertCards(List<GiftSendListCard> cards) {
        List<GiftRecordItem> items = new ArrayList<>();
        for (GiftSendListCard card : cards) {
            GiftRecordItem item = new GiftRecordItem();
            // Every row built here gets recordType 1.
            item.recordType = 1;
            item.recordId = card.recordId;

            if (card.sender != null) {
                item.otherUserId = card.sender.userId;
                item.otherNickname = card.sender.nickname;
                item.otherAvatar = card.sender.userIcon;
                item.otherSex = card.sender.sex;
            }

            if (card.gift != null) {
                item.giftIconUrl = card.gift.giftIconUrl;
                item.giftName = card.gift.giftName;
                item.quantity = card.gift.quantity;
            }

            item.formattedTime = card.formattedTime;
            item.createAt = card.createAt;
            items.add(item);
        }
        return items;
    }
}
