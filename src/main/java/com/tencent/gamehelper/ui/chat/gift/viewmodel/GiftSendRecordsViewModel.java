/*
 * Pages through gift send records from the GameHelperApi send-records endpoint and publishes them
 * as GiftRecordItem lists through the inherited records, hasMore and loading holders.
 * loadFirstPage starts from cursor 0 and replaces the list. loadNextPage sends lastRecordId, the
 * id of the last card received, and appends the results. The inherited isLoading flag allows one
 * page request at a time across both methods.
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

public class GiftSendRecordsViewModel extends GiftRecordsBaseViewModel {

    /**
     * Page size for both the first request and later ones.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Builds one GiftRecordItem per card with recordType 0, copying receiver and gift fields only
     * when those parts are non-null. status and sendRecordId are not copied, so they keep the
     * item's defaults.
     */
    private List<GiftRecordItem> convertCards(List<GiftSendListCard> cards) {
        List<GiftRecordItem> list = new ArrayList<>();
        for (GiftSendListCard card : cards) {
            GiftRecordItem item = new GiftRecordItem();
            item.recordType = 0;
            item.recordId = card.recordId;
            if (card.receiver != null) {
                item.otherUserId = card.receiver.userId;
                item.otherNickname = card.receiver.nickname;
                item.otherAvatar = card.receiver.userIcon;
                item.otherSex = card.receiver.sex;
            }
            if (card.gift != null) {
                item.giftIconUrl = card.gift.giftIconUrl;
                item.giftName = card.gift.giftName;
                item.quantity = card.gift.quantity;
            }
            item.formattedTime = card.formattedTime;
            item.createAt = card.createAt;
            list.add(item);
        }
        return list;
    }

    @Override
    public void loadFirstPage() {
        // Returns at once while any page request is pending, so a refresh during loadNextPage is
        // dropped, not queued.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // setValue here requires the main thread; the callbacks below use postValue instead.
        loading.setValue(0);
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getSendRecords(new GiftNetModels.RecordPageRequest(0, PAGE_SIZE))
                .enqueue(new NetCallback<GiftNetModels.GetSendRecordsResponse>() {

                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetSendRecordsResponse> result) {
                        isLoading = false;
                        GiftNetModels.GetSendRecordsResponse response = result.getData();
                        // A null body or card list counts as an empty page, which ends with
                        // loading state 3.
                        List<GiftSendListCard> cards = response != null && response.cards != null ? response.cards : Collections.<GiftSendListCard>emptyList();
                        boolean more = response != null && response.hasMore;
                        List<GiftRecordItem> items = convertCards(cards);
                        // The first page restarts paging; an empty one leaves the cursor at 0.
                        lastRecordId = 0;
                        if (!cards.isEmpty()) {
                            // The cursor is the last card's id.
                            lastRecordId = cards.get(cards.size() - 1).recordId;
                        }
                        // Replaces all earlier pages with this one.
                        records.postValue(items);
                        hasMore.postValue(more);
                        loading.postValue(items.isEmpty() ? 3 : 1);
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        isLoading = false;
                        // On failure only the loading state changes; the list and the cursor stay
                        // as they were.
                        loading.postValue(2);
                    }
                });
    }

    @Override
    public void loadNextPage() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getSendRecords(new GiftNetModels.RecordPageRequest(lastRecordId, PAGE_SIZE))
                .enqueue(new NetCallback<GiftNetModels.GetSendRecordsResponse>() {

                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetSendRecordsResponse> result) {
                        isLoading = false;
                        GiftNetModels.GetSendRecordsResponse response = result.getData();
                        List<GiftSendListCard> cards = response != null && response.cards != null ? response.cards : Collections.<GiftSendListCard>emptyList();
                        boolean more = response != null && response.hasMore;
                        // An empty page leaves the cursor where it was.
                        if (!cards.isEmpty()) {
                            lastRecordId = cards.get(cards.size() - 1).recordId;
                        }
                        // The page is merged into a new list, so the published value is a
                        // different instance. For example, 40 shown items plus a 20-card page
                        // publish 60.
                        List<GiftRecordItem> current = records.getValue();
                        List<GiftRecordItem> merged = new ArrayList<>();
                        if (current != null) {
                            merged.addAll(current);
                        }
                        merged.addAll(convertCards(cards));
                        records.postValue(merged);
                        hasMore.postValue(more);
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        isLoading = false;
                        // The cursor is untouched, so the next loadNextPage asks for the same page
                        // again. hasMore is posted true and loading is left alone.
                        hasMore.postValue(true);
                    }
                });
    }
}
