package com.tencent.gamehelper.ui.chat.gift.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;

import java.util.List;

/**
 * 礼物记录列表 ViewModel 基类。
 * <p>
 * 子类通过各自的 API 分页拉取数据。
 */
public abstract class GiftRecordsBaseViewModel extends ViewModel {

    /**
     * Load states posted to loading. LOAD_EMPTY is used only when a first page returns no rows.
     */
    public static final int LOADING = 0;
    public static final int LOAD_SUCCESS = 1;
    public static final int LOAD_ERROR = 2;
    public static final int LOAD_EMPTY = 3;

    public MutableLiveData<Integer> loading = new MutableLiveData<>();
    public MutableLiveData<List<GiftRecordItem>> records = new MutableLiveData<>();
    public MutableLiveData<Boolean> hasMore = new MutableLiveData<>();

    /** 记录下一页分页参数（上一页最后一条的 recordId） */
    protected long lastRecordId = 0;
    /**
     * True while a request is in flight. Subclasses check it first and clear it in their
     * callbacks.
     */
    protected boolean isLoading = false;

    /** 加载首页数据 */
    public abstract void loadFirstPage();

    /** 加载下一页数据 */
    public abstract void loadNextPage();

    /** 刷新（重置分页） */
    public void refresh() {
        // The cursor is reset by loadFirstPage once its page arrives, so a failed refresh keeps it.
        loadFirstPage();
    }

    /**
     * 局部更新 item 状态的回调，默认不做处理
     */
    public void onItemStatusUpdated(int position, long recordId) {
    }
}
