/*
 * Implements a combined search screen. Typing in the field refreshes matching history entries, and
 * after a one-second pause (or the keyboard's search action) the screen searches local contacts
 * and sends one server search request. Local contact rows collect in mFriendListData and parsed
 * server columns in mInfoDatas. On a successful response the two are merged, with friend rows
 * placed first when entered from chat and last otherwise, and the result is handed to the content
 * adapter. Only one request runs at a time: isLoadingData and a non-focusable field block new
 * searches, and the response callback re-runs mSearchRunable if the text changed meanwhile. Two
 * list views in the middle frame are toggled between history and results, while BgPageView shows
 * loading, empty or offline tips.
 */
package com.tencent.gamehelper.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.foundationutil.handler.MainHandler;
import com.tencent.gamehelper.base.foundationutil.CollectionUtil;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SearchKeyManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.netscene.SearchGetResultScene;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索模块
 */
public class SearchActivity extends BaseActivity {

    /**
     * Values of the launch extra; reOrderData and the request layout in searchInformation branch
     * on them.
     */
    public static final int ENTER_FROM_INFO = 1;//从主页进来搜索
    public static final int ENTER_FROM_CHAT = 2;//从聊天进来搜索

    /**
     * Caps the local contact rows collected by searchLocalFriend; for example, 5 matching role
     * friends yield 3 rows with hasmore set.
     */
    public static final int COLUMN_ITEM_SIZE = 3;// 各个栏目展示的数据个数

    // view
    EditText mEtSearchView;
    ImageView mCleanView;
    TextView mFinishView;

    View mMiddleFrame;              // 中间内容区域
    ListView mHistoryListView;      // 搜索历史
    ListView mContentListView;      // 搜索内容
    private BgPageView mBgPageView;         // 无网络、无数据、搜索中的提示等

    private LoadingFooterView mLoadingFooterView; // 加载中、加载失败、加载完成
    private QuickSearchFooterView mQuickSearchFooterView; // 热搜

    // data
    private List<SearchKey> mSearchKeys = new ArrayList<SearchKey>();
    /**
     * Rows for the content adapter: one column header bean per server column followed by its
     * items, plus the friend rows once reOrderData merges them in.
     */
    private List<Object> mInfoDatas;   // 资讯内容数据列表
    /**
     * A header bean followed by at most COLUMN_ITEM_SIZE local contacts, or empty when nothing
     * matched; kept apart until reOrderData so its position depends on the entry source.
     */
    private List<Object> mFriendListData;   // 好友

    private int mSearchEnterFrom; // 进入搜索页面的方式
    /**
     * Set when a request is sent and cleared in its UI-thread callback; mSearchRunable returns
     * early while it is set.
     */
    private boolean isLoadingData; // 是否正在搜索中

    // TAG
    private static final String TAG = "jdoe|" + SearchActivity.class.getSimpleName();

    // 搜索进入来源
    private static final String INTENT_ENTER_FROM = "intent_enter_from";

    // adapter
    private SearchHistoryExAdapter mSearchHistoryAdapter;
    /**
     * Its unRegEvent is called in onDestroy.
     */
    private SearchContentListAdapter mSearchContentAdapter;

    /**
     * 启动入口
     */
    public static void launch(Context context, int enterFrom) {

        // A null context is ignored silently, so no screen opens.
        if (context == null) {
            return;
        }

        TLog.i(TAG, "enterFrom =" + enterFrom);

        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(INTENT_ENTER_FROM, enterFrom);

        // Starting an activity from a non-Activity context such as an application context needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        setContentView(AppResources.layout.activity_search);

        mEtSearchView = (EditText) findViewById(AppResources.id.et_search);
        mCleanView = (ImageView) findViewById(AppResources.id.iv_clean);
        mFinishView = (TextView) findViewById(AppResources.id.tv_finish);

        mMiddleFrame = findViewById(AppResources.id.middle_frame);
        mHistoryListView = (ListView) findViewById(AppResources.id.history_list_view);
        mContentListView = (ListView) findViewById(AppResources.id.content_list_view);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Order matters: initView uses the views found above, and updateHistoryData needs the
        // history adapter created in initView.
        initData();
        initView();
        updateHistoryData();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending debounced search so the runnable cannot touch views after destruction.
        MainHandler.getInstance().removeCallbacks(mSearchRunable);
        mSearchContentAdapter.unRegEvent();
        super.onDestroy();
    }

    private void initData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        // Falls back to ENTER_FROM_INFO when the extra is absent, which makes the request use the
        // "news" layout.
        mSearchEnterFrom = getIntent().getIntExtra(INTENT_ENTER_FROM, ENTER_FROM_INFO);
        mInfoDatas = new ArrayList<>();
        mFriendListData = new ArrayList<>();
    }

    /**
     * 初始化视图
     */
    private void initView() {

        //search button
        mEtSearchView.addTextChangedListener(mTextChangeListener);
        // Explicit searches from the keyboard action are handled here; plain typing goes through
        // the text watcher's one-second debounce.
        mEtSearchView.setOnEditorActionListener(mOnEditorActionListener);

        //history list view
        mQuickSearchFooterView = new QuickSearchFooterView(getBaseContext());
        mQuickSearchFooterView.setQuickSearchListener(mQuickSearchListener);
        mHistoryListView.addFooterView(mQuickSearchFooterView);
        // Shares mSearchKeys with the history adapter; updateHistoryData refills that list and
        // then notifies the adapter.
        mSearchHistoryAdapter =  new SearchHistoryExAdapter(getApplicationContext(),
                SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_ALL, mSearchKeys);
        mSearchHistoryAdapter.setSearchListener(mSearchCallback);
        mHistoryListView.setAdapter(mSearchHistoryAdapter);

        //content view
        mBgPageView = new BgPageView(getApplicationContext(), (LinearLayout)findViewById(AppResources.id.tips_view), mMiddleFrame);

        //content list view
        mLoadingFooterView = new LoadingFooterView(getApplicationContext());
        // Stays hidden here and is set to GONE again in each search callback.
        mLoadingFooterView.setVisibility(View.GONE);
        mContentListView.addFooterView(mLoadingFooterView);
        mSearchContentAdapter = new SearchContentListAdapter(this, SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_ALL);
        mContentListView.setAdapter(mSearchContentAdapter);
        mSearchContentAdapter.setContentItemClickListener(new SearchContentListAdapter.ContentItemClickListener() {
            @Override
            public void onClickRightMore(String layout, String hint) {
                // The child search starts from whatever text is in the field at click time, not
                // from the last searched key.
                String key = mEtSearchView.getText().toString();
                ChildSearchActivity.launch(getBaseContext(), layout, hint, key);
            }

            @Override
            public void onClickContentItem(String name, String f_key) {
                // Items without a key are not recorded in history.
                if (TextUtils.isEmpty(f_key)) {
                    return;
                }
                // Each clicked result key is stored in search history with the current time under
                // the fixed game id 20004 used throughout this screen.
                SearchKey key = new SearchKey();
                key.f_key = f_key;
                key.f_searchTime = System.currentTimeMillis();
                key.f_gameId = 20004;
                SearchKeyStorage.getInstance().addOrUpdate(key);
            }
        });

        // clean
        mCleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which refreshes history and
                // shows the history list; the calls below then reset the results, adapter and
                // background explicitly.
                mEtSearchView.setText("");
                cleanOldData();
                mSearchContentAdapter.updateContentData("", mInfoDatas);
                updateHistoryData();
                showHistoryListView();
                updataBkgStatus();
            }
        });

        // finish
        mFinishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示搜索历史
     */
    private void showHistoryListView() {
        // Results are made INVISIBLE rather than GONE, so both lists keep their layout space in
        // the middle frame.
        if (mContentListView.getVisibility() != View.INVISIBLE) {
            mContentListView.setVisibility(View.INVISIBLE);
        }
        if (mHistoryListView.getVisibility() != View.VISIBLE) {
            mHistoryListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示搜索内容
     */
    private void showContentListView() {
        if (mContentListView.getVisibility() != View.VISIBLE) {
            mContentListView.setVisibility(View.VISIBLE);
        }
        if (mHistoryListView.getVisibility() != View.INVISIBLE) {
            mHistoryListView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新搜索历史数据
     */
    private void updateHistoryData() {
        // The list is cleared before the manager is queried, so a null or empty lookup leaves no
        // stale entries.
        mSearchKeys.clear();
        String key = mEtSearchView.getText().toString();
        // Looks up stored keys related to the current field text, passing the arguments 3 and game
        // id 20004 through to the manager.
        List<SearchKey> history23 = SearchKeyManager.getInstance().getSimilarKeys(key, 3, 20004);
        if (history23 != null && history23.size() > 0) {
            mSearchKeys.addAll(history23);
        }
        mSearchHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 手动隐藏键盘监听
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined; the event is always passed on to the normal dispatch
        // afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            float y = ev.getY();
            int location[] = new int[2];
            mEtSearchView.getLocationInWindow(location);
            // Compares the touch y with the bottom edge of the search field in window coordinates;
            // a press below that edge hides an open keyboard, while presses on or above the field
            // leave it alone.
            if (y > (location[1] + mEtSearchView.getHeight())) {
                // 当前正在显示软键盘，则隐藏
                if (KeyboardUtil.isActive(mEtSearchView)) {
                    KeyboardUtil.hide(mEtSearchView);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 本地搜索好友/群，最多取前3个
     */
    private void searchLocalFriend(String key) {
        // Without a current role nothing is searched, and mFriendListData stays as cleanOldData
        // left it.
        Role myRole = AccountMgr.getInstance().getCurrentRole();
        if (myRole == null) {
            TLog.e(TAG, "role is null, return");
            return;
        }

        // 先搜索角色好友
        List<Object> contactList = new ArrayList<>();
        // Counts all matches from the sources queried so far, not only the kept ones, so hasmore
        // can show there are more than COLUMN_ITEM_SIZE.
        int totalCount = 0;
        // Sources are tried in a fixed priority: role friends, app friends, platform-account
        // friends, then small groups. Each later source only fills the slots still free.
        List<Contact> friends = ContactManager.getInstance().getFriendsByRole(myRole, key);
        if (!CollectionUtil.isEmpty(friends)) {
            totalCount += friends.size();
            for (int i = 0; i < friends.size(); i++) {
                if (i < COLUMN_ITEM_SIZE) {
                    contactList.add(friends.get(i));
                }
            }
        }
        // Stops as soon as three rows are collected, so later sources are never queried and their
        // counts never reach totalCount.
        if (contactList.size() == COLUMN_ITEM_SIZE) {
            SearchColumnBean column = new SearchColumnBean();
            column.name = "好友/群";
            column.type = "stranger";
            column.hint = "搜索想要了解的内容";
            column.hasmore = (totalCount > COLUMN_ITEM_SIZE);
            mFriendListData.add(column);
            mFriendListData.addAll(contactList);
            return;
        }

        // Free slots left for app friends; for example, 1 role friend leaves limitGame = 2, and
        // with 4 app friends the list reaches 3 while totalCount becomes 5, so hasmore is true.
        int limitGame = COLUMN_ITEM_SIZE - contactList.size();
        List<AppContact> appFriends = null;
        // App friends are looked up only when the app's own contact exists; otherwise this source
        // contributes nothing.
        AppContact me = AppContactManager.getInstance().getMySelfContact();
        if (me != null) {
            appFriends = AppContactManager.getInstance().getAppFriendsByUserId(me.f_userId, key);
        }
        if (!CollectionUtil.isEmpty(appFriends)) {
            totalCount += appFriends.size();
            for (int i = 0; i < appFriends.size(); i++) {
                if (i < limitGame) {
                    contactList.add(appFriends.get(i));
                }
            }
        }
        if (contactList.size() == COLUMN_ITEM_SIZE) {
            SearchColumnBean column = new SearchColumnBean();
            column.name = "好友/群";
            column.type = "stranger";
            column.hint = "搜索想要了解的内容";
            column.hasmore = (totalCount > COLUMN_ITEM_SIZE);
            mFriendListData.add(column);
            mFriendListData.addAll(contactList);
            return;
        }

        // The list here is untyped, so its items are added as whatever objects the manager
        // returns.
        int limitSns = COLUMN_ITEM_SIZE - contactList.size();
        List<?> snsFriends = SnsFriendShipManager.getInstance().getSnsFriendWithPlatformAccount(myRole, key);
        if (!CollectionUtil.isEmpty(snsFriends)) {
            totalCount += snsFriends.size();
            for (int i=0; i < snsFriends.size(); i++) {
                if (i < limitSns) {
                    contactList.add(snsFriends.get(i));
                }
            }
        }
        if (contactList.size() == COLUMN_ITEM_SIZE) {
            SearchColumnBean column = new SearchColumnBean();
            column.name = "好友/群";
            column.type = "stranger";
            column.hint = "搜索想要了解的内容";
            column.hasmore = (totalCount > COLUMN_ITEM_SIZE);
            mFriendListData.add(column);
            mFriendListData.addAll(contactList);
            return;
        }

        // Small groups are the last source and only fill slots the three earlier sources left
        // open.
        int limitGroup = COLUMN_ITEM_SIZE - contactList.size();
        List<Contact> groups = ContactManager.getInstance().getSmallGroupByRole(myRole, key);
        if (!CollectionUtil.isEmpty(groups)) {
            totalCount += groups.size();
            for (int i = 0; i < groups.size(); i++) {
                if (i < limitGroup) {
                    contactList.add(groups.get(i));
                }
            }
        }
        // After the last source, a header is added only if at least one row was found; for
        // example, 1 friend and 1 group give a header plus 2 rows with hasmore false.
        if (!contactList.isEmpty()) {
            SearchColumnBean column = new SearchColumnBean();
            column.name = "好友/群";
            column.type = "stranger";
            column.hint = "搜索想要了解的内容";
            column.hasmore = (totalCount > COLUMN_ITEM_SIZE);
            mFriendListData.add(column);
            mFriendListData.addAll(contactList);
        }
    }

    private void searchInformation(String key) {

        // 先清空数据
        cleanOldData();

        // 先搜索本地好友/群
        searchLocalFriend(key);

        // The field is made non-focusable until the response arrives, so the user cannot edit the
        // key while a request is outstanding.
        isLoadingData = true;
        mEtSearchView.setFocusable(false);
        mEtSearchView.setFocusableInTouchMode(false);

        // Adds a temporary search item to the history adapter; the callback removes it, whatever
        // the outcome.
        mSearchHistoryAdapter.addSearchItem();
        mBgPageView.showLoading();

        // Entry from the home page requests the "news" layout; every other entry value requests
        // "stranger".
        String layout = (mSearchEnterFrom == ENTER_FROM_INFO) ? "news" : "stranger";
        final SearchGetResultScene request = new SearchGetResultScene(key, layout);
        TLog.i(TAG, "SearchGetResultScene request, key = " + key);
        request.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, final int errCode, final String errMsg, final JSONObject responseData, Object attachData) {

                // The network callback may arrive off the main thread, so all view and list
                // updates are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // These resets run before the stale-key check, so the field is re-enabled
                        // and isLoadingData cleared even when the response is dropped, letting the
                        // reposted runnable proceed.
                        mSearchHistoryAdapter.removeSearchItem();

                        mLoadingFooterView.setVisibility(View.GONE);

                        mEtSearchView.setFocusable(true);
                        mEtSearchView.setFocusableInTouchMode(true);
                        mEtSearchView.requestFocus();
                        isLoadingData = false;

                        // Responses for a key that no longer matches the field text are dropped,
                        // and the current text is searched instead.
                        String now = mEtSearchView.getText().toString();
                        if (!key.equals(now)) {
                            MainHandler.getInstance().removeCallbacks(mSearchRunable);
                            MainHandler.getInstance().post(mSearchRunable);
                            return;
                        }

                        // Results become visible for both success and failure; on failure
                        // mInfoDatas is left as cleanOldData cleared it, apart from nothing added,
                        // and updataBkgStatus shows the empty tip.
                        showContentListView();

                        // Success needs both a zero flag and a zero error code; failures are only
                        // logged.
                        if (flag == 0 && errCode == 0) {
                            TLog.i(TAG, "SearchGetResultScene rsp, data = " + responseData.toString());

                            handleSearchSuccessResult(key, responseData);

                        } else {
                            TLog.e(TAG, "SearchGetResultScene rsp error, code =" + errCode + " msg=" + errMsg);

                        }

                        updataBkgStatus();
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(request);
    }

    /**
     * Both lists are cleared in place rather than replaced, because the same mInfoDatas instance
     * is given to the content adapter.
     */
    private void cleanOldData() {
        mInfoDatas.clear();
        mFriendListData.clear();
    }

    /**
     * Merges local friend rows into the server rows. Home entry appends them, while chat entry
     * inserts them at the front in their original order. Any other entry value leaves friend rows
     * out.
     */
    private void reOrderData() {
        if (mSearchEnterFrom == ENTER_FROM_INFO) {
            mInfoDatas.addAll(mFriendListData);
        } else if (mSearchEnterFrom == ENTER_FROM_CHAT) {
            // Inserting from the last element to index 0 keeps the order: friend rows [H, a, b]
            // are inserted as b, a, H and end up as [H, a, b, ...server rows].
            for (int i = mFriendListData.size()-1; i >= 0; i--) {
                mInfoDatas.add(0, mFriendListData.get(i));
            }
        }
    }

    private void handleSearchSuccessResult(String key, JSONObject json) {

        synchronized (this) {

            // A missing "data" array adds no server rows, but the friend rows are still merged and
            // the adapter updated.
            JSONArray jsonArray = json.optJSONArray("data");
            if (null != jsonArray) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    // 资讯栏目的标题
                    JSONObject infoJsonObject = jsonArray.optJSONObject(i);
                    // A column header is added before its items even when the layout is unknown or
                    // the item list is missing, so such a column shows a title with no rows.
                    SearchColumnBean title = new SearchColumnBean(infoJsonObject);
                    mInfoDatas.add(title);

                    // The layout string picks which bean type each element of the column's "list"
                    // array becomes.
                    String layout = infoJsonObject.optString("layout");
                    JSONArray jsonArray2 = infoJsonObject.optJSONArray("list");

                    // 圈子数据
                    if ("circle".equals(layout)) {

                        if (null != jsonArray2) {
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                SearchCliqueBean term = new SearchCliqueBean(jsonArray2.optJSONObject(j), layout);
                                mInfoDatas.add(term);
                            }
                        }

                        // 群组数据
                    } else if ("group".equals(layout)) {

                        if (null != jsonArray2) {
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                SearchGroupBean term = new SearchGroupBean(jsonArray2.optJSONObject(j), layout);
                                mInfoDatas.add(term);
                            }
                        }

                        // 资讯数据
                    } else if ("news".equals(layout)) {

                        if (null != jsonArray2) {

                            for (int j = 0; j < jsonArray2.length(); j++) {

                                JSONObject jsonTmp = jsonArray2.optJSONObject(j);
                                // Each news item carries its article as a JSON string in "param";
                                // it is parsed again below.
                                String paramInfo = jsonTmp.optString("param");

                                try {

                                    // An unparseable param throws JSONException, and only that
                                    // item is skipped; the rest of the column still loads.
                                    JSONObject articleData = new JSONObject(paramInfo);
                                    SearchNewsBean infoMationBean = new SearchNewsBean(layout);

                                    infoMationBean.channelType = articleData.optString("channelType");
                                    infoMationBean.mInformationBean = new InformationBean(articleData);
                                    mInfoDatas.add(infoMationBean);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // 按钮数据
                    } else if ("button".equals(layout)) {

                        if (null != jsonArray2) {

                            // A single button gets its own bean; longer lists are packed two per
                            // bean.
                            if (jsonArray2.length() == 1) {

                                SearchButtonBean searchButtonBean = new SearchButtonBean(
                                                                jsonArray2.optJSONObject(0), layout);
                                mInfoDatas.add(searchButtonBean);

                            } else {

                                for (int j = 0; j < jsonArray2.length(); j++) {


                                    // A bean is emitted at each odd index from the pair (j-1, j);
                                    // for 5 buttons that gives (0,1) and (2,3), and index 4 is
                                    // added alone below, for three beans in all.
                                    if ((j + 1) % 2 == 0) {

                                        JSONObject item1 = jsonArray2.optJSONObject(j - 1);
                                        JSONObject item2 = jsonArray2.optJSONObject(j);

                                        SearchButtonBean searchButtonBean = new SearchButtonBean(
                                                        item1, item2, layout);
                                        mInfoDatas.add(searchButtonBean);
                                    }

                                }

                                // An odd count leaves the last button unpaired, so it gets a
                                // single-item bean.
                                if (jsonArray2.length() % 2 == 1) {

                                    SearchButtonBean searchButtonBean = new SearchButtonBean(
                                                    jsonArray2.optJSONObject(jsonArray2.length() - 1), layout);
                                    mInfoDatas.add(searchButtonBean);
                                }
                            }
                        }

                        // 游戏内用户数据
                    } else if ("stranger".equals(layout)) {
                        if (null != jsonArray2) {
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                SearchStrangerBean term = new SearchStrangerBean(jsonArray2.optJSONObject(j), layout);
                                // Entries without a contact are dropped, as are those whose user
                                // id matches a Contact or AppContact already in mInfoDatas or the
                                // local friend rows at this point.
                                if (term.mContact != null && !isInCurrentDataList(term.mContact.f_userId)) {
                                    mInfoDatas.add(term);
                                }
                            }
                        }

                        // 直播数据
                    } else if ("live".equals(layout)) {

                        if (null != jsonArray2) {
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                // Entries that fail to parse come back as null and are skipped.
                                SearchLiveBean roomInfo = SearchLiveBean.prase(jsonArray2.optJSONObject(j));
                                if (roomInfo != null) {
                                    mInfoDatas.add(roomInfo);
                                }
                            }
                        }
                    } else {
                        // The column's header bean was already added above, so it stays in the
                        // list with no items.
                        TLog.e(TAG, "server give wrong layout, layout=" + layout);
                    }
                }
            }

            // Merging happens after all server columns are parsed, so the duplicate check for
            // strangers still sees the friend rows in their own list.
            reOrderData();
            mSearchContentAdapter.updateContentData(key, mInfoDatas);
        }
    }

    /**
     * 判断该用户是否已在当前搜索结果中
     */
    private boolean isInCurrentDataList(long userId) {
        // A user id of 0 is never treated as a duplicate.
        if (userId == 0)
            return false;
        // Checks a combined copy of server rows and local friend rows; only Contact and AppContact
        // entries are compared, by f_userId.
        List<Object> current = new ArrayList<>(mInfoDatas);
        current.addAll(mFriendListData);
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i) instanceof Contact) {
                if (((Contact)current.get(i)).f_userId == userId)
                    return true;
            }
            if (current.get(i) instanceof AppContact) {
                if (((AppContact)current.get(i)).f_userId == userId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 监听搜索框文字改变
     */
    private TextWatcher mTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // 先更新历史数据
            updateHistoryData();

            // Clearing the field switches to history immediately without scheduling a search; any
            // search already pending keeps running and then only refreshes the background.
            if (editable.length() == 0) {
                showHistoryListView();
            } else {
                MainHandler.getInstance().removeCallbacks(mSearchRunable);
                // Debounce: each edit cancels the pending search and reschedules it, so only text
                // that stays unchanged for 1000 ms is searched.
                MainHandler.getInstance().postDelayed(mSearchRunable, 1000);
            }
        }
    };

    /**
     * 进行搜索
     */
    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The search action is consumed even when the keyboard is not active, in which case no
            // search is started.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 当前正在显示软键盘，则隐藏
                if (KeyboardUtil.isActive(mEtSearchView)) {

                    // Cancels the pending debounced search and runs one at once.
                    MainHandler.getInstance().removeCallbacks(mSearchRunable);
                    MainHandler.getInstance().post(mSearchRunable);

                    KeyboardUtil.hide(mEtSearchView);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * 历史搜索
     */
    private SearchHistoryExAdapter.ISearchListener mSearchCallback = new SearchHistoryExAdapter.ISearchListener() {
        @Override
        public void onSearch(String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // Setting the text fires the text watcher, which schedules the debounced search for
            // this history key.
            mEtSearchView.setText(key);
            mEtSearchView.setSelection(key.length());
            showContentListView();
        }

        @Override
        public void onCleanSearchHistory() {
            updateHistoryData();
            showHistoryListView();
        }
    };

    /**
     * 热搜listener
     */
    private QuickSearchFooterView.QuickSearchListener mQuickSearchListener = new QuickSearchFooterView.QuickSearchListener() {
        @Override
        public void OnClickQuickItem(String layout, String hint) {
            ChildSearchActivity.launch(getBaseContext(), layout, hint);
        }
    };

    private Runnable mSearchRunable = new Runnable() {
        @Override
        public void run() {
            // While a request is outstanding this run is skipped; the response callback reposts
            // the runnable if the field text no longer equals the searched key.
            if (isLoadingData) {
                return;
            }

            String key = mEtSearchView.getText().toString();

            // An empty field starts no request and only updates the background tip.
            if (TextUtils.isEmpty(key)) {
                updataBkgStatus();
                return;
            }

            // 执行搜索
            searchInformation(key);
        }
    };

    /**
     * Chooses the background tip: rows present or an empty field show content; otherwise, with
     * text but no rows, it shows a retry hint when online or a no-network tip when offline.
     */
    private void updataBkgStatus() {
        if (mInfoDatas.isEmpty()) {
            if (TextUtils.isEmpty(mEtSearchView.getText().toString())) {
                mBgPageView.showContent();
            } else {
                if (NetworkUtil.isNetworkAvailable(SearchActivity.this)) {
                    mBgPageView.showNoContentTip("换个关键字试试？");
                } else {
                    mBgPageView.showNoContentTip("无网络，请打开网络设置");
                }
            }
        } else {
            mBgPageView.showContent();
        }
    }
}
