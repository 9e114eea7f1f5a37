/*
 * Loads gift request records page by page from the GameHelperApi request-records endpoint,
 * converts each card to a GiftRecordItem and publishes the list through the inherited records,
 * hasMore and loading holders. loadFirstPage resets the cursor and replaces the list, while
 * loadNextPage appends the page after lastRecordId. The inherited isLoading flag lets only one
 * page request run at a time. Separately, a GIFT_REQUEST_SENT_SUCCESS event or a direct
 * onItemStatusUpdated call marks one listed item with status 1 and stores its send record id.
 */
package com.tencent.gamehelper.ui.chat.gift.viewmodel;

import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.ui.chat.gift.model.GiftNetModels;
import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftRequestListCard;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GiftRequestRecordsViewModel extends GiftRecordsBaseViewModel {

    /**
     * Sent as the page size with both the first request and every later one.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Handler on the main looper; event callbacks post through it so that records is updated on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds the event registration made in the constructor until onCleared unregisters it.
     */
    private final EventRegProxy eventRegProxy = new EventRegProxy();

    public GiftRequestRecordsViewModel() {
        // Registered once per instance, so the handler stays active until onCleared runs.
        registerEvent();
    }

    /**
     * Maps each request card to a GiftRecordItem with recordType 2. Sender fields are copied only
     * when card.sender is non-null and gift fields only when card.gift is non-null; otherwise they
     * keep the item's defaults. Output order matches input order, and an empty input gives an
     * empty list.
     */
    private List<GiftRecordItem> convertCards(List<GiftRequestListCard> cards) {
        List<GiftRecordItem> list = new ArrayList<>();
        for (GiftRequestListCard card : cards) {
            GiftRecordItem item = new GiftRecordItem();
            item.recordType = 2;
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
            item.status = card.status;
            item.sendRecordId = card.sendRecordId;
            list.add(item);
        }
        return list;
    }

    /**
     * Finds the first item whose recordId equals sourceRequestId, changes it in place, then sets
     * the same list again so observers see the change. Does nothing when no list is loaded or no
     * item matches. Runs through mainHandler because it calls setValue.
     */
    private void handleRequestSentSuccess(long sourceRequestId, long sendRecordId) {
        List<GiftRecordItem> current = records.getValue();
        if (current == null) {
            return;
        }
        for (int i = 0; i < current.size(); i++) {
            GiftRecordItem item = current.get(i);
            if (item.recordId == sourceRequestId) {
                item.status = 1;
                item.sendRecordId = sendRecordId;
                records.setValue(current);
                return;
            }
        }
    }

    private void registerEvent() {
        eventRegProxy.reg(EventId.GIFT_REQUEST_SENT_SUCCESS, new IEventHandler() {
            @Override
            public void eventProc(final EventId eventId, final Object obj) {
                // The first two entries must be Long values, or the cast or unboxing throws. An
                // array shorter than two or a payload that is not an array is ignored.
                if (obj instanceof Object[]) {
                    Object[] data = (Object[]) obj;
                    if (data.length >= 2) {
                        final long sourceRequestId = (Long) data[0];
                        final long sendRecordId = (Long) data[1];
                        // The event may arrive on any thread, so the update is posted to the main
                        // looper instead of running here.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleRequestSentSuccess(sourceRequestId, sendRecordId);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void loadFirstPage() {
        // The call is dropped while a page request is pending. The flag is cleared in the success
        // callback and the two-argument failure callback.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Cursor 0 asks for the first page. Later pages send the last record id seen.
        // setValue means this method must be called on the main thread.
        loading.setValue(0);
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getRequestRecords(new GiftNetModels.RecordPageRequest(0, PAGE_SIZE))
                .enqueue(new NetCallback<GiftNetModels.GetRequestRecordsResponse>() {

                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetRequestRecordsResponse> result) {
                        isLoading = false;
                        GiftNetModels.GetRequestRecordsResponse response = result.getData();
                        // A missing body or a missing card list is treated as an empty page.
                        List<GiftRequestListCard> cards = response != null && response.cards != null ? response.cards : Collections.<GiftRequestListCard>emptyList();
                        boolean more = response != null && response.hasMore;
                        List<GiftRecordItem> items = convertCards(cards);
                        // The first page restarts paging; an empty one leaves the cursor at 0.
                        lastRecordId = 0;
                        if (!cards.isEmpty()) {
                            // The last card's id becomes the cursor. For example, a page ending at
                            // record 105 makes the next request RecordPageRequest(105, 20).
                            lastRecordId = cards.get(cards.size() - 1).recordId;
                        }
                        // postValue works whatever thread the callback runs on. The new list
                        // replaces any pages loaded earlier.
                        records.postValue(items);
                        hasMore.postValue(more);
                        // loading becomes 3 for an empty first page and 1 otherwise.
                        loading.postValue(items.isEmpty() ? 3 : 1);
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        isLoading = false;
                        // Failure leaves records, hasMore and lastRecordId unchanged and only
                        // posts loading state 2.
                        loading.postValue(2);
                    }
                });
    }

    @Override
    public void loadNextPage() {
        // With the cursor still at 0, this fetches the first page and appends it to whatever is
        // already listed.
        if (isLoading) {
            return;
        }
        isLoading = true;
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getRequestRecords(new GiftNetModels.RecordPageRequest(lastRecordId, PAGE_SIZE))
                .enqueue(new NetCallback<GiftNetModels.GetRequestRecordsResponse>() {

                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetRequestRecordsResponse> result) {
                        isLoading = false;
                        GiftNetModels.GetRequestRecordsResponse response = result.getData();
                        List<GiftRequestListCard> cards = response != null && response.cards != null ? response.cards : Collections.<GiftRequestListCard>emptyList();
                        boolean more = response != null && response.hasMore;
                        // An empty page keeps the previous cursor, so the next call asks for the
                        // same position again.
                        if (!cards.isEmpty()) {
                            lastRecordId = cards.get(cards.size() - 1).recordId;
                        }
                        // The current items are read when the response arrives and copied into a
                        // new list, and the new page is added after them. For example, 20 loaded
                        // items plus a 20-card page give 40 items in a new list instance.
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
                        // lastRecordId is unchanged on failure, so the next loadNextPage retries
                        // the same cursor. hasMore is posted true and loading is not touched.
                        hasMore.postValue(true);
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Removes the handler registered in the constructor, so later events no longer reach this
        // instance.
        eventRegProxy.unRegAll();
    }

    /**
     * 更新列表项状态
     */
    @Override
    public void onItemStatusUpdated(int position, long sendRecordId) {
        // Makes the same change as the sent-success event but finds the item by list position. An
        // out-of-range position or an unloaded list is ignored. Because of setValue, this must be
        // called on the main thread.
        List<GiftRecordItem> current = records.getValue();
        if (current != null && position >= 0 && position < current.size()) {
            GiftRecordItem item = current.get(position);
            item.status = 1;
            item.sendRecordId = sendRecordId;
            records.setValue(current);
        }
    }
}
