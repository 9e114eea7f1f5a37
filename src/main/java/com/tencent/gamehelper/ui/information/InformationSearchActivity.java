/*
 * Runs the article search screen. One ListView switches between a history adapter and an article
 * adapter: the history adapter shows stored keywords similar to the typed text, and the article
 * adapter shows paged search results. Typing schedules a search one second later on a Timer, while
 * a history tap or the keyboard search action searches at once, and scrolling to the footer loads
 * the next page. Each response is handled on the UI thread and appended to mInfoDatas and
 * mInfoMap. The flags isLoadingData, isStartSearchTask and isAutoSearching keep these paths from
 * sending overlapping requests, and initView must run before initData because initData uses the
 * views it sets up.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.LogUtil;
import com.tencent.gamehelper.manager.SearchKeyManager;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.SearchKey;
import com.tencent.gamehelper.netscene.InformationSearchScene;
import com.tencent.gamehelper.storage.SearchKeyStorage;
import com.tencent.gamehelper.ui.adapter.InformationAdapter;
import com.tencent.gamehelper.ui.information.adapter.SearchHistoryAdapter;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯搜索页
 */
public class InformationSearchActivity extends BaseActivity implements View.OnClickListener {

    public final int TYPE_INFORMATION = 1;
    public final int TYPE_HISTORY = 2;
    ListView mListView;
    EditText mEtSearch;
    /**
     * Records which adapter is on the list and is set only in changeListAdapter; paging on scroll
     * happens only while it is TYPE_INFORMATION.
     */
    private int mViewType;
    private BgPageView mBgPageView;
    private InformationAdapter mInformationAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private List<InformationBean> mInfoDatas = new ArrayList<>();
    private List<SearchKey> mSearchKeys = new ArrayList<>();
    /**
     * Maps each result's "iCmtAticleId" to its bean; a repeated id replaces the earlier bean, and
     * the map is cleared when a new search starts.
     */
    private Map<String, InformationBean> mInfoMap = new HashMap<>();
    private LoadingFooterView mFooterView;
    private boolean isLastPage;
    /**
     * True from the moment a request is sent until its callback runs; while true, paging, the
     * keyboard search and the delayed typing search are all refused.
     */
    private boolean isLoadingData;
    /**
     * Set while a delayed search is pending, and cleared when the request finishes or when there
     * is no text to search; the keyboard action is ignored while it is set.
     */
    private boolean isStartSearchTask;
    /**
     * Set just before a history tap writes its keyword into the field, so afterTextChanged does
     * not schedule a second delayed search; reset after every text change.
     */
    private boolean isAutoSearching; // 是否自动搜索
    /**
     * 1-based page number; the scroll listener raises it, and a failed load lowers it again when
     * results are already shown.
     */
    private int mPage;
    /**
     * Only one Timer is live at a time; each keystroke replaces it, so only the last pending
     * search fires.
     */
    private Timer mTimer;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_information_search);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending delayed search from touching views after the activity is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mEtSearch = (EditText) findViewById(R.id.et_search);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The footer stays hidden until a next-page load starts; the scroll listener shows it and
        // the response callback hides it.
        mFooterView = new LoadingFooterView(getApplicationContext());
        mFooterView.setVisibility(View.GONE);
        mEtSearch.addTextChangedListener(mTextWatcher);
        mEtSearch.setOnEditorActionListener(mOnEditorActionListener);

        mBgPageView = new BgPageView(getApplicationContext(), (LinearLayout) findViewById(R.id.tips_view), mListView);
        mBgPageView.showContent();
        mListView.setOnScrollListener(mScrollListener);
        // The footer takes list position getCount() of the article adapter, and the scroll
        // listener's bottom check relies on that.
        mListView.addFooterView(mFooterView);


        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Replaces mSearchKeys with the keys SearchKeyManager returns as similar to the current text,
     * then refreshes the history adapter; a null or empty result leaves the list empty.
     */
    private void initSearchData() {
        String key = mEtSearch.getText().toString();
        mSearchKeys.clear();
        List<SearchKey> data = SearchKeyManager.getInstance().getSimilarKeys(key,
                3, 20004);
        if (data != null && data.size() > 0) {
            mSearchKeys.addAll(data);
        }
        mSearchHistoryAdapter.notifyDataSetChanged();
    }

    private void initData() {
        Channel mChannel = new Channel();
        mChannel.type = "text";
        mChannel.channelName = "";
        InfoWrapper wrapper = new InfoWrapper();
        // The article adapter reads the shared mInfoDatas list, so results appear after
        // notifyDataSetChanged with no copy handed over.
        wrapper.dataSource = mInfoDatas;
        wrapper.channel = mChannel;
        wrapper.eventId = 0;
        wrapper.modId = 0;
        wrapper.isSearchMode = true;
        mInformationAdapter = new InformationAdapter(this, wrapper, null);
        mSearchHistoryAdapter = new SearchHistoryAdapter(getApplicationContext(), mSearchKeys);
        mSearchHistoryAdapter.setSearchCallback(mSearchCallback);
        changeListAdapter(mSearchHistoryAdapter);

        initSearchData();

        // With no stored keys, the empty-history tip replaces the empty list.
        if (mSearchKeys.size() == 0) {
            mBgPageView.showNoContentTip(getString(R.string.empty_history), true);
        }

        mPage = 1;
    }

    /**
     * Clears the previous results and paging state, then requests page 1; the timer, the keyboard
     * action and history taps all start searches here.
     */
    private void searchInformation() {
        isLastPage = false;
        mInfoDatas.clear();
        mInfoMap.clear();
        mInformationAdapter.notifyDataSetChanged();
        mPage = 1;

        loadData();
    }

    /**
     * Sends a request for the current text and mPage; with empty text nothing is sent and only the
     * pending flag is cleared.
     */
    private void loadData() {
        String searchKey = mEtSearch.getText().toString();
        if (!TextUtils.isEmpty(searchKey)) {
            isLoadingData = true;
            // Paired with removeSearchItem in the response callback.
            mSearchHistoryAdapter.addSearchItem();
            InformationSearchScene newScene = new InformationSearchScene(searchKey, mPage);
            newScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObj, Object userContext) {
                    // The callback may arrive off the main thread, so all view and list work is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSearchHistoryAdapter.removeSearchItem();
                            mFooterView.setVisibility(View.GONE);
                            isLoadingData = false;
                            // The first response after showing history switches the list to
                            // results, whether the request succeeded or failed.
                            if (mViewType != TYPE_INFORMATION) {
                                changeListAdapter(mInformationAdapter);
                            }
                            if (errType == 0 && errCode == 0) {
                                handleInformationSuccessResult(jsonObj);
                            } else {
                                handleInformationFailedResult();
                            }
                            isStartSearchTask = false;
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(newScene);

            // 保存此次搜索关键字
            SearchKey newEntity = new SearchKey();
            newEntity.f_key = searchKey;
            newEntity.f_searchTime = System.currentTimeMillis();
            // Uses the same 20004 that initSearchData passes to getSimilarKeys.
            newEntity.f_gameId = 20004;
            SearchKeyStorage.getInstance().addOrUpdate(newEntity);
        } else {
            isStartSearchTask = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.iv_cancel) {
            // setText fires afterTextChanged, which already clears the results and shows history;
            // with empty text it schedules no search.
            mEtSearch.setText("");
            mInfoDatas.clear();
            mInformationAdapter.notifyDataSetChanged();
            initSearchData(); // 切换到搜索关键字列表
        }
    }

    /**
     * Appends one page of results. If totalPages equals currPage, for example 3 and 3, the page is
     * the last one; if both are missing, each defaults to -1, so the page also counts as last.
     */
    private synchronized void handleInformationSuccessResult(JSONObject jsonObj) {
        JSONObject dataObj = jsonObj.optJSONObject("data");
        List<InformationBean> beanList = new ArrayList<>();
        JSONArray jsonArray;
        if (dataObj != null) {
            int totalPages = dataObj.optInt("totalPages", -1);
            int currPage = dataObj.optInt("currPage", -1);
            if (totalPages == currPage) { // 是否最后一页
                isLastPage = true;
            }
            jsonArray = dataObj.optJSONArray("list");
            if (jsonArray != null && jsonArray.length() > 0) {
                int size = jsonArray.length();
                List<String> haveReadIdList = new ArrayList<>();

                for (int i = 0; i < size; i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    String informationId = object.optString("iCmtAticleId");
                    int informationType = object.optInt("iCmtType");
                    int isRedirect = object.optInt("sIsRedirect", -1);
                    if (informationType == 1 && isRedirect != 1) {
                        haveReadIdList.add(informationId);
                    }
                    // Results build up across pages, because only searchInformation and the text
                    // and clear handlers empty mInfoDatas.
                    InformationBean informationBean = new InformationBean(object);
                    beanList.add(informationBean);
                    mInfoMap.put(informationId, informationBean);
                }

                mInfoDatas.addAll(beanList);
                mInformationAdapter.notifyDataSetChanged();
            }
        }

        // The check uses the accumulated list, so an empty later page still shows the earlier
        // results.
        if (mInfoDatas.size() > 0) {
            mBgPageView.showContent();
        } else {
            mBgPageView.showNoContentTip(getString(R.string.search_another_key), true);
        }
    }

    /**
     * If nothing is shown, offers a retry from page 1; otherwise steps mPage back, so a failed
     * page 3 leaves mPage at 2 and the next scroll asks for page 3 again.
     */
    private synchronized void handleInformationFailedResult() {
        if (mInfoDatas.size() == 0) {
            mBgPageView.showLoadException(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPage = 1;
                    loadData();
                    mBgPageView.showLoading();
                }
            });
        } else {
            mPage--;
            mBgPageView.showContent();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs on every edit, including setText from code: it drops the current results and
        // returns to history filtered by the new text.
        @Override
        public void afterTextChanged(Editable s) {
            mInfoDatas.clear();
            mInformationAdapter.notifyDataSetChanged();
            mBgPageView.showContent();
            changeListAdapter(mSearchHistoryAdapter);
            initSearchData();

            LogUtil.debug("search", "isAutoSearching ? " + isAutoSearching + " keyword " + s.toString());
            // Only non-empty text that did not come from a history tap schedules the delayed
            // search.
            if (s.length() > 0 && !isAutoSearching) {
                startSearchingTask();
            }
            isAutoSearching = false;
        }
    };

    private SearchHistoryAdapter.ISearchCallback mSearchCallback = new SearchHistoryAdapter.ISearchCallback() {
        @Override
        public void onSearch(String keyWord) {
            if (!TextUtils.isEmpty(keyWord)) {
                // Must be set before setText, because setText calls afterTextChanged
                // synchronously.
                isAutoSearching = true;
                mEtSearch.setText(keyWord);
                mEtSearch.setSelection(keyWord.length());
                // Searches at once, bypassing the timer and the isLoadingData check.
                searchInformation();
            }
        }

        @Override
        public void notifyEmptySearchHistory() {
            mBgPageView.showNoContentTip(getString(R.string.empty_history), true);
        }
    };

    /**
     * Other adapter types would leave mViewType unchanged.
     */
    private void changeListAdapter(BaseAdapter adapter) {
        if (adapter instanceof InformationAdapter) {
            mViewType = TYPE_INFORMATION;
        } else if (adapter instanceof SearchHistoryAdapter) {
            mViewType = TYPE_HISTORY;
        }
        mListView.setAdapter(adapter);
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            // With 10 results at positions 0 to 9, the footer sits at position 10, so the list is
            // at the bottom when getLastVisiblePosition() is 10. The next page loads only when
            // scrolling has stopped there, on the results view, with more pages left and no
            // request in flight.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && view.getLastVisiblePosition() == mInformationAdapter.getCount()
                    && mViewType == TYPE_INFORMATION && !isLastPage && !isLoadingData) {
                mFooterView.setVisibility(View.VISIBLE);
                mPage++;
                loadData();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Ignored while a delayed search is pending or a request is running, which avoids
                // duplicate requests; the action still counts as handled.
                if (!TextUtils.isEmpty(mEtSearch.getText().toString())
                        && !isStartSearchTask && !isLoadingData) {
                    searchInformation();
                }
                handled = true;
            }

            return handled;
        }
    };

    /**
     * Debounces typing: each call drops the pending search and schedules a new one 1000 ms later;
     * it is refused while a request is in flight.
     */
    private void startSearchingTask() {
        isStartSearchTask = true;
        if (isLoadingData) {
            LogUtil.debug("search", "is loading data. request rejected");
            isStartSearchTask = false;
            return;
        }
        if (mTimer != null) {
            // A cancelled Timer cannot schedule again, so a new Timer is created below.
            mTimer.cancel();
        }
        // The timer thread is named with the current time, and the task logs that name.
        String name = new SimpleDateFormat("HH:mm:ss").format(new Date());
        LogUtil.debug("search", "name " + name);
        mTimer = new Timer(name);
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.debug("search", "execute task name " + Thread.currentThread().getName());
                // TimerTask runs on the timer's own thread, so the search is posted back to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchInformation();
                    }
                });
            }
        }, 1000);
    }
}
