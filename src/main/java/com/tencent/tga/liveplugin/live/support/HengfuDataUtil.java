/*
 * Keeps a fixed row of banner slots (MAX_COUNT when the singleton is first built, each starting as
 * null) plus a first-in, first-out queue of gifts waiting for a slot. Protocol gifts come in
 * through receiveGift, are turned into GiftBean objects and placed by preSortGift. A gift whose
 * hit id is already in a slot updates that slot, a new one takes the first empty slot, and the
 * rest are queued. handleNext frees the slot of a finished hit id and promotes the oldest queued
 * gift. Callers read and change both lists directly through the getters.
 */
package com.tencent.tga.liveplugin.live.support;

import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.protocol.tga.hpjy_gift.GiftInfo;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.support.bean.GiftBean;
import com.tencent.tga.liveplugin.networkutil.PBDataUtils;
import com.tencent.tga.liveplugin.networkutil.Sessions;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

public class HengfuDataUtil {

    private static final String TAG = "HengfuDataUitl";
    private final List<GiftBean> mPendingGifts = new ArrayList<>();
    private final List<GiftBean> mNeedShowingGifts = new ArrayList<>();
    /**
     * Not final; only the value at the time the singleton is created sets the number of slots.
     */
    public static int MAX_COUNT = 3;
    private static HengfuDataUtil instance;

    public synchronized static HengfuDataUtil getInstance() {
        if (instance == null) {
            instance = new HengfuDataUtil();
            // The slots are pre-filled with nulls so that index-based set calls and empty-slot
            // searches work from the start.
            for (int i = 0; i < MAX_COUNT; i++) {
                instance.getShowingGifts().add(null);
            }
        }
        return instance;
    }


    private void preSortGift(ArrayList<GiftBean> list) {

        // If a single self-sent gift has just taken slot 0, no further placement is done for this
        // batch.
        if (replaceBannerWithSelfIfNeeded(list)) return;

        List<GiftBean> pendingList = new ArrayList<>();// 需要挂起的礼物
        for (GiftBean bean : list) {
            TLog.log(TAG, "bean hitId: " + bean.getHitid() + " getEnd_hit_seq: " + bean.getEnd_hit_seq());
            boolean isFiltered = false; // 是否已经处理
            // First pass: a gift with a hit id already in a slot replaces that slot only when its
            // end_hit_seq is higher. Otherwise it is dropped, not queued. With slot 0 holding A at
            // seq 5, A at seq 7 replaces it and A at seq 5 is discarded.
            for (int i = 0; i < mNeedShowingGifts.size(); i++) {
                GiftBean showingBean = mNeedShowingGifts.get(i);
                if (showingBean != null) {
                    TLog.log(TAG, "showingBean hitId: " + showingBean.getHitid() + " getEnd_hit_seq: " + showingBean.getEnd_hit_seq());
                } else {
                    TLog.log(TAG, "showingBean is null");

                }
                if (showingBean != null && bean.getHitid().equals(showingBean.getHitid())) {
                    if (bean.getEnd_hit_seq() > showingBean.getEnd_hit_seq()) {
                        // begin
                        showActionWithGift(bean, i);
                        isFiltered = true;
                        break;
                    } else {
                        // noting
                        isFiltered = true;
                        break;
                    }
                }
            }
            // Second pass for new hit ids: the first null slot wins. Gifts earlier in the same
            // batch fill slots first, so with one free slot and new gifts C then D, C is shown and
            // D is queued.
            if (!isFiltered) {
                boolean inNeedShowing = false;
                for (int i = 0; i < mNeedShowingGifts.size(); i++) {
                    GiftBean showingBean = mNeedShowingGifts.get(i);
                    if (showingBean == null) {
                        showActionWithGift(bean, i);
                        inNeedShowing = true;
                        break;
                    }
                }
                if (!inNeedShowing) {
                    pendingList.add(bean);
                }
            }
        }
        mPendingGifts.addAll(pendingList);
    }

    /**
     * Returns true only for a batch of exactly one isSelf gift, when every slot is occupied and
     * none already holds its hit id. It then overwrites slot 0, and the gift that was there is not
     * re-queued.
     */
    private boolean replaceBannerWithSelfIfNeeded(ArrayList<GiftBean> list) {
        // 视图里显示我的 优先替换显示
        if (list.size() == 1) {
            GiftBean receiveGiftBean = list.get(0);
            if (receiveGiftBean.isSelf()) {
                // 检查 showing 是否需要全部更换
                int emptyCount = 0;
                for (GiftBean showingGiftBean : mNeedShowingGifts) {
                    if (showingGiftBean == null) {
                        emptyCount++;
                    }
                }
                if (emptyCount > 0) return false;
                for (GiftBean showingGiftBean : mNeedShowingGifts) {
                    // 先检查 showing 里是不是已经有相同的 hit id了
                    if (showingGiftBean != null && showingGiftBean.getHitid().equals(receiveGiftBean.getHitid())) {
                        return false;
                    }
                }
                showActionWithGift(receiveGiftBean, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Indexes past the slot count are ignored. Passing null empties the slot.
     */
    private void showActionWithGift(GiftBean giftBean, int index) {
        // 在 show 位置处理赠送逻辑
        if (mNeedShowingGifts.size() > index) {
            mNeedShowingGifts.set(index, giftBean);
        }
    }

    private synchronized ArrayList<GiftBean> switchGift(List<GiftInfo> giftInfos) {
        ArrayList<GiftBean> list = new ArrayList<>();

        try {
            // Gifts whose user id matches the session uuid, read as UTF-8, are skipped. If any
            // exception occurs, it is logged and the beans collected before it are returned.
            String selfUserId = new String(Sessions.globalSession().uuid, "utf-8");

            for (GiftInfo info : giftInfos) {
                if (TextUtils.equals(selfUserId, PBDataUtils.byteString2String(info.userid))) {
                    // 自己送的礼物不加入列表
                } else {
                    GiftBean gift = new GiftBean(info);
                    list.add(gift);
                }
            }
        } catch (Exception e) {
            TLog.log(TAG, e.getMessage());
        }

        return list;
    }

    /**
     * Keeps the slot count and only nulls each slot, so the slot list keeps its fixed size.
     */
    public void clearAll() {
        for(int i = 0; i < mNeedShowingGifts.size(); i++) {
            mNeedShowingGifts.set(i, null);
        }
        mPendingGifts.clear();
    }

    public List<GiftBean> getPendingGifts() {
        return mPendingGifts;
    }

    public List<GiftBean> getShowingGifts() {
        return mNeedShowingGifts;
    }

    /**
     * Does nothing if no slot holds the hit id. Otherwise it clears that slot and moves the queue
     * head into the first null slot, which may be an earlier empty slot rather than the one just
     * freed. The update event is posted only when a queued gift was actually promoted.
     */
    public void handleNext(String hitId) {
        TLog.log(TAG, "handleNext: " + hitId);
        GiftBean newGift = null;
        for (int i = 0; i < mNeedShowingGifts.size(); i++) {
            GiftBean gift = mNeedShowingGifts.get(i);
            if (gift != null && TextUtils.equals(gift.getHitid(), hitId)) {
                if(!mPendingGifts.isEmpty()) {
                    newGift = mPendingGifts.remove(0);
                }
                // 需要先把它清除
                showActionWithGift(null, i);
                break;
            }
        }
        if(newGift != null) {
            for (int i = 0; i < mNeedShowingGifts.size(); i++) {
                GiftBean gift = mNeedShowingGifts.get(i);
                if (gift == null) {
                    showActionWithGift(newGift, i);
                    break;
                }
            }
            LiveEventBus.get("UPDATE_HENGFU", LiveEvent.HengfuMsg.class).post(new LiveEvent.HengfuMsg());
        }
    }

    /**
     * 收到礼物
     */
    public void receiveGift(List<GiftInfo> gitInfos) {

        ArrayList<GiftBean> list = switchGift(gitInfos);
        // An empty result, for example when every gift was self-sent, skips placement entirely.
        if (list.isEmpty()) return;

        preSortGift(list);
    }


    public void receiveGift(GiftBean giftBean) {
        ArrayList<GiftBean> list = new ArrayList<>();

        boolean isFiltered = false;
        for (int i = 0; i < mNeedShowingGifts.size(); i++) {
            GiftBean showingBean = mNeedShowingGifts.get(i);
            // Unlike preSortGift, a matching hit id here replaces the slot regardless of
            // end_hit_seq. The empty list then makes preSortGift a no-op.
            if (showingBean != null && showingBean.getHitid().equals(giftBean.getHitid())) {
                mNeedShowingGifts.set(i,giftBean);
                isFiltered = true;
                break;
            }
        }
        if (!isFiltered) {
            list.add(giftBean);
        }
        preSortGift(list);

    }


}
