/*
 * Base for one pager page. It holds the page's view and data aggregator, and while resumed it
 * keeps a subscription that delivers the newest samples to onDataChanged on the main thread.
 * DetailPagerAdapter sets key, position and resumed, and calls subscribe and unsubscribe in pairs.
 */
package com.tencent.raftkit.monitor;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class PerfPageHolder<D extends Timestamped> {

    public PerfPageHolder(@NonNull View view, DataAggregator<D> dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        // minSize takes the aggregator's calculation interval in milliseconds, and maxCount its
        // record size.
        this.minSize = dataSource.getCalcIntervalMs();
        this.maxCount = dataSource.getRecordSize();
    }

    protected final DataAggregator<D> dataSource;
    protected final int minSize;
    protected final int maxCount;
    String key;
    /**
     * Non-null only between subscribe and unsubscribe, so the two calls must be paired.
     */
    Disposable subscription;
    boolean resumed = false;

    /**
     * Stays POSITION_NONE until the adapter places the page, and is reset to it when the page is
     * destroyed.
     */
    int position = PagerAdapter.POSITION_NONE;

    protected abstract void onDataChanged(List<D> data);

    protected void unsubscribe() {
        subscription.dispose();
        subscription = null;
    }

    protected void subscribe() {
        subscription = dataSource.getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> {
                    int totalSize = list.size();
                    // Empty lists are skipped, and longer lists are cut to their last maxCount
                    // items; for example, 150 items with a maxCount of 100 pass items 50 to 149.
                    if (totalSize > 0) {
                        onDataChanged(totalSize > maxCount ? list.subList(totalSize - maxCount, totalSize) : list);
                    }
                });
    }

    public final View view;
}
