/*
 * Runs a search screen limited to one search type passed in by the launching intent. Typing
 * schedules mSearchRunable, which clears mInfoDatas and calls searchChildInformation. For the
 * "stranger" type that method first adds local matches, then requests a page from the server. The
 * network callback runs on the UI thread and drops responses whose keyword no longer matches the
 * edit box. handleChildSearchSuccessResult turns the returned list into beans by layout and pushes
 * mInfoDatas to the adapter. isLoadingData, mCurrentPage and mFinished carry state between these
 * steps.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.handler.MainHandler;
import com.tencent.gamehelper.base.foundationutil.CollectionUtil;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.netscene.SearchResultByTypeScene;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildSearchActivity extends BaseActivity {

    private static final String TAG = "jdoe|" + ChildSearchActivity.class.getSimpleName();

    /**
     * Intent extra keys, written by launch and read back in initData.
     */
    private static final String INTENT_SEARCH_TYPE = "intent_search_type";
    private static final String INTENT_SEARCH_HINT = "intent_search_hint";
    private static final String INTENT_SEARCH_KEY = "intent_search_key";

    public static void launch(Context context, String type, String hint) {
        launch(context, type, hint, null);
    }

    /**
     * Logs and returns without starting anything when context or type is null; hint and searchKey
     * may be null. FLAG_ACTIVITY_NEW_TASK is added for a context that is not an Activity, because
     * starting an activity from such a context needs a new task.
     */
    public static void launch(Context context, String type, String hint, String searchKey) {
        if (context == null || type == null) {
            a_2.e(TAG, "content or type is null");
            return;
        }
        Intent intent = new Intent(context, ChildSearchActivity.class);
        intent.putExtra(INTENT_SEARCH_TYPE, type);
        intent.putExtra(INTENT_SEARCH_HINT, hint);
        intent.putExtra(INTENT_SEARCH_KEY, searchKey);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Server search type; comparing it with "stranger" decides whether local friends and a column
     * header are added.
     */
    private String mSearchType;
    private String mSearchHint;
    private String mSearchKey;
    EditText mChildSearchView;
    ListView mChildContentListView;
    private BgPageView mBgPageView;
    private SearchContentListAdapter mContentListAdapter;
    /**
     * Mixed list of column headers, contacts and search beans that is handed to the adapter on
     * every update.
     */
    private List<Object> mInfoDatas;
    /**
     * Set true after an error or an empty page, and reset to false on every text change.
     */
    private boolean mFinished;
    /**
     * Last page requested for the current keyword, where 0 means none yet; it is pre-incremented
     * before each request, so the first request asks for page 1.
     */
    private int mCurrentPage;
    /**
     * True while a server request is outstanding; mSearchRunable returns early while it is set.
     */
    private boolean isLoadingData;
    private LoadingFooterView mLoadingFooterView;

    ImageView mBackView, mChildCleanView;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_child_search);

        mBackView = (ImageView) findViewById(AppResources.id.iv_back);
        mChildSearchView = (EditText) findViewById(AppResources.id.et_child_search);
        mChildCleanView = (ImageView) findViewById(AppResources.id.iv_child_clean);
        mChildContentListView = (ListView) findViewById(AppResources.id.lv_child_content);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // initData must run before initView, because initView reads the hint and key and calls
        // updataBkgStatus, which needs mInfoDatas to exist.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        // Removes any pending delayed search so it cannot run after destruction, then unregisters
        // the adapter's events.
        MainHandler.getHandler().removeCallbacks(mSearchRunable);
        mContentListAdapter.unRegEvent();
        super.onDestroy();
    }

    private void initData() {

        if (getIntent() == null) {
            finish();
            return;
        }
        // Starts paging from scratch for a new screen.
        mCurrentPage = 0;
        mFinished = false;
        mInfoDatas = new ArrayList<>();
        mSearchType = getIntent().getStringExtra(INTENT_SEARCH_TYPE);
        mSearchHint = getIntent().getStringExtra(INTENT_SEARCH_HINT);
        mSearchKey = getIntent().getStringExtra(INTENT_SEARCH_KEY);

    }

    private void initView() {
        mChildSearchView.addTextChangedListener(mTextChangeListener);
        mChildSearchView.setHint(mSearchHint);
        mChildSearchView.setOnEditorActionListener(mOnEditorActionListener);

        mContentListAdapter = new SearchContentListAdapter(this, SearchHistoryExAdapter.HISTORY_TYPE.HISTORY_TYPE_CHILD);
        mChildContentListView.setAdapter(mContentListAdapter);
        mContentListAdapter.setContentItemClickListener(new SearchContentListAdapter.ContentItemClickListener() {
            @Override
            public void onClickContentItem(String searchType, String searchKey) {
                // A tapped result with a non-empty key is stored or updated in search history
                // through addOrUpdate, stamped with the current time.
                if (!TextUtils.isEmpty(searchKey)) {
                    SearchKey searchItem = new SearchKey();
                    searchItem.f_key = searchKey;
                    searchItem.f_searchTime = System.currentTimeMillis();
                    searchItem.f_gameId = 20004;
                    SearchKeyStorage.getInstance().addOrUpdate(searchItem);
                }
            }

            @Override
            public void onClickRightMore(String searchType, String searchKey) {
            }
        });
        mChildContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // BgPageView switches between the tips area and the result list.
        mBgPageView = new BgPageView(getApplicationContext(), (LinearLayout) findViewById(AppResources.id.tips_view), mChildContentListView);
        // The footer is added hidden; the network callback sets it to GONE again after each
        // response.
        mLoadingFooterView = new LoadingFooterView(getApplicationContext());
        mLoadingFooterView.setVisibility(View.GONE);
        mChildContentListView.addFooterView(mLoadingFooterView);
        // A key passed by the launcher is put into the edit box, with the cursor at its end.
        // setText fires afterTextChanged, which schedules the first search.
        if (!TextUtils.isEmpty(mSearchKey)) {
            mChildSearchView.setText(mSearchKey);
            mChildSearchView.setSelection(mSearchKey.length());
        }

        // The background first reflects the empty list, then switches to loading when a preset key
        // is about to trigger a search.
        updataBkgStatus();
        if (!TextUtils.isEmpty(mSearchKey)) {
            mBgPageView.showLoading();
        }
        // Empties the box, the data and the adapter, then refreshes the background, which shows
        // the plain no-content tip because the text is now empty.
        mChildCleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChildSearchView.setText("");
                cleanOldData();
                mContentListAdapter.updateContentData("", mInfoDatas);
                updataBkgStatus();
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * True only when the last adapter item is visible and its bottom edge lies within the list's
     * height. getChildAt takes an index relative to the first visible position, which is why the
     * positions are subtracted. For example, with positions 10 to 14 visible out of 15 items,
     * child 4 is checked.
     */
    public boolean isListViewReachBottomEdge(final AbsListView view) {
        boolean result = false;
        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
            final View bottomChildView = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());
            result = (view.getHeight() >= bottomChildView.getBottom());
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press below the search box's bottom edge, as located in the window, the soft
        // keyboard is hidden; the event is still dispatched normally afterwards.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float y = ev.getY();
            int[] location = new int[2];
            mChildSearchView.getLocationInWindow(location);

            if (y > location[1] + mChildSearchView.getHeight()) {
                if (KeyboardUtil.isSoftInputShown(mChildSearchView)) {
                    KeyboardUtil.hideSoftInput(mChildSearchView);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Appends up to four sections to mInfoDatas, each a SearchColumnBean header followed by its
     * matches. The sections are game friends of the current role, app friends of the user's own
     * contact, platform-account friends, and small groups. An empty result list adds no header,
     * and nothing is added when there is no current role.
     */
    private void searchLocalFriend(String keyWord) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            a_2.e(TAG, "role is null, return");
            return;
        }

        List gameSearchResults = ContactManager.getInstance().getFriendsByRole(role, keyWord);
        if (!CollectionUtil.isEmpty(gameSearchResults)) {
            SearchColumnBean gameSearchBean = new SearchColumnBean();
            gameSearchBean.name = "游戏好友";
            gameSearchBean.type = "stranger";
            gameSearchBean.hint = "搜索想要了解的内容";
            gameSearchBean.hasmore = false;
            mInfoDatas.add(gameSearchBean);

            for (int i = 0; i < gameSearchResults.size(); i++) {
                mInfoDatas.add(gameSearchResults.get(i));
            }
        }

        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        List appSearchResults = AppContactManager.getInstance().getAppFriendsByUserId(appContact.f_userId, keyWord);
        if (!CollectionUtil.isEmpty(appSearchResults)) {
            SearchColumnBean appSearchBean = new SearchColumnBean();
            appSearchBean.name = "社区好友";
            appSearchBean.type = "stranger";
            appSearchBean.hint = "搜索想要了解的内容";
            appSearchBean.hasmore = false;
            mInfoDatas.add(appSearchBean);

            for (int i = 0; i < appSearchResults.size(); i++) {
                mInfoDatas.add(appSearchResults.get(i));
            }
        }

        List qqSearchResults = SnsFriendShipManager.getInstance().getSnsFriendWithPlatformAccount(role, keyWord);
        if (!CollectionUtil.isEmpty(qqSearchResults)) {
            SearchColumnBean qqSearchBean = new SearchColumnBean();
            qqSearchBean.name = "QQ好友";
            qqSearchBean.type = "stranger";
            qqSearchBean.hint = "搜索想要了解的内容";
            qqSearchBean.hasmore = false;
            mInfoDatas.add(qqSearchBean);

            for (int i = 0; i < qqSearchResults.size(); i++) {
                mInfoDatas.add(qqSearchResults.get(i));
            }
        }

        List searchGroups = ContactManager.getInstance().getSmallGroupByRole(role, keyWord);
        if (!CollectionUtil.isEmpty(searchGroups)) {
            SearchColumnBean groupSearchBean = new SearchColumnBean();
            groupSearchBean.name = "群组";
            groupSearchBean.type = "stranger";
            groupSearchBean.hint = "搜索想要了解的内容";
            groupSearchBean.hasmore = false;
            mInfoDatas.add(groupSearchBean);

            for (int i = 0; i < searchGroups.size(); i++) {
                mInfoDatas.add(searchGroups.get(i));
            }
        }
    }

    /**
     * 根据关键字分页检索当前搜索类型下的数据
     *
     * @param content 搜索关键字
     */
    private void searchChildInformation(final String content) {
        // An empty keyword sends no request and leaves the list unchanged.
        if (TextUtils.isEmpty(content)) return;

        // Local matches are added only for the first page of a stranger search, and are shown
        // before the server answers.
        if ("stranger".equals(mSearchType) && (mCurrentPage == 0)) {
            searchLocalFriend(content);
            mContentListAdapter.updateContentData(content, mInfoDatas);
        }

        // Marks the request as outstanding and makes the edit box unfocusable, so the keyword
        // cannot be edited until the callback restores focus.
        isLoadingData = true;
        mChildSearchView.setFocusable(false);
        mChildSearchView.setFocusableInTouchMode(false);
        // The full-page loading view is shown only for the first page.
        if (mCurrentPage == 0) {
            mBgPageView.showLoading();
        }
        // The request uses the next page and stores it, so page 0 becomes 1 on the first call.
        SearchResultByTypeScene scene = new SearchResultByTypeScene(
                ++mCurrentPage,
                mSearchType,
                content);
        a_2.b(TAG, "SearchGetResultByTypeScene request, page = " + mCurrentPage + " type=" + mSearchType + " key=" + content);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int errType, final int errCode, final String errMsg, final JSONObject jsonObject, Object sceneData) {
                // Views and shared state are touched here, so the work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading state and focus are restored before the keyword check, so a
                        // discarded response still frees the edit box.
                        mLoadingFooterView.setVisibility(View.GONE);
                        isLoadingData = false;
                        mChildSearchView.setFocusable(true);
                        mChildSearchView.setFocusableInTouchMode(true);
                        mChildSearchView.requestFocus();
                        String currentSearchKey = mChildSearchView.getText().toString();
                        // A response for a keyword the user has since changed is discarded without
                        // touching the list.
                        if (!content.equals(currentSearchKey)) {
                            return;
                        }
                        if (errType == 0 && errCode == 0) {
                            a_2.b(TAG, "SearchGetResultByTypeScene rsp, data = " + jsonObject.toString());
                            handleChildSearchSuccessResult(content, jsonObject);
                        } else {
                            a_2.e(TAG, "SearchGetResultByTypeScene rsp error, code =" + errCode + " msg=" + errMsg);
                            // On error the page counter resets, so the next search starts again at
                            // page 1.
                            mCurrentPage = 0;
                            mFinished = true;
                        }
                        updataBkgStatus();
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Clears the list in place; callers follow with updateContentData or a new search to show the
     * change.
     */
    private void cleanOldData() {
        mInfoDatas.clear();
    }

    /**
     * 处理搜索成功返回的结果数据
     *
     * @param content    搜索关键字
     * @param jsonObject 返回数据
     */
    private void handleChildSearchSuccessResult(String content, JSONObject jsonObject) {
        // Uses do-while(false) so that a missing data object or an empty list can break out to the
        // shared tail. The tail resets paging, marks the search finished and still shows whatever
        // mInfoDatas already holds, such as local friends. Otherwise each list item becomes a bean
        // according to data.layout, and the method returns after updating the adapter; an unknown
        // layout adds nothing.
        synchronized (this) {
            do {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    mCurrentPage = 0;
                    mFinished = true;
                    break;
                }
                String layout = data.optString("layout");
                JSONArray jsonArray = data.optJSONArray("list");

                if (jsonArray == null || jsonArray.length() == 0) {
                    mCurrentPage = 0;
                    mFinished = true;
                    break;
                }
                // On the first page of a stranger search, a column header built from data comes
                // before the server results and after any local sections.
                if (mCurrentPage == 1 && "stranger".equals(mSearchType)) {
                    SearchColumnBean columnBean = new SearchColumnBean(data);
                    mInfoDatas.add(columnBean);
                }
                if ("circle".equals(layout)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SearchCliqueBean cliqueBean = new SearchCliqueBean(jsonArray.optJSONObject(i), layout);
                        mInfoDatas.add(cliqueBean);
                    }
                } else if ("group".equals(layout)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SearchGroupBean groupBean = new SearchGroupBean(jsonArray.optJSONObject(i), layout);
                        mInfoDatas.add(groupBean);
                    }
                } else if ("news".equals(layout)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each news item carries its payload as a JSON string in param, which is
                        // parsed again here. An item whose param does not parse, including an
                        // absent param read as an empty string, is skipped.
                        String recommend = jsonArray.optJSONObject(i).optString("param");

                        try {
                            JSONObject recommendObj = new JSONObject(recommend);
                            SearchNewsBean newsBean = new SearchNewsBean(layout);
                            newsBean.channelType = recommendObj.optString("channelType");
                            InformationBean informationBean = new InformationBean(recommendObj);
                            newsBean.mInformationBean = informationBean;
                            mInfoDatas.add(newsBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("button".equals(layout)) {
                    // A lone button becomes one bean of its own.
                    if (jsonArray.length() == 1) {
                        SearchButtonBean buttonBean = new SearchButtonBean(jsonArray.optJSONObject(0), layout);
                        mInfoDatas.add(buttonBean);
                    } else {
                        // 每两个按钮合并为一项，剩余的单个按钮单独成项
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Pairs are formed at each odd index: (0,1), (2,3) and so on. With 5
                            // buttons that gives two paired beans, and item 4 is then added alone
                            // below.
                            if ((i + 1) % 2 == 0) {
                                SearchButtonBean buttonBean = new SearchButtonBean(jsonArray.optJSONObject(i - 1), jsonArray.optJSONObject(i), layout);
                                mInfoDatas.add(buttonBean);
                            }
                        }
                        if (jsonArray.length() % 2 == 1) {
                            SearchButtonBean buttonBean = new SearchButtonBean(jsonArray.optJSONObject(jsonArray.length() - 1), layout);
                            mInfoDatas.add(buttonBean);
                        }

                    }
                } else if ("stranger".equals(layout)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SearchStrangerBean strangerBean = new SearchStrangerBean(jsonArray.optJSONObject(i), layout);
                        // A stranger is dropped when its bean has no contact, or when its user id
                        // is already in the list as a Contact or AppContact, for example from the
                        // local sections.
                        if (strangerBean.mContact != null && !isInCurrentDataList(strangerBean.mContact.f_userId)) {
                            mInfoDatas.add(strangerBean);
                        }
                    }
                } else if ("live".equals(layout)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Items that prase cannot turn into a bean come back as null and are
                        // skipped.
                        SearchLiveBean searchLiveBean = SearchLiveBean.prase(jsonArray.optJSONObject(i));
                        if (searchLiveBean != null) {
                            mInfoDatas.add(searchLiveBean);
                        }
                    }
                }

                mContentListAdapter.updateContentData(content, mInfoDatas);
                return;
            } while (false);

            mContentListAdapter.updateContentData(content, mInfoDatas);
        }
    }

    /**
     * Linear scan of mInfoDatas for a Contact or AppContact with this user id; an id of 0 always
     * reports false.
     */
    private boolean isInCurrentDataList(long uid) {
        if (uid == 0) {
            return false;
        }
        for (int i = 0; i < mInfoDatas.size(); i++) {
            if (mInfoDatas.get(i) instanceof Contact && ((Contact) mInfoDatas.get(i)).f_userId == uid) {
                return true;
            }
            if (mInfoDatas.get(i) instanceof AppContact && ((AppContact) mInfoDatas.get(i)).f_userId == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the list when it has items. Otherwise it shows a plain tip when the box is empty, a
     * try-another-keyword tip when the network is available, or a no-network tip.
     */
    private void updataBkgStatus() {
        if (mInfoDatas.isEmpty()) {
            if (TextUtils.isEmpty(mChildSearchView.getText().toString())) {
                mBgPageView.showNoContentTip();
            } else {
                if (NetworkUtil.isNetworkAvailable(this)) {
                    mBgPageView.showNoContentTip("换个关键字试试？");
                } else {
                    mBgPageView.showNoContentTip("无网络，请打开网络设置");
                }
            }
        } else {
            mBgPageView.showContent();
        }
    }

    /**
     * Every edit restarts paging. Empty text clears the list immediately. Otherwise the pending
     * search is replaced by one posted 1000 ms later, so a request goes out only after a pause in
     * typing.
     */
    private TextWatcher mTextChangeListener = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            mCurrentPage = 0;
            mFinished = false;
            if (s.length() == 0) {
                cleanOldData();
                mContentListAdapter.updateContentData("", mInfoDatas);
            } else {
                MainHandler.getHandler().removeCallbacks(mSearchRunable);
                MainHandler.getHandler().postDelayed(mSearchRunable, 1000);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The IME search key runs the search at once, replacing any delayed one, but only
            // while the soft keyboard is showing; the action is consumed either way.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (KeyboardUtil.isSoftInputShown(mChildSearchView)) {
                    MainHandler.getHandler().removeCallbacks(mSearchRunable);
                    MainHandler.getHandler().post(mSearchRunable);
                    KeyboardUtil.hideSoftInput(mChildSearchView);
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Skips while a request is outstanding. The keyword is read when the task runs rather than
     * when it was posted, so it always uses the latest text, and old results are cleared so each
     * search starts from an empty list.
     */
    private Runnable mSearchRunable = new Runnable() {

        @Override
        public void run() {
            if (isLoadingData) {
                return;
            }
            String searchKeyword = mChildSearchView.getText().toString();
            if (TextUtils.isEmpty(searchKeyword) || isLoadingData) {
                updataBkgStatus();
                return;
            }
            cleanOldData();
            searchChildInformation(searchKeyword);
        }
    };

}
