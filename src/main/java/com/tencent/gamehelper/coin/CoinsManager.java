/*
 * Keeps a cache of the signed-in user's coins, loaded by one network request, and pushes its
 * values into registered text and image views. Refresh, list, check and lookup requests are posted
 * to the main looper. The view setters, gotoCharge, clear and getCoinInfoSync act on the caller's
 * thread. A refresh gathers callers' callbacks and keeps at most one request in flight. On a
 * result it swaps in the new map and list, then runs the callbacks, then queued tasks, then
 * redraws bound views. A generation counter, bumped by clear() on logout, discards results of
 * requests started before the clear.
 */
package com.tencent.gamehelper.coin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.router.PGRouter;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 货币管理类，负责货币信息的获取、缓存以及与View的绑定
 */
public class CoinsManager implements IEventHandler {

    // View tag的key，记录View绑定的货币类型
    private static final int COIN_BIND_TYPE_KEY = R.id.coin_bind_type;

    /**
     * These type codes are compared with CoinInfo.type, and the same integer keys index the cache
     * and each bound-view map.
     */
    public static final int COIN_TYPE_JY = 1;
    public static final int COIN_TYPE_YINGDI = 100;
    public static final int COIN_TYPE_FL = 3;

    /**
     * Created lazily under the class lock in getInstance and never reset here, so its logout
     * registration is made once.
     */
    private static CoinsManager sInstance;

    private final Handler mMainHandler;

    // 货币缓存
    private final Map<Integer, CoinInfo> mCoinInfoMap;
    /**
     * Entries in response order; mCoinInfoMap holds the same entries keyed by type, where the
     * later entry wins if two share a type.
     */
    private final List<CoinInfo> mCoinList;
    /**
     * mRefreshing is true from sending a request until its posted result runs. mReady becomes true
     * on the first successful refresh and returns to false only in clear().
     */
    private boolean mRefreshing;
    private boolean mReady;
    // Bumped by clear(); a refresh result from an older generation is dropped.
    private int mRefreshGeneration;

    // 待刷新完成的回调
    private final List<Callback2<Boolean>> mRefreshCallbacks;
    // 待刷新完成后执行的任务
    private final List<Runnable> mReadyTasks;

    // View绑定（自动刷新数据）
    private final Map<Integer, List<WeakReference<TextView>>> mBalanceViews;
    /**
     * Per coin type, weak references to the views showing that field. Because bindView first
     * removes a view everywhere, a view sits in at most one list across the five maps.
     */
    private final Map<Integer, List<WeakReference<TextView>>> mOtherBalanceViews;
    private final Map<Integer, List<WeakReference<ImageView>>> mIconViews;
    private final Map<Integer, List<WeakReference<ImageView>>> mLeftIconViews;
    private final Map<Integer, List<WeakReference<ImageView>>> mRightBgViews;
    // 余额格式化缓存
    private final Map<TextView, String> mBalanceFormats;

    /**
     * Writes one coin field into one view for a type. The five update methods match it and serve
     * both the first draw on bind and the redraw after a refresh.
     */
    private interface BoundViewUpdater<V extends View> {
        void update(int type, V view);
    }

    private CoinsManager() {
        mMainHandler = new Handler(Looper.getMainLooper());
        mCoinInfoMap = new HashMap<>();
        mCoinList = new ArrayList<>();
        mRefreshing = false;
        mReady = false;
        mRefreshCallbacks = new ArrayList<>();
        mReadyTasks = new ArrayList<>();
        mBalanceViews = new HashMap<>();
        mOtherBalanceViews = new HashMap<>();
        mIconViews = new HashMap<>();
        mLeftIconViews = new HashMap<>();
        mRightBgViews = new HashMap<>();
        mBalanceFormats = new WeakHashMap<>();

        // 监听登出事件清除缓存
        EventCenter.regEvent(EventId.ON_CAMP_LOGOUT, this);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized CoinsManager getInstance() {
        if (sInstance == null) {
            sInstance = new CoinsManager();
        }
        return sInstance;
    }

    /**
     * 清除资源
     */
    public void clear() {
        // Pending refresh callbacks and ready tasks are dropped without being called. A request
        // already in flight is ignored when its result arrives.
        mRefreshGeneration++;
        mCoinInfoMap.clear();
        mCoinList.clear();
        mReady = false;
        mRefreshing = false;
        mRefreshCallbacks.clear();
        mReadyTasks.clear();
        // Dropping the view lists stops later refreshes from redrawing views bound before the
        // clear. Their type tags are left in place.
        mBalanceViews.clear();
        mOtherBalanceViews.clear();
        mIconViews.clear();
        mLeftIconViews.clear();
        mRightBgViews.clear();
        mBalanceFormats.clear();
    }

    /**
     * 刷新货币信息
     */
    public void refresh(Callback2<Boolean> complete) {
        // The request itself starts on the main thread. The callback gets true or false when the
        // shared request finishes, unless clear() runs first and drops it.
        mMainHandler.post(() -> doRefresh(complete));
    }

    /**
     * 获取货币列表（不一定有序）
     */
    public void getCoinList(Callback2<List<CoinInfo>> complete) {
        if (complete == null) {
            return;
        }
        // The copy is made when the task runs, so later refreshes do not change what the caller
        // holds. Before any refresh finishes the task waits in the queue. After a failed first
        // refresh it runs with an empty list.
        runWhenReady(() -> complete.onCallback(new ArrayList<>(mCoinList)));
    }

    /**
     * 检查货币数量是否足够（异步）
     */
    public void check(int type, long require, long coinRmbRate, Callback2<Boolean> complete) {
        if (complete == null) {
            return;
        }
        // Passes true only if the cached amount is at least require times coinRmbRate. For
        // example, require 6 with rate 10 needs num of 60 or more. An uncached type gives false.
        runWhenReady(() -> checkCached(type, require, coinRmbRate, complete));
    }

    /**
     * 获取余额（异步）
     */
    public void setBalance(int type, TextView container) {
        setBalance(type, container, null);
    }

    /**
     * 获取带前缀或格式的余额（异步）
     */
    public void setBalance(int type, TextView container, String format) {
        // Any format must accept one long argument, as %d does. Binding draws at once only when a
        // refresh has already succeeded; otherwise the next successful refresh fills the view.
        if (container == null) {
            return;
        }
        bindTextView(mBalanceViews, type, container, format, CoinsManager.this::updateBalanceView);
    }

    /**
     * 获取其他格式余额（异步）
     */
    public void setOtherBalance(int type, TextView container, String format) {
        if (container == null) {
            return;
        }
        // Shows otherNum instead of num. It shares mBalanceFormats with setBalance, which works
        // because a view belongs to only one binding at a time.
        bindTextView(mOtherBalanceViews, type, container, format, CoinsManager.this::updateOtherBalanceView);
    }

    /**
     * 获取图标（异步）
     */
    public void setIcon(int type, ImageView container) {
        if (container == null) {
            return;
        }
        // The view is blanked before drawing, and stays blank until data is cached or if the URL
        // is empty.
        bindImageView(mIconViews, type, container, CoinsManager.this::updateIconView);
    }

    /**
     * 获取左图标（异步）
     */
    public void setLeftIcon(int type, ImageView container) {
        if (container == null) {
            return;
        }
        bindImageView(mLeftIconViews, type, container, CoinsManager.this::updateLeftIconView);
    }

    /**
     * 获取右背景（异步）
     */
    public void setRightBg(int type, ImageView container) {
        if (container == null) {
            return;
        }
        bindImageView(mRightBgViews, type, container, CoinsManager.this::updateRightBgView);
    }

    /**
     * 解除View绑定，避免View复用时仍会出现其他类型货币
     */
    public void unbind(View view) {
        if (view == null) {
            return;
        }
        // Removes the view from every map and drops its stored format. Collected references found
        // on the way are pruned too.
        removeViewFromAllBindings(view);
        // 清空tag，下次bind时重新设置
        view.setTag(COIN_BIND_TYPE_KEY, null);
    }

    /**
     * 跳转获取页
     * 
     * @param callback 跳转完成后的回调
     */
    public void gotoCharge(Context ctx, int type, Callback2<Void> callback) {
        // Reads the cache directly without waiting. If nothing is loaded yet no page opens, but
        // the callback still runs.
        CoinInfo coin = mCoinInfoMap.get(type);
        if (coin != null && coin.hasGetButton()) {
            HomePageFunction func = new HomePageFunction(coin.androidGetButton);
            PGRouter.getInstance().handleButtonClick(ctx, func);
        }
        if (callback != null) {
            callback.onCallback(null);
        }
    }

    /**
     * 跳转明细页
     * 
     * @param callback 跳转完成后的回调
     */
    public void gotoDetail(Context ctx, int type, Callback2<Void> callback) {
        // 如果未准备好，先静默刷新
        if (!mReady && !mRefreshing) {
            // refresh posts doRefresh before runWhenReady posts its check. On the main looper,
            // doRefresh therefore sets mRefreshing first, and the navigation task is queued until
            // that refresh ends. After a failure it runs with the old or empty cache and may not
            // navigate.
            refresh(null);
        }
        runWhenReady(() -> {
            CoinInfo coin = mCoinInfoMap.get(type);
            if (coin != null && coin.hasDetailButton()) {
                HomePageFunction func = new HomePageFunction(coin.androidDetailButton);
                PGRouter.getInstance().handleButtonClick(ctx, func);
            }
            if (callback != null) {
                callback.onCallback(null);
            }
        });
    }

    @Override
    public void eventProc(EventId id, Object param) {
        if (EventId.ON_CAMP_LOGOUT == id) {
            // Posted so the clear happens on the main thread, where the cache is read.
            mMainHandler.post(() -> clear());
        }
    }

    // 异步操作统一放在主线程执行，避免并发问题
    private void runWhenReady(Runnable task) {
        mMainHandler.post(() -> {
            // A task arriving during any refresh is queued even when data is ready, so it sees the
            // new data. Queued tasks run only when some refresh finishes.
            if (mReady && !mRefreshing) {
                // 如果已加载完毕，则直接执行任务
                task.run();
            } else {
                // 否则放置到待执行队列
                mReadyTasks.add(task);
            }
        });
    }

    private void bindTextView(Map<Integer, List<WeakReference<TextView>>> boundMap, int type, TextView target,
            String format, BoundViewUpdater<TextView> initialUpdater) {
        bindView(boundMap, type, target);
        if (format != null) {
            // Stored in a WeakHashMap keyed by the view, so the entry does not keep the view
            // reachable.
            mBalanceFormats.put(target, format);
        } else {
            mBalanceFormats.remove(target);
        }
        if (mReady) {
            initialUpdater.update(type, target);
        }
    }

    private void bindImageView(Map<Integer, List<WeakReference<ImageView>>> boundMap, int type, ImageView target,
            BoundViewUpdater<ImageView> initialUpdater) {
        bindView(boundMap, type, target);
        // Clears any image left from an earlier binding so a reused view does not show another
        // type's picture.
        target.setImageDrawable(null);
        if (mReady) {
            initialUpdater.update(type, target);
        }
    }

    /**
     * Removing first keeps the invariant that a view is bound to one type in one field at a time.
     * The tag then records the type it should show.
     */
    private <V extends View> void bindView(Map<Integer, List<WeakReference<V>>> boundMap, int type, V target) {
        // 1. 清理旧绑定
        removeViewFromAllBindings(target);
        // 2. 记录新绑定
        target.setTag(COIN_BIND_TYPE_KEY, type);
        addToMapList(boundMap, type, target);
    }

    private <V> void addToMapList(Map<Integer, List<WeakReference<V>>> boundMap, int type, V view) {
        List<WeakReference<V>> refs = boundMap.get(type);
        if (refs == null) {
            refs = new ArrayList<>();
            boundMap.put(type, refs);
        }
        refs.add(new WeakReference<>(view));
    }

    private void removeViewFromAllBindings(View target) {
        removeFromAllMapLists(mBalanceViews, target);
        removeFromAllMapLists(mOtherBalanceViews, target);
        removeFromAllMapLists(mIconViews, target);
        removeFromAllMapLists(mLeftIconViews, target);
        removeFromAllMapLists(mRightBgViews, target);
        if (target instanceof TextView) {
            mBalanceFormats.remove(target);
        }
    }

    /**
     * Walks each list backwards so that removing by index does not skip the next element. Cleared
     * references are pruned on the same pass, while empty lists stay in the map.
     */
    private <V> void removeFromAllMapLists(Map<Integer, List<WeakReference<V>>> boundMap, View target) {
        for (List<WeakReference<V>> refList : boundMap.values()) {
            for (int i = refList.size() - 1; i >= 0; i--) {
                V v = refList.get(i).get();
                if (v == null || v == target) {
                    refList.remove(i);
                }
            }
        }
    }

    private <V extends View> void updateBoundViews(Map<Integer, List<WeakReference<V>>> boundMap,
            BoundViewUpdater<V> updater) {
        for (Map.Entry<Integer, List<WeakReference<V>>> entry : boundMap.entrySet()) {
            int type = entry.getKey();
            List<WeakReference<V>> refList = entry.getValue();
            for (int i = refList.size() - 1; i >= 0; i--) {
                WeakReference<V> weakRef = refList.get(i);
                V view = weakRef.get();
                if (view == null) {
                    refList.remove(i);
                    continue;
                }
                // Only views whose tag still holds this list's type are redrawn.
                if (getBindType(view) == type) {
                    updater.update(type, view);
                }
            }
        }
    }

    private int getBindType(View view) {
        Object value = view.getTag(COIN_BIND_TYPE_KEY);
        // -1 means the view carries no binding.
        return value instanceof Integer ? (Integer) value : -1;
    }

    private boolean isViewBoundToType(View view, int type) {
        // 判断View当前是否仍绑定该类型，避免复用时被覆盖
        return view != null && getBindType(view) == type;
    }

    private void updateBalanceView(int type, TextView target) {
        if (!isViewBoundToType(target, type)) {
            return;
        }
        CoinInfo coin = mCoinInfoMap.get(type);
        if (coin == null) {
            return;
        }
        String format = mBalanceFormats.get(target);
        if (format != null) {
            // For example, format "余额%d" with num 25 sets the text "余额25".
            target.setText(String.format(format, coin.num));
        } else {
            target.setText(String.valueOf(coin.num));
        }
    }

    private void updateOtherBalanceView(int type, TextView target) {
        if (!isViewBoundToType(target, type)) {
            return;
        }
        CoinInfo coin = mCoinInfoMap.get(type);
        if (coin == null) {
            return;
        }
        String format = mBalanceFormats.get(target);
        if (format != null) {
            target.setText(String.format(format, coin.otherNum));
        } else {
            target.setText(String.valueOf(coin.otherNum));
        }
    }

    private void updateIconView(int type, ImageView target) {
        if (!isViewBoundToType(target, type)) {
            return;
        }
        CoinInfo coin = mCoinInfoMap.get(type);
        if (coin == null) {
            return;
        }
        // An empty URL skips loading, so the view stays as bindImageView left it.
        if (target.getContext() != null && !coin.iconUrl.isEmpty()) {
            GlideUtil.with(target.getContext()).load(coin.iconUrl).into(target);
        }
    }

    private void updateLeftIconView(int type, ImageView target) {
        if (!isViewBoundToType(target, type)) {
            return;
        }
        CoinInfo coin = mCoinInfoMap.get(type);
        if (coin == null) {
            return;
        }
        if (target.getContext() != null && !coin.leftIconUrl.isEmpty()) {
            GlideUtil.with(target.getContext()).load(coin.leftIconUrl).into(target);
        }
    }

    private void updateRightBgView(int type, ImageView target) {
        if (!isViewBoundToType(target, type)) {
            return;
        }
        CoinInfo coin = mCoinInfoMap.get(type);
        if (coin == null) {
            return;
        }
        if (target.getContext() != null && !coin.rightBgUrl.isEmpty()) {
            GlideUtil.with(target.getContext()).load(coin.rightBgUrl).into(target);
        }
    }

    // 私有方法，主线程执行
    private void doRefresh(Callback2<Boolean> complete) {
        if (complete != null) {
            mRefreshCallbacks.add(complete);
        }
        if (mRefreshing) {
            // 已经在刷新，返回即可。最后会统一执行回调
            return;
        }
        mRefreshing = true;

        // The user id is read when the request is sent, so the result belongs to the account
        // signed in at that moment.
        String userId = String.valueOf(AccountMgr.getInstance().getMyselfUserId());
        BaseNetScene coinScene = new GetUserCoinsScene(userId);
        // Captured so that a stale result is dropped. For example, generation 3 is captured and
        // logout bumps it to 4; the late result is then ignored, and mRefreshing stays false as
        // clear() left it.
        final int generation = mRefreshGeneration;
        // Parsing and map building happen inside the callback; only the cache swap and draining
        // are posted to the main thread.
        coinScene.setCallback(((errCode, errSubCode, errMsg, data, cookies) -> {
            if (errCode == 0 && errSubCode == 0 && data != null) {
                List<CoinInfo> parsedList = GetUserCoinsScene.parseCoinsFromData(data);
                // An empty parse counts as failure, so a successful but empty response never wipes
                // an existing cache.
                if (!parsedList.isEmpty()) {
                    Map<Integer, CoinInfo> parsedMap = buildCoinMap(parsedList);
                    postIfCurrent(generation, () -> onRefreshComplete(parsedMap, parsedList));
                } else {
                    postIfCurrent(generation, () -> onRefreshFailed());
                }
            } else {
                postIfCurrent(generation, () -> onRefreshFailed());
            }
        }));
        SceneCenter.getInstance().doScene(coinScene);
    }

    private Map<Integer, CoinInfo> buildCoinMap(List<CoinInfo> parsedList) {
        Map<Integer, CoinInfo> parsedMap = new HashMap<>();
        for (CoinInfo coinInfo : parsedList) {
            parsedMap.put(coinInfo.type, coinInfo);
        }
        return parsedMap;
    }

    private void postIfCurrent(int generation, Runnable action) {
        mMainHandler.post(() -> {
            // Compared on the main thread, where clear() bumps the counter.
            if (generation == mRefreshGeneration) {
                action.run();
            }
        });
    }

    /**
     * Order matters: callbacks see the new cache first, then queued tasks run, then bound views
     * redraw.
     */
    private void onRefreshComplete(Map<Integer, CoinInfo> parsedMap, List<CoinInfo> parsedList) {
        // 更新缓存
        mCoinInfoMap.clear();
        mCoinInfoMap.putAll(parsedMap);
        mCoinList.clear();
        mCoinList.addAll(parsedList);
        mReady = true;
        mRefreshing = false;
        // 执行回调和任务
        drainRefreshCallbacks(true);
        drainReadyTasks();
        updateViewBindings();
    }

    /**
     * Failure still drains both queues, so refresh and check callers always get an answer.
     */
    private void onRefreshFailed() {
        // 主线程
        // mReady and the old cache are kept. Queued tasks still run so they do not wait
        // forever, but bound views are not redrawn.
        mRefreshing = false;
        drainRefreshCallbacks(false);
        drainReadyTasks();
    }

    private void drainRefreshCallbacks(boolean success) {
        // Copying and clearing first means entries added while callbacks run are kept for the next
        // round and do not disturb this loop.
        List<Callback2<Boolean>> callbacks = new ArrayList<>(mRefreshCallbacks);
        mRefreshCallbacks.clear();
        for (Callback2<Boolean> callback : callbacks) {
            callback.onCallback(success);
        }
    }

    private void drainReadyTasks() {
        List<Runnable> tasks = new ArrayList<>(mReadyTasks);
        mReadyTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    private void checkCached(int type, long require, long coinRmbRate, Callback2<Boolean> complete) {
        CoinInfo coin = mCoinInfoMap.get(type);
        if (coin != null) {
            complete.onCallback(coin.num >= require * coinRmbRate);
        } else {
            complete.onCallback(false);
        }
    }

    private void updateViewBindings() {
        // 已经在主线程
        updateBoundViews(mBalanceViews, CoinsManager.this::updateBalanceView);
        updateBoundViews(mOtherBalanceViews, CoinsManager.this::updateOtherBalanceView);
        updateBoundViews(mIconViews, CoinsManager.this::updateIconView);
        updateBoundViews(mLeftIconViews, CoinsManager.this::updateLeftIconView);
        updateBoundViews(mRightBgViews, CoinsManager.this::updateRightBgView);
    }

    /**
     * Not posted: returns null before the first successful refresh, after clear(), or for an
     * uncached type.
     */
    public CoinInfo getCoinInfoSync(int type) {
        return mCoinInfoMap.get(type);
    }

    public void getCoinInfo(int type, Callback2<CoinInfo> callback) {
        if (callback == null) {
            return;
        }
        // The callback may receive null when the type is not cached, including after a failed
        // first refresh.
        runWhenReady(() -> callback.onCallback(mCoinInfoMap.get(type)));
    }
}
