/*
 * Stores vote records and answers two questions. The first is whether a given vote id has a row.
 * The second is whether at least two records of one vote type were saved within the current day,
 * where a day runs from 05:00 to 05:00 local time. todayIsMoreThanTwo picks its window from three
 * 05:00 boundaries computed by getTargetDateMillis.
 */
package com.tencent.gamehelper.storage;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.FeedCommentVoteAirBean;

import java.util.Calendar;
import java.util.List;

public class FeedCommentVoteAirStorage extends Storage<FeedCommentVoteAirBean>{
    private volatile static FeedCommentVoteAirStorage sInstance = null;

    public static FeedCommentVoteAirStorage getInstance() {
        if (sInstance == null) {
            synchronized (FeedCommentVoteAirStorage.class) {
                if (sInstance == null) {
                    sInstance = new FeedCommentVoteAirStorage();
                }
            }
        }
        return sInstance;
    }

    public void addItem(FeedCommentVoteAirBean Item) {
        addOrUpdate(Item);
    }

    public boolean isContainInfo(String infoId) {
        // Looks up rows whose f_voteId equals the given id. One or more matches returns true.
        List<FeedCommentVoteAirBean> infos = FeedCommentVoteAirStorage.getInstance().getSelectItemList("f_voteId = ?", new String[]{infoId}, null, null);
        return infos.size() > 0;
    }

    public boolean todayIsMoreThanTwo(int voteType) {
        long targetTimeBegin = getTargetDateMillis(-1);
        long targetTimeMiddle = getTargetDateMillis(0);
        long targetTimeEnd = getTargetDateMillis(1);
        long currentTime = System.currentTimeMillis();
        // Before today's 05:00 the window is yesterday 05:00 to today 05:00, and at or after it
        // the window is today 05:00 to tomorrow 05:00. For example, at 03:00 the earlier window is
        // counted. Both bounds are exclusive, so a save at exactly 05:00 falls in neither window.
        // Two or more matching records give true.
        if(currentTime < targetTimeMiddle) {
            List<FeedCommentVoteAirBean> infos = FeedCommentVoteAirStorage.getInstance().getSelectItemList("f_saveTime > ? AND f_saveTime < ? AND f_type = ?", new String[]{String.valueOf(targetTimeBegin), String.valueOf(targetTimeMiddle), String.valueOf(voteType)}, null, null);
            return infos.size() >= 2;
        } else {
            List<FeedCommentVoteAirBean> infos = FeedCommentVoteAirStorage.getInstance().getSelectItemList("f_saveTime > ? AND f_saveTime < ? AND f_type = ?", new String[]{String.valueOf(targetTimeMiddle), String.valueOf(targetTimeEnd), String.valueOf(voteType)}, null, null);
            return infos.size() >= 2;
        }
    }

    /**
     * Returns 05:00:00.000 local time on today shifted by dayStamp days: -1 is yesterday, 0 is
     * today, 1 is tomorrow. Adding through DAY_OF_MONTH rolls across month and year ends.
     */
    private long getTargetDateMillis(int dayStamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 5);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //目标日期是前一天的early morning or 目标日期是当天的early morning
        calendar.add(Calendar.DAY_OF_MONTH, dayStamp);
        return calendar.getTimeInMillis();
    }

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
        return FeedCommentVoteAirBean.dbInfo;
    }

    @Override
    public FeedCommentVoteAirBean getNewItem() {
        return new FeedCommentVoteAirBean();
    }
}
