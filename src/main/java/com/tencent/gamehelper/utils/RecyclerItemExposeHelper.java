/*
 * Reports RecyclerView items to a listener once enough of each item is on screen along the scroll
 * axis (half by default). Three sources all lead to handleExposeItems: a scroll listener, an
 * adapter data observer and a fragment-show event. handleExposeItems gets the visible position
 * range from the layout manager and passes each item view to tryExposeItem for the size check. The
 * constructor wires all three sources at once, and release() detaches them. The observed adapter
 * is tracked, so an adapter set or swapped later picks up the observer on the next scroll.
 */
package com.tencent.gamehelper.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.tlog.b;

/**
 * @Desc: RecyclerView item 可见曝光辅助类
 */
public class RecyclerItemExposeHelper implements IEventHandler {
    private final static String TAG = "RecyclerItemExposeHelper";

    /**
     * 0.5, so an item counts as exposed when at least half of its capped height or width is
     * visible.
     */
    private static final double DEFAULT_EXPOSE_PERCENT = 50 / 100f;
    /**
     * Nothing in this class reassigns it, so every check uses the default.
     */
    private double exposePercent = DEFAULT_EXPOSE_PERCENT;
    /**
     * Read again on every check; while it is null, items still pass the size test but nothing is
     * reported.
     */
    private OnItemExposeListener itemExposeListener;
    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    /**
     * Adapter that currently holds adapterDataObserver, kept so observeAdapter can unregister it
     * before switching adapters or on release.
     */
    private RecyclerView.Adapter<?> observedAdapter;
    /**
     * Holds the ON_FRAGMENT_SHOW registration so that release() can drop it.
     */
    private EventRegProxy eventRegProxy;

    /**
     * Called again for the same position on every later check while the item stays visible, so
     * once-only logic belongs in the implementation; the returned flag only decides whether a log
     * line is written.
     */
    public interface OnItemExposeListener {
        /**
         * @return true 代表曝光成功
         */
        boolean onItemExpose(int position, View view);
    }

    /**
     * Registers the listeners right away; if the RecyclerView has no adapter yet, the observer is
     * attached on the first onScrolled.
     */
    public RecyclerItemExposeHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        initExposeObserve(recyclerView);
    }

    /**
     * Merges the per-span results into one inclusive range: the smallest first position and the
     * largest last position. For first [3, 1] and last [7, 9] it returns [1, 9]. Index 0 seeds
     * both searches, so neither array may be empty.
     */
    private int[] findRange(int[] first, int[] last) {
        int start = first[0];
        int end = last[0];
        for (int i = 1; i < first.length; i++) {
            if (start > first[i]) {
                start = first[i];
            }
        }
        for (int i = 1; i < last.length; i++) {
            if (end < last[i]) {
                end = last[i];
            }
        }
        return new int[]{start, end};
    }

    /**
     * 瀑布流布局，查找可见item范围
     */
    private int[] findRangeStaggeredGrid(StaggeredGridLayoutManager layoutManager) {
        // One slot per span; the layout manager fills each slot with that span's first or last
        // visible position.
        int[] firstVisibleItemPositions = new int[layoutManager.getSpanCount()];
        int[] lastVisibleItemPositions = new int[layoutManager.getSpanCount()];
        layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
        layoutManager.findLastVisibleItemPositions(lastVisibleItemPositions);
        return findRange(firstVisibleItemPositions, lastVisibleItemPositions);
    }

    /**
     * 网格布局，查找可见item范围
     */
    private int[] findRangeGrid(GridLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return new int[]{first, last};
    }

    /**
     * 线性布局，查找可见item范围
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        // Partly visible items are included at both ends; tryExposeItem later drops those with too
        // little of their size on screen.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return new int[]{first, last};
    }

    /**
     * 曝光可见的items
     */
    private void handleExposeItems(RecyclerView recyclerView) {
        // Nothing is reported while the list itself is not shown or has no area on screen.
        if (recyclerView == null || !recyclerView.isShown()) {
            return;
        }
        Rect rect = new Rect();
        if (!recyclerView.getGlobalVisibleRect(rect)) {
            return;
        }
        int[] range = new int[2];
        // Stays -1 when the layout manager is none of the three types, which tryExposeItem then
        // treats as horizontal.
        int orientation = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Tested first, so any subclass of LinearLayoutManager is handled by this branch.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) layoutManager);
            range = findRangeLinear(linearLayoutManager);
            orientation = linearLayoutManager.getOrientation();
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = ((GridLayoutManager) layoutManager);
            range = findRangeGrid(gridLayoutManager);
            orientation = gridLayoutManager.getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = ((StaggeredGridLayoutManager) layoutManager);
            range = findRangeStaggeredGrid(staggeredGridLayoutManager);
            orientation = staggeredGridLayoutManager.getOrientation();
        }
        if (range.length < 2) {
            return;
        }
        if (layoutManager == null) {
            return;
        }
        // Inclusive loop; a position whose view is not laid out gives null from findViewByPosition
        // and is skipped in tryExposeItem.
        for (int i = range[0]; i <= range[1]; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            tryExposeItem(itemView, i, orientation);
        }
    }

    private void initExposeObserve(RecyclerView recyclerView) {
        // Both callbacks re-run the check, so items are reported while the list moves as well as
        // when the scroll state changes.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleExposeItems(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Picks up an adapter set after construction or swapped in later; observeAdapter
                // returns at once when the adapter is unchanged.
                observeAdapter(recyclerView.getAdapter());
                handleExposeItems(recyclerView);
            }
        };
        //! 注册scroll监听
        recyclerView.addOnScrollListener(scrollListener);
        // Every kind of data change ends in onChanged, so all of them trigger the same full
        // re-check.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Posted, so the check runs on a later pass of the RecyclerView's message queue
                // rather than while the adapter is still sending notifications.
                recyclerView.post(() -> handleExposeItems(recyclerView));
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                onChanged();
            }
        };
        //! 注册item数据更新监听
        observeAdapter(recyclerView.getAdapter());

        //! 注册tab切回事件，切回时补充通知一次曝光
        eventRegProxy = new EventRegProxy();
        // The registration is kept in eventRegProxy; eventProc receives the event and re-runs the
        // check.
        eventRegProxy.reg(EventId.ON_FRAGMENT_SHOW, this);
    }

    /**
     * Compares the visible length along the scroll axis with the item's measured length capped at
     * the screen size, so items longer than the screen can still qualify. Example at 0.5: measured
     * height 2400 and screen height 2000 give a cap of 2000, so at least 1000 pixels must be
     * visible.
     */
    private void tryExposeItem(View itemView, int position, int orientation) {
        if (itemView == null || !itemView.isShown()) {
            return;
        }
        Rect rect = new Rect();
        if (!itemView.getGlobalVisibleRect(rect)) {
            return;
        }
        boolean isExpose = false; //! item可见部分的高度或宽度占比是否达到曝光阈值
        if (orientation == RecyclerView.VERTICAL) {
            int screenHeight = DeviceUtils.getScreenHeight(GameTools.getInstance().getContext());
            double totalHeight = Math.min(itemView.getMeasuredHeight(), screenHeight);
            isExpose = rect.height() >= totalHeight * exposePercent;
        } else {
            int screenWidth = DeviceUtils.getScreenWidth(GameTools.getInstance().getContext());
            double totalWidth = Math.min(itemView.getMeasuredWidth(), screenWidth);
            isExpose = rect.width() >= totalWidth * exposePercent;
        }
        if (!isExpose) {
            return;
        }
        // A true return only adds a log line; it does not stop later checks from reporting the
        // same position again.
        if (itemExposeListener != null) {
            boolean doExpose = itemExposeListener.onItemExpose(position, itemView);
            if (doExpose) {
                b.a(TAG, "tryExposeItem position=" + position + " doExpose=" + doExpose);
            }
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_FRAGMENT_SHOW:
                // Posted like data changes, so the re-check runs on a later pass of the message
                // queue instead of inside the event dispatch.
                recyclerView.post(() -> handleExposeItems(recyclerView));
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the scroll listener, the adapter observer and the event registration, and does
     * nothing when the RecyclerView is null. Checks already posted to the RecyclerView are not
     * removed.
     */
    public void release() {
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            observeAdapter(null);
            eventRegProxy.unRegAll();
        }
    }

    /**
     * Moves the single observer from the old adapter to the new one; passing null only
     * unregisters. The identity check prevents registering the same observer twice, which
     * RecyclerView's adapter rejects with an exception.
     */
    private void observeAdapter(RecyclerView.Adapter<?> adapter) {
        if (adapter == observedAdapter) {
            return;
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
    }

    /**
     * May be called at any time; it replaces any earlier listener, and passing null stops
     * reporting.
     */
    public void setExposeListener(OnItemExposeListener exposeListener) {
        this.itemExposeListener = exposeListener;
    }
}
