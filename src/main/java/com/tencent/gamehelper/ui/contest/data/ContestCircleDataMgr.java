/*
 * Loads a contest circle's header data and its entry-exam questions over the network, parses the
 * JSON into CircleInfo and CircleExam, and reports results to registered callbacks on the main
 * looper. A full load goes fetchContestCircleData, then formatCircleData, which starts
 * fetchExamData(false) and posts onDataReady without waiting for the exam reply.
 * fetchCircleJoinedState sends the same info scene but only refreshes the joined flag and sets
 * onlyJoinState so listeners know the rest is stale. Both circle fetches share isDataFetching, so
 * while one request is in flight any further call to either is dropped. fetchExamData has no such
 * guard.
 */
package com.tencent.gamehelper.ui.contest.data;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.ui.contest.scene.ContestCircleInfoScene;
import com.tencent.gamehelper.ui.contest.scene.ContestCirlceEnterExamScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赛事详情赛事圈数据管理
 */
public class ContestCircleDataMgr implements IContestDataMgr {

    public static final String TAG = "ContestCircleDataMgr";

    /**
     * 赛事详情赛事圈数据
     */
    private CircleInfo mCircleInfo = null;

    /**
     * 赛事详情加入赛事圈题目
     */
    private CircleExam mCircleExam = null;

    /**
     * 状态管理
     */
    // 是否只获取赛事加入状态，其他数据无效
    public volatile boolean onlyJoinState = false;

    /**
     * 数据准备回调
     */
    private ArrayList<IDataReadyCallback> mDataReadyCallbackList = new ArrayList<>();

    /**
     * 状态管理，防止重复拉取数据
     */
    private volatile boolean isDataFetching = false;

    /**
     * 赛事详情 圈子数据解析
     */
    private void formatCircleData (JSONObject data) {
        // A null payload is reported as failure here; the network callback still treats the
        // request as succeeded, so this is the only failure notice listeners get for it.
        if (data == null) {
            onDataFailed();
            return;
        }
        // Created once and then reused, so a reference obtained from getCircleInfo sees later
        // parses overwrite its fields in place.
        if (mCircleInfo == null) {
            mCircleInfo = new CircleInfo();
        }
        String icon = data.optString("icon");
        mCircleInfo.circleIcon = icon;
        String bkg = data.optString("bg");
        mCircleInfo.circleBkg = bkg;
        String title = data.optString("title");
        mCircleInfo.circleTitle = title;
        int momentCount = data.optInt("momentNum", 0);
        mCircleInfo.momentCount = momentCount;
        int joined = data.optInt("joined", 0);
        // Only 1 means joined; a missing field defaults to 0, and any other value counts as not
        // joined.
        mCircleInfo.circleJoined = (joined == 1);
        JSONArray tags = data.optJSONArray("tags");
        // A missing tags array aborts with failure after icon, background, title, count and joined
        // were already written, and without starting the exam fetch or resetting onlyJoinState.
        if (tags == null) {
            onDataFailed();
            return;
        }
        // Old tags are dropped before rebuilding so a repeated fetch does not duplicate them; the
        // copy-on-write list lets readers iterate while this thread rewrites it.
        mCircleInfo.circleTags.clear();
        for (int i = 0; i < tags.length(); i++) {
            JSONObject tagsData = tags.optJSONObject(i);
            if (tagsData == null) {
                continue;
            }
            CircleTag circleTag = new CircleTag();
            int tagId = tagsData.optInt("tagId");
            circleTag.tagId = tagId;
            String tagName = tagsData.optString("tagName");
            circleTag.tagName = tagName;
            circleTag.subTag2SortType.clear();
            JSONArray subTags = tagsData.optJSONArray("subTags");
            if (subTags != null) {
                for (int j = 0; j < subTags.length(); j++) {
                    JSONObject subTagsData = subTags.optJSONObject(j);
                    if (subTagsData == null) {
                        continue;
                    }
                    // The sub-tag name is both the map key and the list entry; two sub-tags named
                    // "A" with sortType 1 and 2 give the map A→2 but leave "A" twice in subTags.
                    String tagId2SortType = subTagsData.optString("tagName");
                    int sortType = subTagsData.optInt("sortType");
                    circleTag.subTag2SortType.put(tagId2SortType, sortType);
                    circleTag.subTags.add(tagId2SortType);
                }
            }
            mCircleInfo.circleTags.add(circleTag);
        }
        // With needCallback false the exam reply is stored without a second notification, and
        // onDataReady below is usually posted before it arrives, so getCircleExam may still be
        // null or hold the previous exam when listeners run.
        fetchExamData(false);
        this.onlyJoinState = false;
        this.onDataReady();
    }

    /**
     * 赛事详情 检测题目解析
     */
    private void formatExamData (JSONObject data, boolean needCallback) {
        // A null payload or missing list returns without any callback, leaving the previous exam
        // untouched.
        if (data == null) {
            return;
        }
        JSONArray jsonArray = data.optJSONArray("list");
        if (jsonArray == null) {
            return;
        }
        // On reuse the count is reset to -1 and questions cleared so nothing from the last exam
        // survives if parsing stops early.
        if (mCircleExam == null) {
            mCircleExam = new CircleExam();
        } else {
            mCircleExam.needCorrectCount = -1;
            mCircleExam.questions.clear();
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject tmpObj = jsonArray.optJSONObject(i);
            if (tmpObj == null) {
                continue;
            }
            CircleQuestion question = new CircleQuestion();
            JSONArray options = tmpObj.optJSONArray("options");
            // A missing options array yields a question with no selections; a null entry becomes
            // "".
            for (int j = 0; options != null && j < options.length(); j++) {
                String selectStr = options.optString(j, "");
                question.selections.add(selectStr);
            }
            String answer = tmpObj.optString("answer");
            question.answer = answer;
            String questionDesc = tmpObj.optString("desc");
            question.question = questionDesc;
            int answerTime = tmpObj.optInt("time", 0);
            question.answerTime = answerTime;
            mCircleExam.questions.add(question);
        }
        // A missing needCorrectNum becomes 0; a value of 3 gives the tip "答对 3 道题目，加入赛事圈".
        int needCorrectCount = data.optInt("needCorrectNum");
        mCircleExam.needCorrectCount = needCorrectCount;
        mCircleExam.examTip = String.format("答对 %d 道题目，加入赛事圈", mCircleExam.needCorrectCount);

        if (needCallback) {
            onDataReady();
        }
    }

    /**
     * 数据拉取失败，通知所有数据回调
     */
    private void onDataFailed () {
        // Listeners run later on the main thread against the list as it is then, so a callback
        // removed before the post runs is not notified.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mDataReadyCallbackList.size(); i++) {
                    mDataReadyCallbackList.get(i).onDataFailed();
                }
            }
        });
    }

    /**
     * 主线程回调数据准备完毕
     */
    private synchronized void onDataReady() {
        // synchronized covers only the post; the loop itself runs afterwards on the main thread.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mDataReadyCallbackList.size(); i++) {
                    mDataReadyCallbackList.get(i).onDataReady(ContestCircleDataMgr.this);
                }
            }
        });
    }

    @Override
    public void addDataReadyCallback(IDataReadyCallback callback) {
        // Duplicates are not filtered, so adding the same callback twice makes it fire twice per
        // event.
        if (callback == null) {
            return;
        }
        this.mDataReadyCallbackList.add(callback);
    }

    /**
     * 赛事详情通过轻量级的赛事圈协议拉取加入赛事状态
     * ContestCircleInfoScene
     */
    public void fetchCircleJoinedState () {
        // Shared with fetchContestCircleData; the call is silently dropped, not queued, while
        // either request is pending.
        if (this.isDataFetching) {
           return;
        }
        this.isDataFetching = true;
        ContestCircleInfoScene scene = new ContestCircleInfoScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject response, Object data) {
                // An error code sends no callback at all, neither ready nor failed; only the
                // fetching flag is cleared.
                if (errCode == 0 && subErrCode == 0) {
                    JSONObject data2 = response.optJSONObject("data");
                    if (data2 != null) {
                        // If full circle info was never loaded the joined value is discarded, yet
                        // onDataReady still fires with onlyJoinState true and getCircleInfo
                        // returning null.
                        if (mCircleInfo != null) {
                            int joined = data2.optInt("joined", 0);
                            mCircleInfo.circleJoined = (joined == 1);
                        }
                        onlyJoinState = true;
                        onDataReady();
                    }
                }
                // Cleared on every outcome so the next fetch can start.
                isDataFetching = false;
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 赛事详情通过赛事圈协议拉取赛事圈数据
     * ContestCircleInfoScene
     * ContestCirlceEnterExamScene
     */
    public void fetchContestCircleData() {
        if (this.isDataFetching) {
            return;
        }
        this.isDataFetching = true;
        ContestCircleInfoScene scene = new ContestCircleInfoScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject response, Object data) {
                // Zero error codes count as success even for a null or malformed payload, because
                // formatCircleData posts its own failure in those cases.
                boolean success = false;
                if (errCode == 0 && subErrCode == 0) {
                    JSONObject data2 = response.optJSONObject("data");
                    formatCircleData(data2);
                    success = true;

                }
                if (!success)
                    onDataFailed();
                isDataFetching = false;
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 赛事详情获取入圈考试题
     */
    public void fetchExamData (final boolean needCallback) {
        // Independent of isDataFetching, so it can run alongside a circle fetch; pass true to get
        // onDataReady when the exam is parsed.
        ContestCirlceEnterExamScene scene = new ContestCirlceEnterExamScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int subErrCode, String errMsg, JSONObject response, Object data) {
                // Errors are dropped silently and no failure callback is posted.
                if (errCode != 0 || subErrCode != 0) {
                    return;
                }
                JSONObject examData = response.optJSONObject("data");
                formatExamData(examData, needCallback);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 移除回调
     */
    @Override
    public void removeDataReadyCallback (IDataReadyCallback callback) {
        // Removes only the first occurrence if the callback was added more than once.
        if (mDataReadyCallbackList.contains(callback)) {
            mDataReadyCallbackList.remove(callback);
        }
    }

    /**
     * 删除所有的数据回调，防止内存泄漏
     */
    @Override
    public void removeAllDataCallback() {
        if (mDataReadyCallbackList != null) {
            mDataReadyCallbackList.clear();
        }
    }

    /**
     * 获取赛事圈标签
     */
    public CircleInfo getCircleInfo () {
        // Null until the first successful formatCircleData.
        return mCircleInfo;
    }

    /**
     * 获取赛事入圈检测题目
     */
    public CircleExam getCircleExam () { return mCircleExam; }

    /**
     * 赛事圈基础数据
     */
    public static class CircleInfo {

        /**
         * 赛事圈标题
         */
        public String circleTitle = "";

        /**
         * 赛事圈Icon
         */
        public String circleIcon = "";

        /**
         * 赛事圈背景图
         */
        public String circleBkg = "";

        /**
         * 赛事圈动态数
         */
        public long momentCount = 0;

        /**
         * 赛事圈加入状态
         */
        public boolean circleJoined = false;

        /**
         * 赛事圈标签数据
         */
        public CopyOnWriteArrayList<CircleTag> circleTags = new CopyOnWriteArrayList<>();

    }

    /**
     * 赛事圈标签数据
     */
    public static class CircleTag {

        public CircleTag () {}

        /**
         * 标签ID
         */
        public int tagId = 0;

        /**
         * 标签名
         */
        public String tagName = "";

        /**
         * 子标签
         */
        public CopyOnWriteArrayList<String> subTags = new CopyOnWriteArrayList<>();

        /**
         * Maps each sub-tag name to its sortType as parsed from the server; keys equal the subTags
         * entries when names are unique.
         */
        public ConcurrentHashMap<String, Integer> subTag2SortType = new ConcurrentHashMap<>();
    }

    /**
     * 赛事圈加入题目
     */
    public static class CircleExam implements Serializable {

        /**
         * Serializable together with its questions; needCorrectCount stays -1 until an exam
         * payload sets it.
         */
        public CircleExam () { }
        /**
         * 赛事圈加入题目数组
         */
        public ArrayList<CircleQuestion> questions = new ArrayList<>();

        /**
         * 答对题目数量
         */
        public int needCorrectCount = -1;

        /**
         * 赛事圈加入Title
         */
        public String examTitle = "加入赛事圈";

        /**
         * 题目tip
         */
        public String examTip = "";
    }

    /**
     * 赛事圈特定题目
     */
    public static class CircleQuestion implements Serializable {

        /**
         * 题目
         */
        public String question = "";

        /**
         * 题目选项
         */
        public ArrayList<String> selections = new ArrayList<>();

        /**
         * 正确选项
         */
        public String answer = "";

        /**
         * 回答时间
         */
        public long answerTime = 0;
    }
}
