/*
 * Turns the activity list into a TreasureEntryBean on each timer tick, combining the daily task
 * (type 3) and the treasure chest (type 4). startTimer must run first: it starts watch-time
 * tracking for the chest activity and loads both icon URLs from the box_icon config. timerUpdate
 * then advances the data manager's timer, adds up the claimable rewards for the bubble, and picks
 * a status, text and icon.
 */
package com.tencent.tga.liveplugin.live.treasure;

import android.graphics.Color;
import android.util.Pair;

import com.tencent.tga.liveplugin.live.activity.ActivityModel;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;
import com.tencent.tga.liveplugin.live.treasure.bean.TreasureEntryBean;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.util.List;

import org.json.JSONObject;

public class TreasureModel extends ActivityModel {
    private static final String TAG = "TreasureModel";

    private String mBoxIconUrl;
    private String mBoxIconLightUrl;

    /**
     * Returns the pair (daily task, chest), with null for each type not found. Later matches
     * overwrite earlier ones until both are set, so [4a, 4b, 3c, 4d] yields (3c, 4b). A null or
     * empty list yields two nulls.
     */
    private Pair<ActivityModal, ActivityModal> getTargetActivityModal(final List<ActivityModal> listActivity) {
        ActivityModal activityModal = null;
        ActivityModal treasureActivityModal = null;
        if (listActivity != null && !listActivity.isEmpty()) {
            for (ActivityModal modal : listActivity) {
                if (activityModal != null && treasureActivityModal != null) {
                    break;
                }

                // 4: 宝箱活动 3: 日常任务
                if (modal.activityBean.activityType == 4) {
                    treasureActivityModal = modal;
                } else if (modal.activityBean.activityType == 3) {
                    activityModal = modal;
                }
            }
        }

        return new Pair<>(activityModal, treasureActivityModal);
    }

    private void initBoxIcon() {
        try {
            // optString gives an empty string for a missing key. A parse failure is logged and
            // leaves the previous URLs, which start as null.
            JSONObject jsonObject = new JSONObject(ConfigHelper.getInstance().getStringConfig("box_icon"));
            mBoxIconLightUrl = jsonObject.optString("lighting-icon");
            mBoxIconUrl = jsonObject.optString("unlighting-icon");
        } catch (Exception e) {
            AppLogUtil.error(TAG, "parse box_icon error:" + e.getMessage());
        }
    }

    public void startTimer(final List<ActivityModal> listActivity) {
        // Returns early on an empty list, so the icon URLs are not loaded and watch time is not
        // initialised.
        if (listActivity == null || listActivity.isEmpty()) {
            return;
        }

        Pair<ActivityModal, ActivityModal> targetActivityModal = getTargetActivityModal(listActivity);
        mRepository.mActivityDataManager.initLiveWatchTime(mApplication, targetActivityModal.second);

        initBoxIcon();
    }

    public TreasureEntryBean timerUpdate(List<ActivityModal> listActivity) {

        TreasureEntryBean entryBean = new TreasureEntryBean();
        Pair<ActivityModal, ActivityModal> targetActivityModal = getTargetActivityModal(listActivity);
        if (targetActivityModal.first == null && targetActivityModal.second == null) {
            entryBean.isEntranceVisible = false;
            return entryBean;
        }

        ActivityModal activityModal = targetActivityModal.first;
        ActivityModal treasureActivityModal = targetActivityModal.second;
        // box_switch为false时 宝箱不显示了
        if (!ConfigHelper.getInstance().getConfig("box_switch")) {
            treasureActivityModal = null;
        }

        boolean watchEnd = mRepository.mActivityDataManager.doTimer(mApplication, treasureActivityModal);

        int receive = 0;
        // receive is always 0 here, so this is just the chest's claimable count.
        int treasureCanReceive = mRepository.mActivityDataManager.treasureCanReceive(treasureActivityModal) + receive;
        int taskCanReceive = mRepository.mActivityDataManager.taskCanReceive(activityModal);

        // 气泡
        entryBean.bubbleNum = treasureCanReceive + taskCanReceive;

        // 倒计时
        entryBean.watchTime = mRepository.mActivityDataManager.mWatchTime;

        // 宝箱是否隐藏
        entryBean.boxVisible = treasureActivityModal != null;

        entryBean.isWatchEnd = watchEnd;

        if (treasureActivityModal != null) {
            entryBean.treasureActID = treasureActivityModal.activityBean.id;
        }

        // icon图标
        if (entryBean.bubbleNum > 0) {
            entryBean.textColor = 0xffffba00;
            entryBean.text = "可领取";
            entryBean.imageUrl = mBoxIconLightUrl;
            entryBean.isImageAmin = true;
            entryBean.boxStatus = 3;
        } else {
            if (mRepository.mActivityDataManager.leftTime > 0) {
                entryBean.textColor = Color.BLACK;
                // Minutes and seconds are zero-padded, so minute 4 and second 7 show as "04:07".
                entryBean.text = String.format("%02d:%02d", mRepository.mActivityDataManager.minute, mRepository.mActivityDataManager.second);
                entryBean.imageUrl = mBoxIconUrl;
                entryBean.isImageAmin = false;
                entryBean.boxStatus = 1;
            } else {
                // Status 2 leaves the text and text colour at the bean's defaults.
                entryBean.imageUrl = mBoxIconUrl;
                entryBean.isImageAmin = false;
                entryBean.boxStatus = 2;
            }
        }

        // 日常任务和宝箱一起控制显示隐藏
        if (activityModal == null && treasureActivityModal == null) {
            entryBean.isEntranceVisible = false;
        } else {
            entryBean.isEntranceVisible = true;
        }

        return entryBean;
    }
}
