/*
 * Pages through the contest news list for a set of tag ids, using ContestTagInfoScene. Each
 * successful page is parsed into InformationBean items that are de-duplicated by id and appended,
 * along with banners. The page number is then advanced, listeners are told on the main looper, and
 * the raw result is forwarded to the caller's own callback. A single topic placeholder can be
 * spliced in at a set index. Setters and addTagId must run before fetchData. resetData clears the
 * accumulated state and bumps a generation counter so responses to requests sent before the reset
 * are dropped.
 */
package com.tencent.gamehelper.ui.contest.data;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.contest.scene.ContestTagInfoScene;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContestInfoDataMgr implements IContestDataMgr {

    /**
     * Marks the topic placeholder bean so list consumers can tell it from real news items.
     */
    public static final int TYPE_CONTEST_TOPIC = 10086;

    /**
     * Overrides the InfoItem type for every bean whose f_isVideo is 1.
     */
    public static final int TYPE_SINGLE_VIDEO = 14;

    /**
     * Written into f_channelId of every parsed bean.
     */
    public static final long CHANNELID_CONTEST = -10086;

    /**
     * 赛事资讯列表标签
     */
    private ArrayList<String> mTagIdList = new ArrayList<>();

    /**
     * 请求返回列表数据
     */
    private ArrayList<InformationBean> mListData = new ArrayList<>();

    /**
     * Banner数据
     */
    private ArrayList<JSONObject> mBannerDatas = new ArrayList<>();

    /**
     * 资讯Id List检测资讯重复
     */
    private ArrayList<Long> mInfoList = new ArrayList<>();

    /**
     * 当前Page，默认从第一页开始
     */
    private int mPage = 1;

    /**
     * 资讯流中插入话题在List中的位置
     */
    private int mTopicsViewIndex = -1;

    /**
     * 服务器返回的资讯总数
     */
    private int mTotalNums = 0;
    private String mListType = "";
    /**
     * 插入话题的话,需要创建InformationBean对象来插入列表
     */
    private InformationBean mTopicBean = null;

    /**
     * 资讯列表来源ID（赛事详情页PageSourceId）
     */
    private long mPageSourceId = 0;

    /**
     * 标记数据是否正在请求
     */
    private boolean isFetching = false;

    /**
     * resetData时递增，用于丢弃重置前发出的请求结果
     */
    private volatile int mGeneration = 0;

    /**
     * 数据回调列表
     */
    private ArrayList<IDataReadyCallback> mCallbackList = new ArrayList<>();

    /**
     * A null response or missing data appends nothing, yet the caller still advances the page and
     * reports ready.
     */
    private synchronized void formatData(JSONObject response) {
        if (response == null) {
            return;
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return;
        }
        // banner数据解析
        JSONArray bannerArray = data.optJSONArray("banners");
        // Banners accumulate across pages and are cleared only by resetData.
        if (bannerArray != null) {
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject tmpObject = bannerArray.optJSONObject(i);
                if (tmpObject != null)
                    this.mBannerDatas.add(tmpObject);
            }
        }
        // Overwritten per page before list parsing, so the topic append rule sees this page's
        // total.
        int totalNums = data.optInt("totalNums", 0);
        mTotalNums = totalNums;
        JSONArray list = data.optJSONArray("list");
        mListData.addAll(getDataFromJsonArray(list));
    }

    /**
     * Returns only items not seen since the last reset, recording each kept id in mInfoList.
     */
    private ArrayList<InformationBean> getDataFromJsonArray(JSONArray list) {
        ArrayList<InformationBean> datas = new ArrayList<>();
        if (list == null) {
            return datas;
        }
        int len = list.length();
        for (int i = 0; i < len; i++) {
            JSONObject tmpObject = list.optJSONObject(i);
            // Items without an id all map to -1, so only the first of them is kept until reset.
            long infoId = DataUtil.accurateOptLong(tmpObject, "iInfoId", -1L);
            // De-duplication spans pages: page 1 with ids 5,6 and page 2 with ids 6,7 appends only
            // 7 from page 2.
            if (mInfoList.contains(infoId)) {
                continue;
            }
            String iCmtAticleId = tmpObject.optString("iCmtAticleId");
            int iCmtType = tmpObject.optInt("iCmtType");
            InformationBean bean = new InformationBean(tmpObject);
            bean.f_belongToColumnId = 0;
            bean.f_channelId = ContestInfoDataMgr.CHANNELID_CONTEST;
            // Same game id passed to ContestTagInfoScene in fetchData.
            bean.f_gameId = 20004; // 游戏ID
            // Type comes from the info type, then the video check below can replace it.
            bean.f_type = InfoItem.getType(bean.f_infoType);
            if (bean.f_isVideo == 1)
                bean.f_type = ContestInfoDataMgr.TYPE_SINGLE_VIDEO;
            datas.add(bean);
            mInfoList.add(infoId);
        }
        // 在资讯流指定位置插入话题
        if (mTopicsViewIndex >= 0) {
            if (mTopicBean == null)
                mTopicBean = new InformationBean();
            mTopicBean.f_type = TYPE_CONTEST_TOPIC;
            if (!mListData.contains(mTopicBean)) {
                if (mTopicsViewIndex < datas.size()) {
                    datas.add(mTopicsViewIndex, mTopicBean);
                } else {
                    // 插入位置超出资讯总数时，话题追加到末尾
                    if (mTopicsViewIndex > mTotalNums && mTotalNums <= datas.size()) {
                        datas.add(mTopicBean);
                    }
                }
            }
        }
        return datas;
    }

    @Override
    public void addDataReadyCallback(IDataReadyCallback callback) {
        if (callback == null) {
            return;
        }
        // Created lazily; duplicates are filtered so each listener fires once.
        if (mCallbackList == null) {
            mCallbackList = new ArrayList<>();
        }
        if (!mCallbackList.contains(callback)) {
            mCallbackList.add(callback);
        }
    }

    /**
     * Tags are joined in insertion order for the request, and duplicates are kept.
     */
    public void addTagId(String tagId) {
        if (mTagIdList == null)
            mTagIdList = new ArrayList<>();
        mTagIdList.add(tagId);
    }

    public void clearTagList() {
        if (mTagIdList != null) {
            mTagIdList.clear();
        }
    }

    /**
     * synchronized makes the check-and-set atomic; a call made while a request is pending is
     * dropped and its callback never runs.
     */
    public synchronized void fetchData(final INetSceneCallback callback) {
        if (isFetching) {
            return;
        }
        isFetching = true;
        // Joins tags with commas, e.g. a,b,c gives "a,b,c"; an empty list sends "".
        String tagsStr = "";
        if (!mTagIdList.isEmpty()) {
            tagsStr = mTagIdList.get(0);
        }
        for (int i = 1; i < mTagIdList.size(); i++) {
            tagsStr += "," + mTagIdList.get(i);
        }
        // Captured so the reply can be matched against resets that happen while it is in flight.
        final int generation = mGeneration;
        ContestTagInfoScene scene = new ContestTagInfoScene(20004, tagsStr, mPage, 16.0f / 9);
        scene.setReportExtParam(Long.toString(mPageSourceId), "");
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject response, Object data) {
                // Stale replies are ignored entirely: no parse, no listener or caller callback,
                // and isFetching is left as resetData set it.
                if (generation != mGeneration) {
                    return;
                }
                boolean isSuccess = false;
                if (errCode == 0 && subErrCode == 0) {
                    isSuccess = true;
                    formatData(response);
                    // Advanced only after a successful parse, so a failed request retries the same
                    // page on the next call.
                    mPage += 1;
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The for-each runs on the main thread, so listeners must not add or
                            // remove callbacks from inside onDataReady or the iterator throws.
                            for (IDataReadyCallback callback : mCallbackList) {
                                callback.onDataReady(ContestInfoDataMgr.this);
                            }
                        }
                    });
                }
                if (!isSuccess) {
                    // 列表请求出错，通知数据回调
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            for (IDataReadyCallback callback : mCallbackList) {
                                callback.onDataFailed();
                            }
                        }
                    });
                }
                // 发送页面网络回调
                if (callback != null)
                    callback.onNetEnd(errCode, subErrCode, errMsg, response, data);
                // Cleared after the caller's callback, so a fetchData call made synchronously
                // inside that callback is still ignored.
                isFetching = false;
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Same flow as the untyped fetchData, with infoType passed to the scene and recorded in
     * mListType.
     */
    public synchronized void fetchData(final String infoType, final INetSceneCallback callback) {
        if (isFetching) {
            return;
        }
        isFetching = true;
        String tagsStr = "";
        if (!mTagIdList.isEmpty()) {
            tagsStr = mTagIdList.get(0);
        }
        for (int i = 1; i < mTagIdList.size(); i++) {
            tagsStr += "," + mTagIdList.get(i);
        }
        this.mListType = infoType;
        final int generation = mGeneration;
        ContestTagInfoScene scene = new ContestTagInfoScene(20004, tagsStr, mPage, infoType, 16.0f / 9);
        scene.setReportExtParam(Long.toString(mPageSourceId), "");
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject response, Object data) {
                if (generation != mGeneration) {
                    return;
                }
                boolean isSuccess = false;
                if (errCode == 0 && subErrCode == 0) {
                    isSuccess = true;
                    formatData(response);
                    mPage += 1;
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            for (IDataReadyCallback callback : mCallbackList) {
                                callback.onDataReady(ContestInfoDataMgr.this);
                            }
                        }
                    });
                }
                if (!isSuccess) {
                    // 列表请求出错，通知数据回调
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            for (IDataReadyCallback callback : mCallbackList) {
                                callback.onDataFailed();
                            }
                        }
                    });
                }
                // 发送页面网络回调
                if (callback != null)
                    callback.onNetEnd(errCode, subErrCode, errMsg, response, data);
                isFetching = false;
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Returns the live list, which later pages append to and resetData clears.
     */
    public ArrayList<JSONObject> getBannerDatas() {
        return this.mBannerDatas;
    }

    /**
     * Live list shared with the adapter side; it grows in place on each successful page.
     */
    public ArrayList<InformationBean> getInfoList() {
        return this.mListData;
    }

    @Override
    public void removeAllDataCallback() {
        if (mCallbackList != null) {
            mCallbackList.clear();
        }
    }

    @Override
    public void removeDataReadyCallback(IDataReadyCallback callback) {
        if (mCallbackList == null) {
            return;
        }
        mCallbackList.remove(callback);
    }

    /**
     * 清空缓存的资讯数据
     */
    public synchronized void resetData() {
        // Bumping the generation discards replies to requests already sent, and clearing
        // isFetching lets a new fetch start at once.
        this.mGeneration++;
        this.isFetching = false;
        this.mPage = 1;
        this.mListData.clear();
        this.mInfoList.clear(); // 重置Page则用来检测数据重复的List清空
        // Tags are cleared too, so they must be re-added before the next fetch; topic index, page
        // source id and total are not reset.
        this.mTagIdList.clear();
        this.mBannerDatas.clear();

        // Notifies listeners so views can redraw the now empty list.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (IDataReadyCallback callback : mCallbackList) {
                    callback.onDataReady(ContestInfoDataMgr.this);
                }
            }
        });
    }

    /**
     * 设置赛事详情PageSourceId
     */
    public void setPageSourceId(long pageSourceId) {
        // Used as the report parameter of the next request sent.
        this.mPageSourceId = pageSourceId;
    }

    /**
     * 在资讯流中插入话题
     * 话题在解析列表数据的时候一同插入
     */
    public void setTopicsViewIndex(int index) {
        // Applies when later pages are parsed; a negative value turns insertion off.
        this.mTopicsViewIndex = index;
    }
}
