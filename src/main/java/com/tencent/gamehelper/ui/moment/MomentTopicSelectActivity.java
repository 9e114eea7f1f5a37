/*
 * Lets the user pick a topic for a moment. On open it shows recent topics from local config and a
 * hot-topic list fetched from the server, and typing runs a debounced server search whose results
 * replace the list. Both network requests report to one shared callback, which uses the scene
 * object flag to tell search results from hot results and rebuilds the list through the inner
 * adapter. Tapping an item or pressing Done first validates the name with a check request. Only on
 * success is the name put at the front of the stored history and returned to the caller as the
 * activity result. A source type of "info" switches to a stricter mode that needs id and docId on
 * history entries, offers no free-typed topic and marks official topics with an icon.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.CheckTopicScene;
import com.tencent.gamehelper.netscene.HotTopicListScene;
import com.tencent.gamehelper.netscene.SearchTopicScene;
import com.tencent.gamehelper.ui.moment.model.MomentTopicData;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentTopicSelectActivity extends BaseActivity {
    /**
     * Intent extra key read in onPgCreate; the value "info" turns on the stricter mode checked by
     * isInfo.
     */
    public static final String SOURCE_TYPE = "SOURCE_TYPE";
    /**
     * Upper bound on recent topics, both those shown and those stored in the history config.
     */
    private static final int MAX_HISTORY_COUNT = 5;

    private final static String TAG = "MomentTopicSelectActivity";
    private SmartRefreshLayout mRefreshLayout;
    private ViewGroup mListView;
    private EditText mEditText;
    private TopicAdapter mAdapter;
    private ExceptionLayout<SmartRefreshLayout> exceptionLayout;
    private String sourceType = "";
    /**
     * Done on the keyboard submits the typed text as a free topic with empty id and docId; in info
     * mode the action is consumed and ignored, so only listed topics can be chosen.
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (isInfo()) {
                return true;
            }
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                final boolean isShown = KeyboardUtil.isKeyBoardShown(mEditText);
                if (isShown) {
                    KeyboardUtil.hideKeybord(mEditText);
                }
                if (mEditText.getText() == null) {
                    return true;
                }
                String topicName = mEditText.getText().toString();
                if (TextUtils.isEmpty(topicName)) {
                    return true;
                }
                // Wrap in '#' so the checked and stored name matches the list format, for example
                // "abc" becomes "#abc#".
                topicName = insertTopicSign(topicName);
                checkTopic(topicName, "", "", 0);
                return true;
            }
            return false;
        }
    };
    /**
     * Query of the search currently in flight; set by searchTopic and cleared when its response is
     * handled.
     */
    private String mSearchText;
    /**
     * True from the moment a search is started until its response is handled; meanwhile it blocks
     * further searches and freezes the input text.
     */
    private boolean isSearching;

    /**
     * Shared by the hot-topic and search requests; object is the Boolean set on the scene, true
     * for search, and it decides whether the adapter shows the section titles and history.
     */
    private final INetSceneCallback mNetCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int errorType, String errMsg, final JSONObject data, final Object object) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Read before the reset below so the default entry reflects the query that
                    // produced this response.
                    String queryText = mSearchText;
                    if (isSearching) {
                        isSearching = false;
                        mSearchText = "";
                    }
                    if (errCode == 0 && errorType == 0) {
                        mAdapter.isSearch = (Boolean) object;
                        List<MomentTopicData> list = new ArrayList<>();
                        MomentTopicData firstItem = null;
                        // Outside info mode the typed query itself is offered first, so the user
                        // can pick a topic the server does not list.
                        if (!TextUtils.isEmpty(queryText) && !isInfo()) {
                            queryText = insertTopicSign(queryText);
                            firstItem = MomentTopicData.Companion.getDefaultData(queryText);
                            list.add(firstItem);
                        }
                        JSONObject dataInfo = data.optJSONObject("data");
                        if (dataInfo != null) {
                            JSONArray jsonArray = dataInfo.optJSONArray("list");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String jsonString = jsonArray.optJSONObject(i).toString();
                                    MomentTopicData item = JsonUtils.fromJson(jsonString, MomentTopicData.class);
                                    if (!TextUtils.isEmpty(item.getName())) {
                                        item.setName(insertTopicSign(item.getName()));
                                    }
                                    // If the server returns the same name as the typed default,
                                    // the default at index 0 is dropped and the server item, which
                                    // carries id and description, takes its place; for query "abc"
                                    // and a result named "abc", only the server "#abc#" remains.
                                    if (firstItem != null && item.getName().equals(firstItem.getName())) {
                                        list.remove(0);
                                        firstItem = null;
                                    }
                                    list.add(item);
                                }
                                mAdapter.updateList(list);
                                mAdapter.draw();
                                // The empty view appears only in info mode, because elsewhere the
                                // list holds at least the typed default whenever there was a
                                // query.
                                if (list.isEmpty() && isInfo()) {
                                    exceptionLayout.showNothing();
                                } else {
                                    exceptionLayout.showResult();
                                }
                            } else {
                                mAdapter.updateList(list);
                                if (list.isEmpty() && isInfo()) {
                                    exceptionLayout.showNothing();
                                } else {
                                    exceptionLayout.showResult();
                                }
                                mAdapter.draw();
                            }
                        } else {
                            mAdapter.updateList(list);
                            mAdapter.draw();
                            if (list.isEmpty() && isInfo()) {
                                exceptionLayout.showNothing();
                            } else {
                                exceptionLayout.showResult();
                            }
                        }
                    } else {
                        TGTToast.showToast(errMsg);
                    }
                    // Ends any pull-to-refresh started through handleSearch, marking it failed on
                    // a network or server error.
                    mRefreshLayout.finishRefresh(errCode == 0 && errorType == 0);
                }
            });
        }
    };
    /**
     * sourceType may be null when the extra is missing; TextUtils.equals then gives false, which
     * means normal mode.
     */
    private boolean isInfo() {
        return TextUtils.equals(sourceType, "info");
    }
    /**
     * Runs after the debounce delay: empty input clears the list and reloads history and hot
     * topics, otherwise a search starts for the current text. It returns early while a previous
     * search is still pending, so at most one search is in flight.
     */
    private Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSearching) return;
            String searchText = mEditText.getText().toString();
            if (TextUtils.isEmpty(searchText)) {
                mAdapter.updateList(null);
                loadData();
            } else {
                isSearching = true;
                searchTopic(searchText);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        sourceType = getIntent().getStringExtra(SOURCE_TYPE);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setTitle(R.string.moment_topiclist_title);
        setLeftButtonText(R.string.cancel);
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The content view must be set before initView looks up its views, and initView must
        // create the adapter before loadData fills it.
        setContentView(R.layout.moment_toplist_layout);
        initView();
        loadData();
    }

    private void initView() {
        mEditText = (EditText)findViewById(R.id.input);
        boolean showKeyboard = true;
        Util.showKeyboard(mEditText, showKeyboard);

        exceptionLayout = findViewById(R.id.exception_layout);
        exceptionLayout.setNothingTip("没有找到相应标签...");

        mRefreshLayout = findViewById(R.id.content);
        // Pull-to-refresh reruns the debounced search, so it reloads hot topics when the input is
        // empty.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> handleSearch());

        mListView = (ViewGroup) findViewById(R.id.list);
        mAdapter = new TopicAdapter();

        mEditText.setOnEditorActionListener(mOnEditorActionListener);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text goes straight back to the default lists without the debounce.
                if (s.length() == 0) {
                    mAdapter.updateList(null);
                    loadData();
                } else if (isSearching && !TextUtils.isEmpty(mSearchText)) {
                    mEditText.removeTextChangedListener(this);
                    mEditText.setText(mSearchText);
                    mEditText.setSelection(mSearchText.length());
                    mEditText.addTextChangedListener(this);
                } else {
                    // Each other change restarts the 500 ms debounce.
                    handleSearch();
                }
            }
        });
    }
    /**
     * History is read locally and at once; hot topics arrive later through mNetCallback, whose
     * redraw is what puts the history on screen.
     */
    private void loadData() {
        initHistoryTopic();
        getHotTopicFromNet();
    }
    private void getHotTopicFromNet() {
        HotTopicListScene scene = new HotTopicListScene();
        scene.setObject(false);
        scene.setCallback(mNetCallback);
        SceneCenter.getInstance().doScene(scene);
    }
    /**
     * Cancelling the pending runnable before reposting means typing "a", "ab", "abc" within 500 ms
     * triggers one search, for "abc".
     */
    private void handleSearch() {
        GameTools.getInstance().getHandler().removeCallbacks(mSearchRunnable);
        GameTools.getInstance().getHandler().postDelayed(mSearchRunnable, 500);
    }

    private void searchTopic(String searchText) {
        mSearchText = searchText;
        SearchTopicScene scene = new SearchTopicScene(searchText);
        scene.setObject(true);
        scene.setCallback(mNetCallback);
        SceneCenter.getInstance().doScene(scene);
    }
    /**
     * Loads at most MAX_HISTORY_COUNT entries from the stored JSON array into the adapter without
     * redrawing. Entries may be plain strings or objects; in info mode strings are skipped and
     * objects need non-empty name, id and docId. Returns true when at least one entry was kept.
     * When the config cannot be parsed or is empty, the adapter's history is left as it was.
     */
    private boolean initHistoryTopic() {
        String jsonStr;
        boolean result = false;
        jsonStr = ConfigManager.getInstance().getStringConfig("MOMENT_TOPIC_HISTORY_LIST");
        JSONArray array = null;
        try {
            array = new JSONArray(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null && array.length() > 0) {
            List<MomentTopicData> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String name = "";
                String id = "";
                String docId = "";
                int official = 0;
                JSONObject obj = array.optJSONObject(i);
                if (obj == null) {
                    if (!isInfo()) {
                        name = array.optString(i);
                    } else {
                        continue;
                    }
                } else {
                    name = obj.optString("name");
                    id = obj.optString("id");
                    docId = obj.optString("docId");
                    official = obj.optInt("official");
                }
                if ((!isInfo() && !TextUtils.isEmpty(name)) ||
                        (isInfo() && (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(docId)))) {
                    MomentTopicData item = MomentTopicData.Companion.getDefaultData(name, id, docId, official);
                    if (list.size() < MAX_HISTORY_COUNT) {
                        list.add(item);
                    } else {
                        break;
                    }
                }
            }
            if (!list.isEmpty()) {
                result = true;
                mAdapter.updateHistoryList(list);
            } else {
                mAdapter.updateHistoryList(null);
            }
        }
        return result;
    }
    /**
     * Moves the chosen topic to the front of the stored history and returns it to the caller.
     * Older entries with the same name are dropped and the rest keep their order up to
     * MAX_HISTORY_COUNT; with stored A,B,C,D,E, choosing C gives C,A,B,D,E and choosing F gives
     * F,A,B,C,D. Older entries are copied as they were, so plain-string entries stay strings.
     */
    private void selectTopic(String topicName, String id, String docId, int official) {
        String jsonStr;
        jsonStr = ConfigManager.getInstance().getStringConfig("MOMENT_TOPIC_HISTORY_LIST");
        JSONArray array;
        try {
            array = new JSONArray(jsonStr);
        } catch (Exception e) {
            array = new JSONArray();
        }
        JSONArray newArray = new JSONArray();
        JSONObject obj = new JSONObject();
        try {
            obj.put("name", topicName);
            obj.put("id", id);
            obj.put("docId", docId);
            obj.put("official", official);
        } catch (Exception e) {
            TLog.log(TAG, e.getMessage());
        }
        newArray.put(obj);
        for (int i = 0; i < array.length(); i++) {
            String name = "";
            JSONObject oldObj = array.optJSONObject(i);
            if (oldObj == null) {
                name = array.optString(i);
            } else {
                name = oldObj.optString("name");
            }
            if (!name.equals(topicName)) {
                if (newArray.length() < MAX_HISTORY_COUNT) {
                    newArray.put(array.opt(i));
                } else {
                    break;
                }
            }
        }
        ConfigManager.getInstance().putStringConfig("MOMENT_TOPIC_HISTORY_LIST", newArray.toString());

        // Result extras: the name under "key", plus id, docId and official.
        Intent intent = new Intent();
        intent.putExtra("key", topicName);
        intent.putExtra("id", id);
        intent.putExtra("docId", docId);
        intent.putExtra("official", official);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
    /**
     * Validates the name on the server for the current game before selecting it; on error a toast
     * shows the message and the screen stays open.
     */
    private void checkTopic(final String topicName, final String id, final String docId, final int official) {
        if (TextUtils.isEmpty(topicName)) {
            return;
        }
        showProgress("请稍候...");
        CheckTopicScene scene = new CheckTopicScene(topicName, AccountMgr.getInstance().getCurrentGameId());
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, final String errMsg, JSONObject data, Object object) {
                hideProgress();
                if (errCode != 0 || errType != 0) {
                    showToast("" + errMsg);
                    return;
                }
                // Selection is skipped if the activity was destroyed while the request ran, since
                // selecting writes the result and finishes.
                if (!isDestroyed_()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            selectTopic(topicName, id, docId, official);
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Ensures a leading and a trailing '#': "abc" and "#abc" both become "#abc#"; an empty or null
     * value is returned unchanged.
     */
    private String insertTopicSign(String topic) {
        if (!TextUtils.isEmpty(topic)) {
            if (!topic.startsWith("#")) {
                topic = "#" + topic;
            }
            if (!topic.endsWith("#")) {
                topic = topic + "#";
            }
        }
        return topic;
    }

    /**
     * Holds the history and topic lists and renders them by adding item views straight into
     * mListView; the update methods only change the lists, so draw must be called to show them.
     */
    private class TopicAdapter {
        private final List<MomentTopicData> mTopicList = new ArrayList<>();;
        private final List<MomentTopicData> mHistoryList = new ArrayList<>();;
        /**
         * Set from the response object: true hides the history and both section titles.
         */
        private boolean isSearch = false;

        private void drawList(List<MomentTopicData> list, boolean isHistory) {
            for (final MomentTopicData topic : list) {
                View v = LayoutInflater.from(MomentTopicSelectActivity.this).inflate(R.layout.topic_list_item, null);
                TextView text = (TextView)v.findViewById(R.id.text);
                TextView desc = (TextView)v.findViewById(R.id.desc);
                if (isHistory) {
                    desc.setVisibility(View.GONE);
                } else {
                    desc.setVisibility(View.VISIBLE);
                }
                desc.setText(topic.getDesc());
                // Every '#' is removed for display, while the click still passes the full name to
                // checkTopic.
                text.setText(topic.getName().replace("#", ""));
                // The brand icon is shown only in info mode, for topics whose official value is 1.
                if (isInfo() && topic.getOfficial() == 1) {
                    text.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.cg_icon_hashtag_brand), null, null, null);
                }
                v.setTag(topic);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkTopic(topic.getName(), topic.getId(), topic.getDocId(), topic.getOfficial());
                    }
                });
                mListView.addView(v);
            }
        }
        private void drawTitle(String title) {
            View v = LayoutInflater.from(MomentTopicSelectActivity.this).inflate(R.layout.topic_list_item_title, null);
            TextView tv = (TextView)v;
            tv.setText(title);
            mListView.addView(v);
        }

        /**
         * Rebuilds the whole list from scratch: recent topics with their title when not searching
         * and history exists, the hot-topic title when not searching, then the topic list with
         * descriptions.
         */
        public void draw() {
            mListView.removeAllViews();
            if (!isSearch && mHistoryList.size() > 0) {
                drawTitle("最近话题");
                drawList(mHistoryList, true);
            }
            if (!isSearch) {
                drawTitle("热门话题");
            }
            drawList(mTopicList, false);
        }

        public void updateHistoryList(List<MomentTopicData> list) {
            mHistoryList.clear();
            if (list != null) {
                mHistoryList.addAll(list);
            }
        }

        public void updateList(List<MomentTopicData> list) {
            mTopicList.clear();
            if (list != null) {
                mTopicList.addAll(list);
            }
        }
    }
}
