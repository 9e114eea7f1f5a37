/*
 * Keeps one row per lottery activity, keyed by f_activityId, that records whether the lottery was
 * closed and a first-enter-video flag. These rows decide whether a lottery popup should show.
 * addItem builds a bean or takes one and stores it through addOrUpdate, and getTarget reads it
 * back. The popup checks combine the stored flags with the lottery's participation value and
 * validity period. A shared instance comes from getInstance.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.CommentLotteryBean;
import com.tencent.gamehelper.model.DBItem;

import java.util.List;

public class CommentLotteryStorage extends Storage<CommentLotteryBean> {
    /**
     * No event id is supplied for add, and the modify and delete getters below also return null.
     */
    @Override
    public EventId getAddEventId() {
        return null;
    }

    @Override
    public EventId getMODEventId() {
        return null;
    }

    @Override
    public EventId getDELEventId() {
        return null;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return CommentLotteryBean.dbInfo;
    }

    @Override
    public CommentLotteryBean getNewItem() {
        return new CommentLotteryBean();
    }

    public void addItem(CommentLotteryBean lotteryItem) {
        addOrUpdate(lotteryItem);
    }

    public CommentLotteryBean addItem(long activityId, boolean isLotteryClose, boolean isFirstEnterVideo) {
        CommentLotteryBean bean = getNewItem();
        bean.f_activityId = activityId;
        bean.f_isLotteryClose = isLotteryClose;
        bean.f_isFirstEnterVideo = isFirstEnterVideo;
        addItem(bean);
        return bean;
    }

    public CommentLotteryBean getTarget(long activityId){
        // When several rows share the activity id, the first one returned is used. No rows gives
        // null.
        List<CommentLotteryBean> list = getSelectItemList("f_activityId = ?", new String[]{String.valueOf(activityId)}, null, null);
        if(list.isEmpty()){
            return null;
        } else
            return list.get(0);
    }

    // 该奖励是否要弹窗
    public boolean canPopLottery(CommentLottery lottery) {
        // True only when participation is 0, no stored row marks this activity closed, and the
        // lottery is in its validity period. An activity with no row counts as not closed.
        return lottery.getParticipate() == 0 && !getInstance().isLotteryHasClose(lottery.getActivityId()) && lottery.isValidityPeriod();
    }

    // 视频播放页的抽奖活动是否可以弹出
    public boolean canVideoPopLottery(CommentLottery lottery) {
        return lottery.getParticipate() == 0 && getInstance().isVideoLotteryNeedPop(lottery.getActivityId()) && lottery.isValidityPeriod();
    }

    public boolean isLotteryHasClose(long activityId) {
        CommentLotteryBean bean = getTarget(activityId);
        if (bean == null) {
            return false;
        } else
            return bean.f_isLotteryClose;
    }

    public boolean isVideoLotteryNeedPop(long activityId) {
        CommentLotteryBean bean = getTarget(activityId);
        if (bean == null) {
            return true; //第一次默认都不相同，会弹
        } else {
            return isVideoLotteryNeedPop(bean);
        }
    }

    /**
     * With a row present, the popup shows only when the row is not closed and the first-enter flag
     * is set. For example, closed=false with firstEnter=false gives false.
     */
    public boolean isVideoLotteryNeedPop(CommentLotteryBean bean) {
        if (bean == null) {
            return true;
        } else {
            return !bean.f_isLotteryClose && bean.f_isFirstEnterVideo;
        }
    }

    private volatile static CommentLotteryStorage sInstance = null;
    /**
     * Double-checked locking on the volatile field creates the shared instance once across
     * threads.
     */
    public static CommentLotteryStorage getInstance() {
        if (sInstance == null) {
            synchronized (CommentLotteryStorage.class) {
                if (sInstance == null) {
                    sInstance = new CommentLotteryStorage();
                }
            }
        }
        return sInstance;
    }

}
