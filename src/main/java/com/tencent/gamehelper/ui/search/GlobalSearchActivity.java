/*
 * Runs the global search screen: a search box feeding an associative-word list, a panel of
 * history, hot words and rank data shown while the box is empty, and a six-tab pager of result
 * fragments shown after a search. Every way of entering a keyword (IME search action, panel tags,
 * associative-word taps, the hint word) ends in searchFromNet. That method saves history, swaps
 * the panel for the result group and pushes the keyword to each created fragment. Proxy events and
 * EventBus tab-change events are passed back into those fragments on the main thread. The flags
 * isSegmentSwitched and isTitleMoreSwitched let the page listener tell programmatic tab changes
 * from swipes when tagging report source ids.
 */
package com.tencent.gamehelper.ui.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.chatmedia.KeyboardChangeListener;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.inforank.model.RankViewModel;
import com.tencent.gamehelper.ui.main.SearchHotManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.FixedSpeedScroller;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the IEventHandler for the feed, group and game-tool events registered in
 * registerEvent; eventProc forwards each of them to the result fragments.
 */
public class GlobalSearchActivity extends BaseActivity implements IEventHandler {

    private static final String TAG = GlobalSearchActivity.class.getSimpleName();
    /**
     * Channel type strings: TabPageAdapter stores them per tab, and onChangeTabEvent compares
     * incoming tab types against them.
     */
    public static final String COMMUNITY_TYPE = "community";
    public static final String GROUP_CHAT_TYPE = "group";
    public static final String OASIS_TYPE = "ugc";
    public static final String INFO_TYPE = "infos";
    public static final String USER_TYPE = "user";
    public static final String COMPLEX_TYPE = "comprehensive";

    /**
     * Last non-empty keyword searched. It is null until the first search, and
     * TabPageAdapter.getItem hands it to every fragment it returns.
     */
    private String mSearchKeyword;

    private EditText mSearchInput;
    private ImageView mSearchInputClear;
    private TextView mCancelBtn;
    private ConstraintLayout mContentView;
    private SegmentedControlView mTabPageIndicator;
    private TabPageAdapter mTabPageAdapter;
    private ViewPager mParentViewPager;
    private EventRegProxy mEventRegProxy;
    private RankViewModel mRankViewModel;
    private GlobalSearchViewModel mGlobalSearchViewModel;
    private ExceptionLayout mExceptionLayout;
    private FrameLayout mRelatedContentView;
    private GlobalSearchPanel mSearchPanel;
    private Group mSearchResultGroup;
    private RecyclerView mRelatedListView;
    private RelatedWordsMgr mRelatedWordsMgr;

    /**
     * Raised just before a programmatic page change so onPageSelected skips the swipe source id;
     * onPageSelected clears both flags.
     */
    private boolean isSegmentSwitched = false;
    private boolean isTitleMoreSwitched = false;

    /**
     * Static, so it outlives this activity; searchFromNet overwrites it on every call, including
     * with an empty keyword.
     */
    public static String LAST_SEARCH_KEYWORD = "";
    /**
     * Input cap in characters: a 45-character word is cut to its first 40 wherever text is placed
     * in the box.
     */
    private static final int MAX_INPUT_LENGTH = 40;
    /**
     * Reset to the current time in each onPgCreate and sent as ext11 with this screen's reports,
     * so reports from one opening of the page share a value; being static, a newer instance
     * replaces it.
     */
    public static long search_sign = 0;

    @Override
    protected void onPgCreate(Bundle bundle) {
        // The page animation direction is chosen before super.onPgCreate runs.
        changePageAnimDirection(PageAnimType.Bottom_In_Only);
        super.onPgCreate(bundle);
        search_sign = System.currentTimeMillis();
        setContentView(R.layout.activity_global_search);
        getSupportActionBar().hide();

        // The ViewModels must exist before initView, because initSearchMain hands
        // mGlobalSearchViewModel to the panel. initView must precede initData, whose observers
        // write into mSearchPanel and mExceptionLayout and whose RelatedWordsMgr wraps the list
        // found in initSearchRelatedView.
        mGlobalSearchViewModel = new ViewModelProvider(this).get(GlobalSearchViewModel.class);
        mRankViewModel = new ViewModelProvider(this).get(RankViewModel.class);
        registerEvent();
        initView();
        initData();
    }

    private void initData() {
        // Each rotated hot word is stored as the input's tag and formatted into its hint;
        // handleSearchBtnClick reads both back when the user searches with an empty box.
        SearchHotManager.getInstance().getCurrentWordLiveData().observe(this, new Observer<HotSearchWordBean>() {
            @Override
            public void onChanged(@Nullable HotSearchWordBean hotSearchWordBean) {
                mSearchInput.setTag(hotSearchWordBean);
                mSearchInput.setHint(ContextHolder.getApplicationContext().getString(R.string.search_hint, hotSearchWordBean.hotWord));
            }
        });
        // Hot rank data reaches the panel only for statuses 20000 and 30000; any other status
        // leaves the panel untouched.
        mRankViewModel.getHotRankData(1).observe(this, rankDataResource -> {
            switch (rankDataResource.status) {
                case 20000:
                case 30000:
                    mSearchPanel.setHotRankData((ArrayList) rankDataResource.data);
                    break;
            }

        });
        // Same status filter as the hot rank list, applied to the recharge rank list.
        mRankViewModel.getRechargeRankData().observe(this, energyDataResource -> {
            switch (energyDataResource.status) {
                case 20000:
                case 30000:
                    mSearchPanel.setEnergyRankData((ArrayList) energyDataResource.data);
                    break;
            }
        });
        // The search-word list drives the exception layout. 10000 shows loading, 30000 fills the
        // panel and shows the result, and 40000 shows the network error. Other statuses change
        // nothing.
        mGlobalSearchViewModel.getListMutableLiveData().observe(this, searchListResource -> {
            switch (searchListResource.status) {
                case 10000:
                    mExceptionLayout.showLoading();
                    break;
                case 30000:
                    mSearchPanel.setData((ArrayList) searchListResource.data);
                    mExceptionLayout.showResult();
                    break;
                case 40000:
                    mExceptionLayout.showNetError();
                    break;
            }
        });
        // Starts the first fetch; RelatedWordsMgr is built only after initSearchRelatedView has
        // found its list.
        mGlobalSearchViewModel.getSearchKeyWordFromNet();
        mRelatedWordsMgr = new RelatedWordsMgr(mRelatedListView);
        mRelatedWordsMgr.setWordsClickListener(mRelatedWordsClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ext11 session stamp is attached to both the page report and the report that starts
        // here.
        Map<String, String> exts = new HashMap<>();
        exts.put("ext11", String.valueOf(search_sign));
        DataReportManager.reportModuleLogData(113001, 11300001, 5, 13, 27, exts);
        DataReportManager.startReportModuleLogData(113001, 100005, 1, 13, 27, exts);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the proxy and EventBus registrations made in registerEvent, clears the shared
        // result session and stops the associative-word manager's thread.
        mEventRegProxy.unRegAll();
        SearchResultViewModel.clearSessionId();
        EventBus.getDefault().unregister(this);
        if (mRelatedWordsMgr != null) {
            mRelatedWordsMgr.quitThread();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reporting state is reset whenever the page leaves the foreground; onResume starts it
        // again.
        DataReportManager.resetReport();
    }

    /**
     * The text watcher and touch listener attached in initActionBar use mRelatedContentView, which
     * initSearchRelatedView assigns last; they only fire on user input after initView has
     * returned.
     */
    private void initView() {
        initActionBar();
        initSearchResult();
        initSearchMain();
        initSearchRelatedView();
    }

    private void initSearchRelatedView() {
        mRelatedContentView = findViewById(R.id.search_associative_words_content);
        mRelatedListView = findViewById(R.id.search_associative_words_list);
    }

    private void initSearchMain() {
        mExceptionLayout = findViewById(R.id.exception_layout);
        // The error view's refresh retries the same search-word fetch that initData starts.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                mGlobalSearchViewModel.getSearchKeyWordFromNet();
            }
        });
        mSearchPanel = findViewById(R.id.search_panel);
        mSearchPanel.setVisibility(View.VISIBLE);
        mSearchPanel.initViewModel(mGlobalSearchViewModel);
        // Tags tapped in the panel go through searchKeywords, exactly like a typed word.
        mSearchPanel.setTagClickListener(new GlobalSearchPanel.SearchItemClickListener() {
            @Override
            public void onItemClick(@NonNull String schema) {
                searchKeywords(schema);
            }
        });
    }

    private void initSearchResult() {
        mTabPageIndicator = findViewById(R.id.tab_indicator);
        mParentViewPager = findViewById(R.id.view_pager);
        mSearchResultGroup = findViewById(R.id.group);
        mTabPageAdapter = new TabPageAdapter(getSupportFragmentManager());
        mParentViewPager.setAdapter(mTabPageAdapter);
        // With six channels and a limit of five, every page stays within range of any current
        // page, so a created page is never torn down while the activity lives.
        mParentViewPager.setOffscreenPageLimit(5);
        // Replaces ViewPager's private mScroller with a FixedSpeedScroller using an accelerating
        // interpolator, so page changes animate at that scroller's speed. If the lookup or
        // assignment throws, the trace is printed and the default scroller stays.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(mParentViewPager.getContext(), new AccelerateInterpolator());
            field.set(mParentViewPager, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page listener is added before the segments are configured; it keeps the segment
        // highlight and source ids in step with the pager.
        mParentViewPager.addOnPageChangeListener(onPageChangeListener);
        initSegmentedView();
    }

    private void initSegmentedView() {
        // Returns early when the layout has no indicator; later uses in onPageSelected and
        // searchFromNet are null-checked for the same reason.
        if (mTabPageIndicator == null) {
            return;
        }
        // 7 dp of vertical padding per segment label, with a 16 dp right margin between segments.
        int paddingV = DeviceUtils.dp2px(this, 7.0F);
        mTabPageIndicator.setDivideEqually(false);
        mTabPageIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        mTabPageIndicator.setNormalTextStyleId(R.style.T16R);
        mTabPageIndicator.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        mTabPageIndicator.setHighlightTextStyleId(R.style.T16B);
        mTabPageIndicator.setDefaultPos(0);
        mTabPageIndicator.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        mTabPageIndicator.setWordingPadding(0, paddingV, 0, paddingV);
        mTabPageIndicator.setItemMargin(0, 0, DeviceUtils.dp2px(this, 16.0F), 0);
        // A segment tap tags the target page with source "1" and raises isSegmentSwitched before
        // moving the pager, so the onPageSelected that follows does not overwrite it with "2".
        mTabPageIndicator.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int oldPosition, int newPosition) {
                updateSourceId("1", newPosition);//来源 1：分段切换   2：viewPager 切换
                isSegmentSwitched = true;
                mParentViewPager.setCurrentItem(newPosition, true);
            }
        });
        // Count and titles come from the pager adapter, so the segments mirror the channels in the
        // same order.
        mTabPageIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return mTabPageAdapter == null ? 0 : mTabPageAdapter.getCount();
            }

            @Override
            public CharSequence getTitle(int position) {
                return mTabPageAdapter == null ? "" : mTabPageAdapter.getPageTitle(position).toString();
            }
        });
    }

    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The trimmed text decides the state, so a box holding only spaces counts as empty:
            // the clear icon and associative panel hide and the history panel returns.
            String keyword = mSearchInput.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                // 空搜索框，做历史回显
                mSearchInputClear.setVisibility(View.GONE);
                changeShowView(false);
                mRelatedContentView.setVisibility(View.GONE);
            } else {
                // Longer input is cut to its first 40 trimmed characters, with the cursor at the
                // end. setText re-enters this watcher with text already within the limit, so the
                // recursion stops after one level.
                if (keyword.length() > MAX_INPUT_LENGTH) {
                    mSearchInput.setText(keyword.substring(0, MAX_INPUT_LENGTH));
                    mSearchInput.setSelection(mSearchInput.getText().length());
                }
                mSearchInputClear.setVisibility(View.VISIBLE);
                mRelatedContentView.setVisibility(View.VISIBLE);
                // The untrimmed text is what the associative-word lookup receives.
                if (mRelatedWordsMgr != null) {
                    mRelatedWordsMgr.searchWords(mSearchInput.getText().toString());
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the IME search action is consumed; any other action returns false so the
            // default editor handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                handleSearchBtnClick();
                return true;
            }
            return false;
        }
    };

    /**
     * true swaps the history panel for the result group and jumps to the first tab without
     * animation; false does the reverse, reloads the history and restarts the panel's report.
     */
    private void changeShowView(boolean searchResultShow) {
        if (searchResultShow) {
            mSearchResultGroup.setVisibility(View.VISIBLE);
            mSearchPanel.setVisibility(View.GONE);
            mParentViewPager.setCurrentItem(0, false);
        } else {
            mSearchResultGroup.setVisibility(View.GONE);
            mSearchPanel.setVisibility(View.VISIBLE);
            mSearchPanel.updateSearchHistory();
            DataReportManager.startReportModuleLogData(113001, 100005, 1, 13, 27, null);
        }
    }

    /**
     * Every touch anywhere in the window hides the keyboard before normal dispatch; the touch
     * itself is still passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        KeyboardUtil.hideKeybord(mSearchInput);
        return super.dispatchTouchEvent(ev);
    }

    private void initActionBar() {
        mContentView = findViewById(R.id.search_content);
        // Top padding equal to the status bar height keeps the search bar below it.
        mContentView.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        mCancelBtn = findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mSearchInput = findViewById(R.id.search_input);
        mSearchInputClear = findViewById(R.id.ic_clear);
        mSearchInputClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchInput.setText("");
            }
        });
        mSearchInput.setOnEditorActionListener(onEditorActionListener);
        mSearchInput.addTextChangedListener(textWatcher);
        // On finger up with non-blank text, the associative panel reopens and is refreshed, and a
        // click report is sent. Returning false lets the EditText still handle the touch.
        mSearchInput.setOnTouchListener((view, motionEvent) -> {
            if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                if (!TextUtils.isEmpty(mSearchInput.getText().toString().trim())) {
                    mRelatedContentView.setVisibility(View.VISIBLE);
                    if (mRelatedWordsMgr != null) {
                        mRelatedWordsMgr.searchWords(mSearchInput.getText().toString());
                    }
                }
                Map<String, String> exts = new HashMap<>();
                exts.put("ext11", String.valueOf(search_sign));
                DataReportManager.reportModuleLogData(113002, 500001, 5, 13, 27, exts);
            }
            return false;
        });
        // Hot-word rotation pauses while the keyboard is shown and resumes when it hides, so the
        // hint does not change while the user types.
        KeyboardChangeListener.attach(GlobalSearchActivity.this).setCallback(new KeyboardChangeListener.KeyboardChangeCallback() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                TLog.d(TAG, "isShow = " + isShow);
                if (isShow) {
                    SearchHotManager.getInstance().stopLoopHotKeyWord();
                } else {
                    SearchHotManager.getInstance().startLoopHotKeyWord();
                }

            }
        });
        // Focus goes to the box once all its listeners are attached.
        mSearchInput.requestFocus();
    }

    private void handleSearchBtnClick() {
        String keyword = mSearchInput.getText().toString();

        String trimKeyword = keyword.trim();
        // Text made only of whitespace shows a toast and stops; a completely empty box instead
        // falls back to the hint below.
        if (!keyword.isEmpty() && TextUtils.isEmpty(trimKeyword)) {
            TGTToast.showToast("请输入搜索内容");
            return;
        }
        Map<String, String> exts = new HashMap<>();
        exts.put("ext11", String.valueOf(search_sign));
        // With an empty box, nothing happens if there is no hint or tag. A tag of type 1 with
        // content opens that content through ButtonHandler instead of searching.
        if (TextUtils.isEmpty(trimKeyword)) {
            if (TextUtils.isEmpty(mSearchInput.getHint()) || mSearchInput.getTag() == null) {
                return;
            }
            String hint = mSearchInput.getHint().toString().trim();
            HotSearchWordBean bean = (HotSearchWordBean) mSearchInput.getTag();
            if (bean != null && bean.type == 1 && !TextUtils.isEmpty(bean.content)) {
                ButtonHandler.handleButtonClick(this, new HomePageFunction(bean.content));
                return;
            }
            // A hint that starts with the search_hint_pre string yields the rest of the hint as
            // the word. For example, with prefix P, hint "Pabc" puts "abc" in the box and searches
            // it.
            if (!TextUtils.isEmpty(hint) && hint.startsWith(ContextHolder.getApplicationContext().getString(R.string.search_hint_pre))) {
                String curWord = hint.substring(ContextHolder.getApplicationContext().getString(R.string.search_hint_pre).length());
                handleSearchPre(curWord);
                searchFromNet(curWord);
                exts.put("ext5", curWord);
                DataReportManager.reportModuleLogData(113002, 11301002, 2, 13, 33, exts);
                return;
            }
        }

        // Reached with a typed keyword, or with an empty one when the hint lacks the prefix. In
        // that case searchFromNet only hides the associative panel and schedules the tab reset
        // before returning, while this report is still sent with an empty ext5.
        searchFromNet(trimKeyword);
        exts.put("ext5", trimKeyword);
        DataReportManager.reportModuleLogData(113002, 11301004, 2, 13, 33, exts);
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            TLog.d(TAG, "onPageSelected position = " + position);
            // Keeps the segment highlight in step with both swipes and programmatic moves.
            if (mTabPageIndicator != null) {
                mTabPageIndicator.switchSegment(position);
            }
            // A raised flag means a segment tap or title "more" event already set the source id;
            // clearing it here lets the next swipe be tagged "2".
            if (isSegmentSwitched || isTitleMoreSwitched) {
                isSegmentSwitched = false;
                isTitleMoreSwitched = false;
            } else {
                updateSourceId("2", position);//来源 1：分段切换   2：viewPager 切换
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void searchFromNet(String keyword) {
        LAST_SEARCH_KEYWORD = keyword;
        if (mRelatedContentView != null) {
            mRelatedContentView.setVisibility(View.GONE);
        }//先隐藏联想词面板
        // The reset to the first tab is posted 100 ms later on the main looper, and is scheduled
        // even when the keyword is empty.
        if (mTabPageIndicator != null) { // 切换iTab到固定位置
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTabPageIndicator.switchItemWithNoAnim(0);
                }
            }, 100);
        }
        // An empty keyword stops here, so the keyboard, history, view state and fragments stay as
        // they were.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        this.mSearchKeyword = keyword;

        // The keyboard is hidden and the keyword stored in history before the result group
        // replaces the panel.
        KeyboardUtil.hideKeybord(mSearchInput);
        mGlobalSearchViewModel.saveSearchHistoryCache(keyword);
        changeShowView(true);
        // Only fragments already created by getItem are in the map; fragments made later get
        // mSearchKeyword from getItem instead. The session id is cleared before any fragment is
        // told the new keyword.
        Collection<BaseFragment> fragmentSet = mTabPageAdapter.getFragmentMap().values();
        TLog.d(TAG, "fragmentSet = " + fragmentSet.size());
        SearchResultViewModel.clearSessionId();
        for (BaseFragment baseFragment : fragmentSet) {
            ((SearchResultFragment)baseFragment).onKeyWordChanged(this.mSearchKeyword);
        }
    }

    /**
     * Starts this screen with no extras or flags, so each opening begins with an empty box.
     */
    public static void launchSearchActivity(Context context) {
        Intent intent = new Intent(context, GlobalSearchActivity.class);
        context.startActivity(intent);
    }

    private void registerEvent() {
        // Two event systems feed this screen: EventBus delivers ChangeTabEvent to
        // onChangeTabEvent, and the proxy delivers the six EventIds to eventProc. onDestroy undoes
        // both.
        EventBus.getDefault().register(this);
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_SEARCH_GROUP_CHANGE, this);
        mEventRegProxy.reg(EventId.GAME_TOOLS_SWITCH_CHANGE, this);
    }


    /**
     * Sends a feed change to every created result fragment; opType comes from eventProc (2 like, 4
     * forward, 3 comment added or deleted). Does nothing before the adapter exists or while no
     * fragment has been created.
     */
    private void updateFeed(FeedItem feedItem, int opType) {
        if (mTabPageAdapter == null) return;
        final Map<Integer, BaseFragment> fragmentMap = mTabPageAdapter.fragmentMap;
        if (fragmentMap != null && !fragmentMap.isEmpty()) {
            Collection<BaseFragment> fragmentCollection = fragmentMap.values();
            for (BaseFragment fragment : fragmentCollection) {
                ((SearchResultFragment) fragment).updateFeed(feedItem, opType);
            }
        }
    }

    /**
     * Same fan-out as updateFeed, carrying a group change to each created fragment.
     */
    private void updateGroupStatus(SearchItemData.SearchGroupChangedBean bean) {
        if (mTabPageAdapter == null) return;
        final Map<Integer, BaseFragment> fragmentMap = mTabPageAdapter.fragmentMap;
        if (fragmentMap != null && !fragmentMap.isEmpty()) {
            Collection<BaseFragment> fragmentCollection = fragmentMap.values();
            for (BaseFragment fragment : fragmentCollection) {
                ((SearchResultFragment) fragment).updateGroupStatus(bean);
            }
        }
    }

    private void updateGameToolStatus(boolean isSwitchOpened) {
        // Only an opened switch is passed on; a closed one is ignored.
        if (!isSwitchOpened) return;
        if (mTabPageAdapter == null) return;
        final Map<Integer, BaseFragment> fragmentMap = mTabPageAdapter.fragmentMap;
        if (fragmentMap != null && !fragmentMap.isEmpty()) {
            Collection<BaseFragment> fragmentCollection = fragmentMap.values();
            for (BaseFragment fragment : fragmentCollection) {
                ((SearchResultFragment) fragment).updateGameToolStatus();
            }
        }
    }

    @Override
    public void eventProc(EventId eventId, Object param) {
        switch (eventId) {
            case ON_STG_FEED_LIKE_MOD:
            case ON_STG_FEED_FORWARD_MOD:
                if (param instanceof FeedItem) {
                    // Like maps to opType 2 and forward to 4; a param that is not a FeedItem drops
                    // the event.
                    int opType = eventId == EventId.ON_STG_FEED_LIKE_MOD ? 2 : 4;
                    // Every branch posts its work through ThreadPool's UI handler rather than
                    // running it on the calling thread.
                    ThreadPool.getUiHandler().post(() -> updateFeed((FeedItem) param, opType));
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                // Comment events carry a HashMap whose "feed" entry is the FeedItem; both adding
                // and deleting use opType 3.
                if (param instanceof HashMap) {
                    HashMap hashMap = (HashMap) param;
                    ThreadPool.getUiHandler().post(() -> updateFeed((FeedItem) hashMap.get("feed"), 3));
                }
                break;
            case ON_SEARCH_GROUP_CHANGE:
                if (param instanceof SearchItemData.SearchGroupChangedBean) {
                    ThreadPool.getUiHandler().post(() -> updateGroupStatus((SearchItemData.SearchGroupChangedBean) param));
                }
                break;
            case GAME_TOOLS_SWITCH_CHANGE:
                // The param is cast to Boolean and unboxed; updateGameToolStatus acts only on
                // true.
                ThreadPool.getUiHandler().post(() -> updateGameToolStatus((Boolean) param));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The cancel button calls this, so cancel and the back key behave the same.
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeTabEvent(ChangeTabEvent changeTabEvent) {
        // Finds the first tab whose channel type equals the event's tabType; with no match,
        // nothing changes.
        for (int i = 0; i < mTabPageAdapter.getCount(); i++) {
            if (TextUtils.equals(changeTabEvent.tabType, mTabPageAdapter.getPageType(i))) {
                updateSourceId("3", i);//来源 1：分段切换   2：viewPager 切换 3：title栏更多
                isTitleMoreSwitched = true;
                // For the information tab, ext2 defaults to "1" and becomes "6" for a
                // special-topic title or "7" for a column title. For example, infos with
                // COMPLEX_COLUMN sets "7" on the fragment at position 1.
                if (changeTabEvent.tabType.equals(INFO_TYPE)) {
                    String infoReportExt2 = "1";
                    if (changeTabEvent.titleType == SearchItemData.TitleData.TitleType.COMPLEX_SPECIAL_TOPIC) {
                        infoReportExt2 = "6";
                    }
                    if (changeTabEvent.titleType == SearchItemData.TitleData.TitleType.COMPLEX_COLUMN) {
                        infoReportExt2 = "7";
                    }
                    updateInfoExt2(infoReportExt2, i);
                }
                // isTitleMoreSwitched is already raised, so the onPageSelected from this smooth
                // change keeps source "3".
                mParentViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * A null or empty keyword is ignored. handleSearchPre must run first: setting the text fires
     * the watcher, which reopens the associative panel, and searchFromNet then hides it again.
     */
    public void searchKeywords(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        handleSearchPre(keyword);
        searchFromNet(keyword);
    }

    private void handleSearchPre(String keyword) {
        // Applies the same 40-character cap as the watcher, e.g. a 50-character tag fills the box
        // with its first 40 characters.
        if (keyword.length() > MAX_INPUT_LENGTH) {
            keyword = keyword.substring(0, MAX_INPUT_LENGTH);
        }
        mSearchInput.setText(keyword);
        mSearchInput.setSelection(keyword.length());
    }

    /**
     * @param sourceId 来源 1：分段切换   2：viewPager 切换 3：title栏更多
     * @param position 切换后的位置
     */
    private void updateSourceId(String sourceId, int position) {
        if (mTabPageAdapter == null) return;
        final Map<Integer, BaseFragment> fragmentMap = mTabPageAdapter.getFragmentMap();
        // Only a fragment already created at that position receives the source id; a page not yet
        // created gets nothing.
        if (fragmentMap.containsKey(position)) {
            BaseFragment fragment = fragmentMap.get(position);
            if (fragment instanceof SearchResultFragment) {
                ((SearchResultFragment) fragment).setSourceId(sourceId);
            }
        }
    }

    private void updateInfoExt2(String infoReportExt2, int position) {
        if (mTabPageAdapter == null) return;
        final Map<Integer, BaseFragment> fragmentMap = mTabPageAdapter.getFragmentMap();
        // Same rule as updateSourceId: the ext2 value is dropped if no fragment exists yet at that
        // position.
        if (fragmentMap.containsKey(position)) {
            BaseFragment fragment = fragmentMap.get(position);
            if (fragment instanceof SearchResultFragment) {
                ((SearchResultFragment) fragment).setInfoReportExt2(infoReportExt2);
            }
        }
    }

    /**
     * Backs the pager with six channels in fixed order: comprehensive, infos, community, user,
     * group, ugc. A position indexes both channelList and fragmentMap, so this order also fixes
     * the segment order and the positions onChangeTabEvent finds.
     */
    class TabPageAdapter extends com.tencent.base.ui.BaseFragmentPagerAdapter {

        /**
         * Fragments cached by position and filled lazily by getItem; the activity reads this map
         * to send keyword, feed, group and tool changes.
         */
        private final Map<Integer, BaseFragment> fragmentMap = new HashMap<>();

        private final ArrayList<SearchChannel> channelList = new ArrayList<>();

        public TabPageAdapter(FragmentManager fm) {
            super(fm);
            addToChannel("comprehensive", ContextHolder.getApplicationContext().getString(R.string.title_complex));
            addToChannel(INFO_TYPE, ContextHolder.getApplicationContext().getString(R.string.information_title));
            addToChannel(COMMUNITY_TYPE, ContextHolder.getApplicationContext().getString(R.string.feed_title));
            addToChannel(USER_TYPE, ContextHolder.getApplicationContext().getString(R.string.title_user));
            addToChannel(GROUP_CHAT_TYPE, ContextHolder.getApplicationContext().getString(R.string.title_group_chat));
            addToChannel(OASIS_TYPE, ContextHolder.getApplicationContext().getString(R.string.title_oasis));
        }

        private void addToChannel(String channelType, String chanelTitle) {
            SearchChannel searchChannel = new SearchChannel();
            searchChannel.channelType = channelType;
            searchChannel.chanelTitle = chanelTitle;
            channelList.add(searchChannel);
        }

        @Override
        public int getCount() {
            return channelList.size();
        }

        public Map<Integer, BaseFragment> getFragmentMap() {
            return fragmentMap;
        }

        /**
         * Reuses the cached fragment for a position or creates one for that channel type. Each
         * call pushes the current mSearchKeyword, which is null before the first search.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = fragmentMap.get(position);
            if (fragment == null) {
                fragment = SearchResultFragment.newInstance(position, channelList.get(position).channelType);
                fragmentMap.put(position, fragment);
            }
            ((SearchResultFragment) fragment).onKeyWordChanged(mSearchKeyword);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from channelList, so a position outside 0–5 throws from the list lookup.
            return channelList.get(position).chanelTitle;
        }

        @Nullable
        public String getPageType(int position) {
            // Read by onChangeTabEvent to match an event's tabType against each position.
            return channelList.get(position).channelType;
        }

    }

    private RelatedWordsMgr.RelatedWordsClickListener mRelatedWordsClickListener
            = new RelatedWordsMgr.RelatedWordsClickListener() {

        @Override
        public void onClick(String word) {
            // A tapped associative word is cut to 40 characters, put in the box with the cursor at
            // the end, and searched; the watcher fired by setText reopens the associative panel,
            // which searchFromNet then hides.
            if (word.length() > MAX_INPUT_LENGTH) {
                word = word.substring(0, MAX_INPUT_LENGTH);
            }
            mSearchInput.setText(word);
            mSearchInput.setSelection(word.length());
            searchFromNet(word);
        }
    };

}
