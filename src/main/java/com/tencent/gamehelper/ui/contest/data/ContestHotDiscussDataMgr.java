/*
 * Fetches the contest hot-discussion list, turns each entry into a HotDiscussData carrying a
 * HomePageFunction jump target, and notifies registered callbacks on the main looper.
 * fetchHotDiscussData sends the scene; its result goes to formatData on success or onDataFailed on
 * an error code. formatData replaces the stored list as a whole, and readers should use
 * getHotDiscussCount and getHotDiscussData after onDataReady.
 */
package com.tencent.gamehelper.ui.contest.data;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.contest.scene.ContestHotDiscussScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 赛事热点讨论数据管理
 */
public class ContestHotDiscussDataMgr implements IContestDataMgr {

    /**
     * 数据回调列表
     */
    private ArrayList<IDataReadyCallback> mCallbackList = new ArrayList<>();

    /**
     * 保存所有热点数据
     */
    private ArrayList<HotDiscussData> mDiscussDataList = new ArrayList<>();

    /**
     * 数据拉取完毕，解析数据
     */
    private void formatData (JSONObject data) {
        // Null data is reported to listeners as a failure.
        if (data == null) {
            onDataFailed();
            return;
        }
        // A missing list is not a failure: the stored list is emptied and onDataReady still fires
        // with zero items.
        JSONArray jsonArray = data.optJSONArray("list");
        // Cleared before refill so each fetch replaces rather than appends.
        mDiscussDataList.clear();
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            JSONObject tmpObj = jsonArray.optJSONObject(i);
            if (tmpObj == null) {
                continue;
            }
            HotDiscussData hotDiscuss = new HotDiscussData();
            // index is the position in the server array, not in the stored list; if entry 1 of
            // three is null, the stored items at positions 0 and 1 carry index 0 and 2.
            hotDiscuss.index = i;
            String bkgUrl = tmpObj.optString("bg");
            hotDiscuss.bkgUrl = bkgUrl;
            int discussType = tmpObj.optInt("type");
            hotDiscuss.discussType = discussType;
            int id = tmpObj.optInt("id");
            hotDiscuss.id = id;
            String title = tmpObj.optString("title");
            hotDiscuss.discussTitle = title;
            String discussTips = tmpObj.optString("tips");
            hotDiscuss.discussCountTip = discussTips;
            HomePageFunction function = new HomePageFunction();
            int type = tmpObj.optInt("actionType");
            function.type = type;
            String uri = tmpObj.optString("uri");
            function.uri = uri;
            // param arrives as a JSON string; a missing or invalid one throws JSONException
            // (org.json rejects ""), leaving function.param unset while the entry is still added.
            try {
                String paramStr = tmpObj.optString("param");
                JSONObject param = new JSONObject(paramStr);
                function.param = param;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            hotDiscuss.mJumpFunc = function;
            mDiscussDataList.add(hotDiscuss);
        }
        this.onDataReady();
    }

    /**
     * 数据拉取失败，通知所有回调
     */
    private void onDataFailed () {
        // Posted so listeners run on the main thread, reading the callback list as it is when the
        // post runs.
        MainLooper main = MainLooper.getInstance();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mCallbackList.size(); i++) {
                    mCallbackList.get(i).onDataFailed();
                }
            }
        });
    }

    /**
     * 通知所有数据回调，数据准备完毕
     */
    private void onDataReady() {
        MainLooper main = MainLooper.getInstance();
        main.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mCallbackList.size(); i++) {
                    mCallbackList.get(i).onDataReady(ContestHotDiscussDataMgr.this);
                }
            }
        });
    }

    @Override
    public void addDataReadyCallback(IDataReadyCallback callBack) {
        if (callBack == null)
            return;

        if (this.mCallbackList == null)
            this.mCallbackList = new ArrayList<>();

        // Duplicates are filtered so each listener is notified once per event.
        if (!this.mCallbackList.contains(callBack)) {
            this.mCallbackList.add(callBack);
        }
    }

    /**
     * 从网络获取热点讨论数据
     */
    public void fetchHotDiscussData () {
        ContestHotDiscussScene scene = new ContestHotDiscussScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject response, Object data) {
                // Any non-zero code notifies listeners of failure and leaves the previous list in
                // place.
                if (errCode != 0 || subErrCode != 0) {
                    // 数据拉取失败
                    onDataFailed();
                } else {
                    JSONObject data2 = response.optJSONObject("data");
                    formatData(data2);
                }
            }
        });
        SceneCenter sceneCtr = SceneCenter.getInstance();
        sceneCtr.doScene(scene);
    }

    /**
     * 获取热点数据个数
     */
    public int getHotDiscussCount () {
        if (mDiscussDataList == null)
            return 0;
        return mDiscussDataList.size();
    }

    /**
     * 获取热点数据
     */
    public HotDiscussData getHotDiscussData (int index) {
        // Returns null past the end; callers must pass a non-negative index, as lower bounds are
        // not checked before ArrayList.get.
        if (mDiscussDataList == null)
            return null;
        if (index >= mDiscussDataList.size())
            return null;
        return mDiscussDataList.get(index);
    }

    @Override
    public void removeAllDataCallback() {
        if (mCallbackList != null) {
            mCallbackList.clear();
        }
    }

    @Override
    public void removeDataReadyCallback(IDataReadyCallback callback) {
        if (mCallbackList == null)
            return;
        // Removing an absent callback leaves the list unchanged.
        mCallbackList.remove(callback);
    }

    /**
     * 热点数据结构
     */
    public static class HotDiscussData {

        /**
         * 热点讨论节点
         */
        public static int TYPE_INFO = 1;
        public static int TYPE_MOMENT = 2;
        public static int TYPE_TOPIC = 3;

        public HotDiscussData () {}
        /**
         * 排序位置ID
         */
        public int index = 0;

        /**
         * 热点话题ID
         */
        public int id = 0;

        /**
         * 热点讨论节点
         */
        public int discussType = 0;

        /**
         * 热点背景图
         */
        public String bkgUrl = "";

        /**
         * 热点主题
         */
        public String discussTitle = "";

        /**
         * 节点个数
         */
        public String discussCountTip = "";

        /**
         * 跳转规则
         */
        public HomePageFunction mJumpFunc = null;

    }

}
