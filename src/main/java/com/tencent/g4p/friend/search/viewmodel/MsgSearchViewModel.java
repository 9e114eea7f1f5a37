/*
 * Searches the messages of one session through FTSManager and pages the result in tens. search
 * loads the matching message ids on a worker thread and posts the first page, and loadNextPage
 * reads the next ten from the same id list. readIndex is the shared cursor into msgIds, so search
 * must run before loadNextPage, and each new search resets both counters.
 */
package com.tencent.g4p.friend.search.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.fts.FTSManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MsgSearchViewModel extends AndroidViewModel {

    public MutableLiveData<DataResource<List<MsgInfo>>> msgResult = new MutableLiveData<>();
    public MutableLiveData<Integer> msgCount = new MutableLiveData<>();
    private volatile List<Long> msgIds = new ArrayList<>();

    private final AtomicInteger readIndex = new AtomicInteger(0);
    private final AtomicInteger pageIndex = new AtomicInteger(1);

    public MsgSearchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Ids whose message MsgStorage cannot find are skipped but still advance the cursor, so a page
     * comes up short only when the ids run out. Example: with 23 ids that are all found, the pages
     * hold 10, 10 and 3 messages.
     */
    private List<MsgInfo> takeNextPage() {
        int totalSize = msgIds.size();
        List<MsgInfo> ret = new ArrayList<>();
        while (ret.size() < 10 && readIndex.get() < totalSize) {
            long msgId = msgIds.get(readIndex.get());
            MsgInfo item = MsgStorage.getInstance().getItemById(msgId);
            if (item != null) {
                ret.add(item);
            }
            readIndex.incrementAndGet();
        }
        return ret;
    }

    public void search(String keyword, String sessionId) {
        msgResult.postValue(DataResource.loading(null));
        ThreadPool.runOnNonUIThread(() -> {
            msgIds = FTSManager.getInstance().searchMsg(keyword, sessionId, 1100);
            readIndex.set(0);
            pageIndex.set(1);
            List<MsgInfo> page = takeNextPage();
            if (page.isEmpty()) {
                msgResult.postValue(DataResource.nothing(null));
            } else {
                if (page.size() < 10) {
                    msgResult.postValue(DataResource.success(page, false));
                } else {
                    msgResult.postValue(DataResource.success(page, true));
                }
            }
            // The count covers every id returned, including any whose message was not found.
            msgCount.postValue(msgIds.size());
        });
    }

    public void loadNextPage() {
        pageIndex.incrementAndGet();
        ThreadPool.runOnNonUIThread(() -> {
            List<MsgInfo> page = takeNextPage();
            // More pages stop once pageIndex reaches 100, even if ids remain; a short page also
            // ends paging.
            if (page.size() < 10 || pageIndex.get() >= 100) {
                msgResult.postValue(DataResource.moreSucceed(page, false));
            } else {
                msgResult.postValue(DataResource.moreSucceed(page, true));
            }
        });
    }
}
