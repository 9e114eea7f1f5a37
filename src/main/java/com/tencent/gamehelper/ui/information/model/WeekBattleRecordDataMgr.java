/*
 * Keeps one process-wide copy of a player's weekly battle-record cards and tells registered
 * listeners which card to show. init passes a JSON array to formatData, which fills a shared
 * WeekBattleRecordData with one detail and one info record and rebuilds a queue of types in array
 * order; the head of that queue is the current type. changeShowingType posts to the main looper,
 * drops the head and announces the next type, and getData returns the record for the current type.
 * Listeners hear onTypeChanged when the type is set, and onDataChanged after every init with a
 * non-null array.
 */
package com.tencent.gamehelper.ui.information.model;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeekBattleRecordDataMgr {
    /**
     * Calls made from init and formatData run on the caller's thread; those caused by
     * changeShowingType run on the main looper.
     */
    public interface IDataChangedListener {
        void onDataChanged();

        void onTypeChanged(WeekBattleRecordType nowType);
    }

    private static final String TAG = "WeekBattleRecordDataMgr";

    /**
     * The single instance is created when getInstance first loads this holder class.
     */
    private static class SingletonHolder {
        public final static WeekBattleRecordDataMgr sInstance = new WeekBattleRecordDataMgr();
    }

    private static class VideoData {}

    public enum WeekBattleRecordType {
        /**
         * 未知类型
         */
        TYPE_UNKNOWN,
        /**
         * 运营位
         */
        TYPE_INFO,
        /**
         * 详细战绩展位
         */
        TYPE_DETAIL,
        /**
         * 视频战报展位
         */
        TYPE_VIDEO,
    }

    public static WeekBattleRecordDataMgr getInstance() {
        return SingletonHolder.sInstance;
    }

    public static abstract class WeekBattleRecordBaseData {}

    public static class WeekBattleRecordInfoData extends WeekBattleRecordBaseData {
        /**
         * 一句话描述
         */
        public String description = "";

        /**
         * 背景图
         */
        public String bkgUrl = "";

        /**
         * 跳转地址
         */
        public String jumpUrl = "";
    }

    public static class WeekBattleRecordDetailData extends WeekBattleRecordBaseData {
        /**
         * 显示的 title
         */
        public SpannableString title = null;

        /**
         * 原始标题
         */
        public String defaultTitle = "";

        /**
         * 段位图片
         */
        public String levelImg = "";

        /**
         * 段位名字
         */
        public String levelName = "";

        /**
         * 战力
         */
        public String totalPoint = "";

        /**
         * 战力增长
         */
        public String deltaPoint = "";

        /**
         * 总场数
         */
        public String playCount = "";

        /**
         * 前十场次
         */
        public String topTenCount = "";

        /**
         * 场均积分
         */
        public String pointPerGame = "";

        /**
         * 场均积分增长
         */
        public String deltaPointPerGame = "";

        /**
         * 平均KD
         */
        public String kdRate = "";

        /**
         * 平均KD增长
         */
        public String deltaKDRate = "";

    }

    public static class WeekBattleRecordVideoData extends WeekBattleRecordBaseData {
        /**
         * 视频标题
         */
        public String title = "";

    }

    /**
     * formatData reuses the same detail and info objects across inits, so a later entry of one
     * type overwrites the fields of an earlier one.
     */
    public static class WeekBattleRecordData {
        public WeekBattleRecordType recordType = WeekBattleRecordType.TYPE_UNKNOWN;

        public WeekBattleRecordDetailData detailData = null;

        public WeekBattleRecordInfoData infoData = null;

        public WeekBattleRecordVideoData videoData = null;
    }

    /**
     * Set to true once formatData finishes its loop and never reset; getData and changeShowingType
     * do nothing before then.
     */
    private boolean mIsInited = false;
    private WeekBattleRecordData mData = null;

    /**
     * A listener registered twice is called twice, and null entries are skipped on every
     * notification.
     */
    private ArrayList<IDataChangedListener> mListenerList = new ArrayList<>();

    /**
     * 要显示的数据索引
     */
    private ArrayList<WeekBattleRecordType> mShowingTypeIndexList = new ArrayList<>();

    /**
     * Queues one type per JSON object, in array order, and treats unknown or missing "type" values
     * as TYPE_UNKNOWN, which are only logged. For example, entries of type gameCurrentWeeklyData
     * then gameWeeklyReport give the queue [DETAIL, INFO] and the current type DETAIL.
     */
    private void formatData(JSONArray array) {
        if (array == null) {
            return;
        }

        mShowingTypeIndexList.clear();

        if (mData == null) {
            mData = new WeekBattleRecordData();
        }

        // Resetting here means the head check below fires onTypeChanged for any known head, even
        // one equal to the type shown before this call.
        mData.recordType = WeekBattleRecordType.TYPE_UNKNOWN;

        for (int i = 0; i < array.length(); ++i) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            String type = object.optString("type");
            WeekBattleRecordType recordType = WeekBattleRecordType.TYPE_UNKNOWN;

            if (TextUtils.equals(type,"gameCurrentWeeklyData")) {
                recordType = WeekBattleRecordType.TYPE_DETAIL;
            } else if (TextUtils.equals(type,"gameWeeklyReport")) {
                recordType = WeekBattleRecordType.TYPE_INFO;
            } else {
                Log.i(TAG,"type cannot be recognised->" + type);
            }

            // Added before the branches so the queue keeps one slot per object, known or not.
            mShowingTypeIndexList.add(recordType);

            if (recordType == WeekBattleRecordType.TYPE_DETAIL) {
                if (mData.detailData == null) {
                    mData.detailData = new WeekBattleRecordDetailData();
                }
                mData.detailData.levelName = object.optString("segmentName");
                mData.detailData.levelImg = object.optString("segmentPic");
                mData.detailData.deltaPointPerGame = object.optString("ratingChangeAvgChange");
                mData.detailData.totalPoint = object.optString("currentRating");
                mData.detailData.title = makeTitle(object.optString("modeName"));
                mData.detailData.defaultTitle = object.optString("modeName");
                mData.detailData.kdRate = object.optString("kd");
                mData.detailData.topTenCount = object.optString("top10Num");
                mData.detailData.playCount = object.optString("battleNum");
                mData.detailData.deltaKDRate = object.optString("kdChange");
                mData.detailData.pointPerGame = object.optString("ratingChangeAvg");
                mData.detailData.deltaPoint = object.optString("ratingChange");
            } else if (recordType == WeekBattleRecordType.TYPE_INFO) {
                if (mData.infoData == null) {
                    mData.infoData = new WeekBattleRecordInfoData();
                }
                mData.infoData.description = object.optString("showTxt");
                mData.infoData.bkgUrl = object.optString("showPicture");
                mData.infoData.jumpUrl = object.optString("detailUrl");
                // The raw "detailUrl" is replaced by what makeH5ParamToUrl returns, which may be
                // the same string.
                mData.infoData.jumpUrl = makeH5ParamToUrl(mData.infoData.jumpUrl);
            }
        }

        // Set after the loop, so an exception thrown inside it leaves the flag as it was.
        mIsInited = true;

        // An array with no object elements leaves the queue empty, and listeners still hear
        // TYPE_UNKNOWN.
        if (mShowingTypeIndexList.isEmpty()) {
            mData.recordType = WeekBattleRecordType.TYPE_UNKNOWN;
            for (IDataChangedListener listener : mListenerList) {
                if (listener == null) {
                    continue;
                }
                listener.onTypeChanged(mData.recordType);
            }
        } else {
            // When the head is TYPE_UNKNOWN, the current type stays unknown, no listener is called
            // and getData returns null.
            if (mData.recordType.ordinal() != mShowingTypeIndexList.get(0).ordinal()) {
                mData.recordType = mShowingTypeIndexList.get(0);

                for (IDataChangedListener listener : mListenerList) {
                    if (listener == null) {
                        continue;
                    }
                    listener.onTypeChanged(mData.recordType);
                }
            }
        }
    }

    private WeekBattleRecordDataMgr() {

    }

    /**
     * 如果当前显示的数据不是最后一个，那么改成显示下一个，否则他保持不变
     */
    public void changeShowingType() {
        if (mData == null) {
            return;
        }

        if (!isInited()) {
            return;
        }

        // Skips posting when there is no next entry to move to.
        if (mShowingTypeIndexList.size() <= 1) {
            //只有一个数据不用切换
            return;
        }

        // The size is checked again on the main looper because another init may have rebuilt the
        // queue before this task runs. With the queue [DETAIL, INFO], one call leaves [INFO] and
        // reports INFO, and later calls stop at this check.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (mShowingTypeIndexList) {
                    if (mShowingTypeIndexList.size() <= 1) {
                        return;
                    }

                    // Each call consumes the shown type, so the queue only moves forward and never
                    // wraps around.
                    mShowingTypeIndexList.remove(0);
                    mData.recordType = mShowingTypeIndexList.get(0);
                    for (IDataChangedListener listener : mListenerList) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onTypeChanged(mData.recordType);
                    }
                }
            }
        });

    }

    /**
     * Returns null before init, for TYPE_UNKNOWN, or when the record for the current type was
     * never filled; otherwise the result's class matches getNowShowingType.
     */
    public WeekBattleRecordBaseData getData() {
        if (mData == null) {
            return null;
        }
        if (!isInited()) {
            return null;
        }
        switch (mData.recordType) {
            case TYPE_DETAIL: {
                return mData.detailData;
            }
            case TYPE_INFO: {
                return mData.infoData;
            }
            case TYPE_VIDEO: {
                return mData.videoData;
            }
            default: {
                break;
            }
        }
        return null;
    }

    /**
     * Does not check mIsInited; returns TYPE_UNKNOWN until formatData has created mData.
     */
    public WeekBattleRecordType getNowShowingType() {
        if (mData == null) {
            return WeekBattleRecordType.TYPE_UNKNOWN;
        }
        return mData.recordType;
    }

    /**
     * A null array returns without notifying anyone. An exception from formatData is printed and
     * swallowed, and onDataChanged still reaches every listener, so the data they read may be only
     * partly updated.
     */
    public void init(JSONArray contentArray) {
        if (contentArray == null) {
            return;
        }

        try {
            formatData(contentArray);
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (IDataChangedListener listener : mListenerList) {
            if (listener == null) {
                continue;
            }
            listener.onDataChanged();
        }
    }

    public boolean isInited() {
        return mIsInited;
    }

    /**
     * Null is ignored, and adding the same listener again is not prevented.
     */
    public void registerDataChangedListener(IDataChangedListener listener) {
        if (listener == null) {
            return;
        }

        mListenerList.add(listener);
    }

    public void removeAllListener() {
        if (mListenerList != null) {
            mListenerList.clear();
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so a listener that was added twice
     * stays registered once.
     */
    public void unRegisterDataChangedListener(IDataChangedListener listener) {
        if (listener == null) {
            return;
        }

        mListenerList.remove(listener);
    }

    /**
     * Puts TYPE_INFO at the head of the queue and fills infoData with fixed sample values; mData
     * must already exist.
     */
    private void makeFakeData() {
        mShowingTypeIndexList.add(0,WeekBattleRecordType.TYPE_INFO);

        if (mData.infoData == null) {
            mData.infoData = new WeekBattleRecordInfoData();
        }
        mData.infoData.description = "测试数据";
        mData.infoData.bkgUrl = "https://images.example/button/20200528220104505.jpg";

        mData.infoData.jumpUrl = "https://www.home.example";
    }

    /**
     * Returns the URL unchanged when it is empty or the account has no main role for the given
     * game id. Otherwise the info protocol adds mobile-game parameters, using the platform uin and
     * passing the role's f_openId for two arguments.
     */
    private String makeH5ParamToUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        Role role = RoleManager.getInstance().getMainRoleByGameId(20004);
        String uin = AccountMgr.getInstance().getPlatformAccountInfo().uin;
        if (role == null) {
            return url;
        }
        PGProtocol.IInfoProtocol protocol = PGProtocol.getInfoProtocol();
        return protocol.addMobileGameParamToUrl(url,uin,role.f_openId,role.f_openId,role,false,true);
    }

    /**
     * Builds the week_data_title resource text plus a space in bold, followed by the mode name
     * drawn at 10dp in normal style. With a four-character resource text and srcTitle "Solo",
     * tTitle has length 5, so bold covers 0–5 and the other spans cover 5–9. A null context gives
     * an empty string, and an empty mode name gives the resource text alone, with no spans.
     */
    private SpannableString makeTitle(String srcTitle) {
        Context ctx = GameTools.getInstance().getContext();
        if (ctx == null) {
            return new SpannableString("");
        }

        if (TextUtils.isEmpty(srcTitle)) {
            return new SpannableString(ctx.getResources().getString(R.string.week_data_title));
        }

        String tTitle = ctx.getResources().getString(R.string.week_data_title) + " ";
        SpannableString title = new SpannableString(tTitle + srcTitle);

        StyleSpan boldSpan1 = new StyleSpan(Typeface.BOLD);
        //加粗 起点为0
        title.setSpan(boldSpan1,0,tTitle.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(10,true);
        title.setSpan(sizeSpan2,tTitle.length(),tTitle.length() + srcTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan2 = new StyleSpan(Typeface.NORMAL);
        title.setSpan(boldSpan2,tTitle.length(),tTitle.length() + srcTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return title;
    }
}
