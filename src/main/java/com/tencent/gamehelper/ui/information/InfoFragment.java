/*
 * Hosts a tabbed information page that loads a channel list through a view model and builds one
 * pager page per channel. It also drives a scrollable tab strip, a cross-fading background and the
 * search icon's styling from maps keyed by position. The observer in loadCategoryData stores
 * mChannels, then makeUIForChannels rebuilds the style maps and queries red points, then
 * initTabControllerView wires the tab strip once, and finally the pager adapter is notified and a
 * tab is selected. Tab clicks move the pager, and the pager listener moves the background, red
 * point bookkeeping and tab colours to match; isTabSwitchByClicked and first suppress part of that
 * work. Red point flags arrive through onRedPointResult into mChannel2RedShow, which the tab
 * adapter reads to decide corner badges. Event registrations made in onViewCreated are released in
 * onDestroyView.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.common.ui.ScrollableSegmentControllView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.imageview.FadeSwitchImageFrameView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.live.LiveListFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.redpoint.IRedPointListener;
import com.tencent.gamehelper.redpoint.RedPointManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.contest.ContestFragment;
import com.tencent.gamehelper.ui.contest.widget.ContestTVView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.MainActivityListener;
import com.tencent.gamehelper.ui.official.OfficialListFragment;
import com.tencent.gamehelper.ui.screen.view.ScreenFragment;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.RightIconAdapter;
import com.tencent.gamehelper.view.pagerindicator.TabStyleAdapter;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;
import com.uqm.crashsight.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Registers itself as handler for two event ids and as a red point listener in onViewCreated, and
 * removes both registrations in onDestroyView.
 */
public class InfoFragment extends BaseContentFragment implements IEventHandler, IRedPointListener
{
    private static final String TAG = "InfoFragment";
    /**
     * These Bundle keys are written by newInstance and read back in onCreate.
     */
    public static final String KEY_EVENT_ID = "EVENT_ID";
    public static final String KEY_MOD_ID = "MOD_ID";
    public static final String KEY_TITLE = "TITLE";
    public static final String KEY_BUTTON_ID = "BUTTON_ID";

    public static final String KEY_CHANNEL = "CHANNEL";
    private EventRegProxy mRegProxy;
    private ExceptionLayout mExceptionLayout;
    /**
     * eventId and modId come from the arguments. They are forwarded to child pages in
     * setFragmentParams, and eventId is also passed to the category load.
     */
    private int eventId;
    private int modId;
    private ParentViewPager mViewPager;
    private BaseFragmentPagerAdapter mAdapter;

    private FadeSwitchImageFrameView mBkgImageView = null;
    private FadeSwitchImageFrameView.ImageUrlProvider mBkgImageAdapter = null;
    private ScrollableSegmentControllView mTabControllView;
    /**
     * Each successful load replaces this list. An index into it is at once the pager position, the
     * tab index and the key of every per-position style map below.
     */
    private List<Channel> mChannels = new ArrayList<>();
    /**
     * Background image URL per pager position. The background adapter's getCount is this map's
     * size, so it must hold one entry per channel.
     */
    private ConcurrentHashMap<Integer, String> mBkgImageUrlList = new ConcurrentHashMap<>();
    /**
     * Highlight and normal tab text colours and the search icon flag for each position, all filled
     * together by setStyleData.
     */
    private HashMap<Integer, Integer> mHightLightTabColorList = new HashMap<>();
    private HashMap<Integer, Integer> mNormalTabColorList = new HashMap<>();
    private HashMap<Integer, Boolean> mSearchBtnBlackFlagList = new HashMap<>();
    /**
     * Maps "Channel_<buttonId>_<redPointId>" to the last red point flag received. 0 means no
     * badge, and 1 or 2 select redPointImg or redPointImg2.
     */
    private HashMap<String, Integer> mChannel2RedShow = new HashMap<>();
    /**
     * Read from the host activity's intent; it is 0 when the extra is absent, and it is passed to
     * list pages as "roleId".
     */
    private long mRoleId;
    /**
     * True once the tab strip has been styled and given its adapter. Cleared in onDestroyView so a
     * recreated view is set up again.
     */
    private boolean mHasTabViewInited = false;
    private String mTitle;
    private ImageView mSearchIcon;


    private LinearLayout mIndicatorContent;
    private TextView mTitleView;

    private InfoViewModel mInfoViewModel;
    private int mButtonId;

    /**
     * Last position at which getItem produced a ContestFragment. The TV-select callback restyles
     * this position.
     */
    private int mContestFragmentPosition = 0;
    /**
     * Set true just before the programmatic tab switch after a load, so the resulting
     * onPageSelected does not query red points for the other channels; makeUIForChannels has just
     * queried all of them. Cleared by the tab switch listener.
     */
    private boolean first = false;

    /**
     * -1 means no page is skipped. It holds a position only while notifyDataSetChanged runs inside
     * the load observer, so that setPrimaryItem ignores the page being left.
     */
    private int ignoreCurrentIndex = -1;
    /**
     * Scroll direction codes used by onPageScrolled. PAGER_SCROLL_IDLE also serves as the float 0
     * that positionOffset and nextPagePercentage are compared with or start from.
     */
    private static final int PAGER_SCROLL_IDLE = 0;
    private static final int PAGER_SCROLL_TO_LEFT = 1;
    private static final int PAGER_SCROLL_TO_RIGHT = 2;

    /**
     * True from a tab click until the pager reports the idle scroll state. While it is true,
     * onPageScrolled leaves the background alone during the animated scroll.
     */
    private boolean isTabSwitchByClicked = false;

    /**
     * Copies eventId, modId, buttonId and name from the function into arguments, which onCreate
     * reads back into fields.
     */
    public static InfoFragment newInstance(HomePageFunction function) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_EVENT_ID, function.eventId);
        args.putInt(KEY_MOD_ID, function.modId);
        args.putInt(KEY_BUTTON_ID, function.buttonId);
        args.putString(KEY_TITLE, function.name);
        fragment.setArguments(args);
        return fragment;
    }

    public InfoFragment() {
    }

    /**
     * Returns the name taken from the arguments. It is null before onCreate has run or when no
     * arguments were set.
     */
    public String getTitle()
    {
        return mTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained before the activity check, so it exists even when the early
        // return skips reading the intent and arguments.
        mInfoViewModel = new ViewModelProvider(this).get(InfoViewModel.class);
        Activity activity = getActivity();
        if(activity == null){
            return;
        }
        Intent intent = activity.getIntent();
        mRoleId = intent.getLongExtra("KEY_INFORMATION_ROLE_ID", 0);
        Bundle bundle = getArguments();
        // Without arguments, eventId, modId and mButtonId stay 0 and mTitle stays null. These
        // values then reach the category load unchanged.
        if (bundle != null) {
            eventId = bundle.getInt(KEY_EVENT_ID);
            modId = bundle.getInt(KEY_MOD_ID);
            mButtonId = bundle.getInt(KEY_BUTTON_ID);
            mTitle = bundle.getString(KEY_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TLog.info(TAG, "InfoFragment onCreateView....");
        return inflater.inflate(R.layout.fragment_info_tabcontainer, null);
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapters and the init flag makes the next view build a new pager adapter,
        // restyle the new tab strip and install a new background adapter in makeUIForChannels.
        mAdapter = null;
        mHasTabViewInited = false;
        mBkgImageAdapter = null;
        super.onDestroyView();
        // mRegProxy is created in onViewCreated, so this call assumes that method ran for this
        // view. It releases both event registrations.
        mRegProxy.unRegAll();
        RedPointManager.unRegisterListener(this);
        if (mViewPager != null){
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
        // Removes this fragment from the activity's fragment manager. commitAllowingStateLoss lets
        // the commit go through even after the activity state has been saved.
        if (getActivity() != null && getActivity()
                .getSupportFragmentManager() != null && isAdded()) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .remove(this)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity act = getActivity();
        if(act instanceof BaseActivity){
            BaseActivity mActivity = (BaseActivity) act;
            if (mActivity.getSupportActionBar() != null) {
                mActivity.getSupportActionBar().hide();
            }
        }
        TLog.info(TAG, "InfoFragment onViewCreated....");
        // initView must run before loadCategoryData, because the load observer uses the exception
        // layout, pager, adapter, title and search views that it finds.
        initView(view);
        mRegProxy = new EventRegProxy();
        mRegProxy.reg(EventId.SELECT_INFO_FRAGMENT_TAB, this);
        mRegProxy.reg(EventId.UPDATE_INFO_UPDATE_TAB, this);
        RedPointManager.registerListner(InfoFragment.this);
        // Called after the view exists because the observer is bound to getViewLifecycleOwner.
        loadCategoryData();
    }

    /**
     * Styles the tab strip and installs an adapter that reads mChannels and mChannel2RedShow on
     * every call. Later reloads therefore change the tabs through refreshView without a new
     * adapter.
     */
    private void initTabControllerView() {
        TLog.debug(TAG, "initTabControllerView ");
        if (mTabControllView == null) {
            return;
        }

        // Tab styling and the adapter are set up once per view. mHasTabViewInited also gates refreshView
        // and updateCornerViewAt elsewhere.
        if (mHasTabViewInited) {
            return;
        }

        mHasTabViewInited = true;


        // 8dp is used both as each item's right margin and as the strip's left padding.
        int dp8 = DeviceUtils.dp2px(getContext(), 8.0F);
        mTabControllView.setDivideEqually(false);
        mTabControllView.setHighlightDrawable(R.drawable.cg_icon_indicator);
        mTabControllView.setNormalTextStyleId(R.style.T16M);
        mTabControllView.setHighlightTextStyleId(R.style.T20B);
        mTabControllView.setWordingPadding(0, 0, 0, 0);
        mTabControllView.setItemMargin(0, 0, dp8, 0);
        mTabControllView.setHorizontalFadingEdgeEnabled(true);
        mTabControllView.setPadding(dp8, 0, 0, 0);
        mTabControllView.setClipToPadding(true);
        mTabControllView.setFadingEdgeLength(DeviceUtils.dp2px(getContext(), 16.0F));
        mTabControllView.setImageMaxHeight(DeviceUtils.dp2px(getContext(), 44.0F));
        mTabControllView.setHighlightBkgHeight(DeviceUtils.dp2px(getContext(), 36.0F));

        mTabControllView
                .setAdapter(new SegmentedControlView.SegmentAdapter() {

                    // Returns 0 for an empty list or when no result is stored for the channel's
                    // key; otherwise it returns the stored flag. Example: buttonId 5 and
                    // redPointId 12 give key "Channel_5_12", and if onRedPointResult stored 2
                    // there, this returns 2.
                    private int getRedNeedShowFlag(int position) {

                        if (mChannels == null || mChannels.isEmpty()) {
                            return 0;
                        }

                        Channel theChannel = mChannels.get(position);
                        if (!mChannel2RedShow.containsKey(getChannelRedKey(theChannel))) {
                            return 0;
                        }
                        return mChannel2RedShow.get(getChannelRedKey(theChannel));
                    }

                    // Flag 1 picks redPointImg, flag 2 picks redPointImg2, and 0 or any other
                    // value gives an empty string.
                    @Override public String getCornerImg(int index) {
                        if (mChannels == null || mChannels.isEmpty()) {
                            return "";
                        }

                        Channel theChannel = mChannels.get(index);
                        int redShowFlag = getRedNeedShowFlag(index);

                        if (redShowFlag == 0) {
                            return "";
                        } else if (redShowFlag == 1) {
                            return theChannel.redPointImg;
                        } else if (redShowFlag == 2) {
                            return theChannel.redPointImg2;
                        }

                        return "";
                    }

                    @Override public int getCount() {
                        if (mChannels == null || mChannels.isEmpty()) {
                            return 0;
                        }

                        return mChannels.size();
                    }

                    // True for any nonzero flag, including values other than 1 and 2, for which
                    // getCornerImg returns an empty string.
                    @Override public boolean hasCornerView(int index) {
                        return getRedNeedShowFlag(index) != 0;
                    }

                    @Override public String getHiglightImg(int index) {
                        if (mChannels == null || mChannels.isEmpty()) {
                            return "";
                        }
                        return mChannels.get(index).iconHighlight;
                    }

                    @Override public String getNormalImg(int index) {
                        if (mChannels == null || mChannels.isEmpty()) {
                            return "";
                        }
                        return mChannels.get(index).iconNormal;
                    }

                    // A channel with both icons set is shown as an image tab with no text.
                    // Otherwise the tab shows buttonName, while pager page titles use channelName.
                    @Override
                    public CharSequence getTitle(int index) {
                        if (mChannels == null || mChannels.isEmpty()) {
                            return "";
                        }

                        Channel theChannel = mChannels.get(index);
                        if(!TextUtils.isEmpty(theChannel.iconHighlight) && !TextUtils.isEmpty(theChannel.iconNormal)){
                            return "";
                        }
                        return theChannel.buttonName;
                    }
                });
        // Handles tab switches by moving the pager, posting a refresh for badged channels and
        // reporting the click.
        mTabControllView.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int oldPosition, int newPosion)
            {
                TLog.debug(TAG, "initTabControllerView oldPos = "+oldPosition + " newPos = "+newPosion);
                // Reselecting the current tab does nothing, and first is not cleared.
                if(oldPosition == newPosion){
                    return;
                }
                // Set before setCurrentItem, so the scroll it starts is ignored by onPageScrolled
                // until the pager goes idle.
                isTabSwitchByClicked = true;
                int redPointValue = 0;
                try {
                    Channel channel = mChannels.get(newPosion);
                    if (channel != null) {
                        // When the target channel shows a badge, ON_INFO_REFRESHA is posted with
                        // its channelId. The badge flag is also passed on to the report below.
                        String key = getChannelRedKey(channel.buttonId, channel.redPointId);
                        if (mChannel2RedShow.containsKey(key)) {
                            redPointValue = mChannel2RedShow.get(key);
                            if (redPointValue != 0) {
                                EventCenter.getInstance().postEvent(EventId.ON_INFO_REFRESHA, channel.channelId);
                            }
                        }
                    }
                    // The pager moves before reportParam is parsed, so a parse failure is only
                    // logged and sent to the crash reporter and does not block navigation.
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(newPosion);
                    }
                    String reportParam = channel.reportParam;
                    JSONObject jsonObject = new JSONObject(reportParam);
                    ButtonHandler.reportFunction(channel.buttonId, jsonObject, redPointValue);
                } catch (Exception e) {
                    TLog.error(TAG, e.getMessage());
                    CrashReport.postCatchedException(e);
                }
                // Cleared after every real switch, so later page selections query red points for
                // the other channels again.
                InfoFragment.this.first = false;
            }
        });
    }


    /**
     * Builds the red point key. A null channel yields "", which never matches a stored key because
     * every stored key starts with "Channel_".
     */
    private String getChannelRedKey(Channel channel)
    {
        if (channel == null) {
            return "";
        }
        return "Channel_" + channel.buttonId + "_" + channel.redPointId;
    }

    /**
     * Same format as the Channel overload, for callers that hold only the two ids.
     */
    private String getChannelRedKey(int buttonID, int redPointId) {
        return "Channel_" + buttonID + "_" + redPointId;
    }

    private void initView(View view)
    {
        mExceptionLayout = view.findViewById(R.id.exception_layout);
        // Retrying from the error view reloads the channels and resets the tab strip.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation()
        {
            @Override
            public void refresh()
            {
                loadCategoryData();
                if (mTabControllView != null){
                    mTabControllView.resetView();
                }
            }
        });
        mBkgImageView = view.findViewById(R.id.fade_bkg_view);
        mBkgImageView.setAnimDuration(500);
        mTabControllView = view.findViewById(R.id.tgt_information_indicator);
        mViewPager = view.findViewById(R.id.tgt_information_viewpager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mTitleView = view.findViewById(R.id.tgt_fragment_title);

        mSearchIcon = (ImageView) view.findViewById(R.id.icon_search);
        mSearchIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                joinSearchReport();
                PGProtocol.getRouterProtocol().launchSearchActivity(mContext);
            }
        });

        // Pages are created through the child fragment manager, so they are nested in this
        // fragment; onActivityResult forwards results to them.
        mAdapter = new InformationFragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mIndicatorContent = view.findViewById(R.id.title_frame);
        StatusBarUtil.adjustTopBar(mIndicatorContent, ConstraintLayout.LayoutParams.class);

        // The pager's top margin is set to the top bar height so pages start below the title frame
        // that StatusBarUtil has adjusted.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
        int statusBarHeight = StatusBarUtil.getTopBarHeight(getContext());
        layoutParams.topMargin = statusBarHeight;
        mViewPager.setLayoutParams(layoutParams);
        // Any nonzero OPEN_APP_BLACK config value passes the title frame to BaseActivity.greyView
        // with 0.0F.
        int status = ConfigManager.getInstance().getIntConfig("OPEN_APP_BLACK");
        if(status != 0) {
            BaseActivity.greyView(mIndicatorContent, 0.0F);
        }
    }

    /**
     * Chooses a report by comparing the current page title with localized strings, and the first
     * match wins. The last case matches by substring, and a title that matches none is not
     * reported.
     */
    private void joinSearchReport()
    {
        int pos = mViewPager.getCurrentItem();
        // Concatenating with "" turns a null title into the text "null" instead of throwing.
        String title = "" + mAdapter.getPageTitle(pos);
        if (mContext.getString(R.string.recommend).equals(title))
        {
            DataReportManager.reportModuleLogData(110002, 200160, 2, 10, 33, null);
        } else if (mContext.getString(R.string.info_follow_page_title).equals(title))
        {
            DataReportManager.reportModuleLogData(101001, 200160, 2, 1, 33, null);
        } else if (mContext.getString(R.string.title_live).equals(title))
        {
            DataReportManager.reportModuleLogData(109001, 200160, 2, 9, 33, null);
        } else if (mContext.getString(R.string.info_official_page_title).equals(title))
        {
            DataReportManager.reportModuleLogData(101002, 200160, 2, 1, 33, null);
        } else if (mContext.getString(R.string.contest_title).equals(title))
        {
            DataReportManager.reportModuleLogData(102001, 200160, 2, 2, 33, null);
        } else if (title.contains(mContext.getString(R.string.info_oasis_page_title)))
        {
            DataReportManager.reportModuleLogData(115004, 200160, 2, 15, 33, null);
        }
    }


    /**
     * Observes the LiveData returned for the current game id, mButtonId and eventId, bound to the
     * view lifecycle. Every emitted value runs the whole rebuild below.
     */
    private void loadCategoryData() {
        TLog.debug(TAG, "loadCategoryData");
        LiveData<DataResource<List<Channel>>> liveData = mInfoViewModel.loadCategoryData(AccountMgr.getInstance().getCurrentGameId(), mButtonId, eventId);
        liveData.observe(getViewLifecycleOwner(), new Observer<DataResource<List<Channel>>>() {
            @Override
            public void onChanged(@Nullable DataResource<List<Channel>> dataResource) {
                if (dataResource == null) {
                    return;
                }
                TLog.debug(TAG, "onChanged dataResource.status = "+dataResource.status);
                // Only status 30000 takes the success path. Any other status shows the network
                // error view and leaves the current channels in place.
                if (dataResource.status == 30000) {
                    mExceptionLayout.showResult();
                    // Assigned before the emptiness check, so an empty or null result replaces the
                    // list and returns after the result view is shown, with tabs and pager left as
                    // they were.
                    mChannels = dataResource.data;
                    if (mChannels == null || mChannels.size() <= 0) {
                        return;
                    }

                    // Style maps are filled before the tab adapter is installed and the pager
                    // adapter is notified, so colour lookups find entries for every position.
                    makeUIForChannels();
                    initTabControllerView();
                    TLog.debug(TAG, "onChanged mChannels size = "+mChannels.size());

                    // A single channel gets a plain title instead of tab selection; the pager is
                    // still notified so its one page appears.
                    if (mChannels.size() == 1) {
                        mTitleView.setVisibility(View.VISIBLE);
                        mTitleView.setText(mChannels.get(0).channelName);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mTitleView.setVisibility(View.GONE);
                        // Passing true erases DEFAULT_INFO_SELECT_TAB, so a requested tab is
                        // honoured once. A name that matches no channel yields -1, which
                        // updateTabControllView clamps to 0.
                        int selectTabIndex = getSelectTabIndex(true);
                        int currentIndex = mViewPager.getCurrentItem();
                        ignoreCurrentIndex = -1;
                        // Example: the pager shows page 0 and the target tab is 2. Page 0 is
                        // ignored by setPrimaryItem during the notify, and the field is reset to
                        // -1 right after.
                        if (selectTabIndex != currentIndex) {
                            ignoreCurrentIndex = currentIndex;
                        }
                        mAdapter.notifyDataSetChanged();
                        ignoreCurrentIndex = -1;
                        TLog.debug(TAG, "onChanged selectTabIndex = "+selectTabIndex);
                        // Marks the next selection as programmatic so onPageSelected skips the
                        // other channels' red point queries.
                        first = true;
                        mTabControllView.switchSegmentAnimated(selectTabIndex, true);
                        updateTabControllView(selectTabIndex);
                    }
                    mSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    mExceptionLayout.showNetError();
                }
            }
        });
    }

    /**
     * Page fragments are cached by channel buttonId, so channels sharing a buttonId share one
     * cache entry.
     */
    class InformationFragmentAdapter extends BaseFragmentPagerAdapter implements RightIconAdapter, TabStyleAdapter {
        /**
         * Entries are removed in destroyItem and replaced in getItem or instantiateItem when a new
         * fragment is created.
         */
        private Map<Integer, BaseFragment> pagerAdapters = new HashMap<>();
        /**
         * Last object passed to setPrimaryItem. onRemindedUpdateView forwards to it.
         */
        private Fragment mCurFragment;

        @SuppressLint("UseSparseArrays")
        public InformationFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The list-type pages and oasis pages get a Bundle with modId, eventId, the channel, the
         * 1-based "pos1", roleId and channelId. SubInfoFragment gets the channel, this fragment's
         * id and the position, then a Bundle with channelId and sourceId. WebViewFragment gets the
         * web page Bundle, and any other type gets no arguments.
         */
        private void setFragmentParams(BaseFragment baseFragment, Channel channel, int pos) {
            if (baseFragment instanceof InformationFragment || baseFragment instanceof LiveListFragment || baseFragment instanceof InformationListFragment || baseFragment instanceof OfficialListFragment || PGProtocol.getOasisProtocol().checkoutIsOasisFragment(baseFragment)) {
                Bundle bundle = new Bundle();
                bundle.putInt("modId", modId);
                bundle.putInt("eventId", eventId);
                bundle.putSerializable("channel", channel);
                bundle.putInt("pos1", pos);
                bundle.putLong("roleId", mRoleId);
                bundle.putLong("channelId", channel.channelId);
                baseFragment.setArguments(bundle);
            } else if (baseFragment instanceof SubInfoFragment) {
                SubInfoFragment subInfoFragment = (SubInfoFragment) baseFragment;
                subInfoFragment.setArguments(channel);
                subInfoFragment.setParentInfoFragmentId(mFragmentId);
                subInfoFragment.setParentChannelPosition(pos);
                Bundle bundle2 = new Bundle();
                bundle2.putLong("channelId", channel.channelId);
                bundle2.putString("sourceId", DataReportManager.getPageIdText(110002L));
                subInfoFragment.setArguments(bundle2);
            } else if (baseFragment instanceof WebViewFragment) {
                WebViewFragment webViewFragment = (WebViewFragment) baseFragment;
                Bundle bundle = WebViewUtil.addWebPageBundle(AccountMgr.getInstance().getCurrentGameId(),
                        channel.channelName, channel.urlType, channel.url, webViewFragment);
                webViewFragment.isTabInViewPager(true);
                // When WebViewUtil returns null, an empty Bundle is used so channelId is still
                // passed.
                if (bundle == null){
                    bundle = new Bundle();
                }
                bundle.putLong("channelId", channel.channelId);
                webViewFragment.setArguments(bundle);
            }
        }

        /**
         * Forgets the cached fragment for this position's channel, so the next getItem for it
         * creates a fresh one.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container,
                                int position, @NonNull Object object) {
            super.destroyItem(container,  position, object);
            Channel channel = mChannels.get(position);
            pagerAdapters.remove(channel.buttonId);
        }

        /**
         * A NullPointerException from the base class is caught and printed to standard output
         * instead of propagating.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override public int getCount() { return mChannels.size(); }

        public Fragment getCurrentFragment() { return mCurFragment; }

        /**
         * Every position uses the same red point drawable.
         */
        @Override public int getRightIconResId(int position) {
            return R.drawable.indicator_red_point;
        }

        /**
         * Colour stored by setStyleData for the position, or S_Black_A85 when the position has no
         * entry.
         */
        @Override public int getHightLightTextColor(int position) {
            Integer colorId = mHightLightTabColorList.get(position);
            if (colorId == null) {
                return ContextCompat.getColor(requireContext(), R.color.S_Black_A85);
            }
            return colorId;
        }

        @Override public int getNormalTextColor(int position) {
            Integer colorId = mNormalTabColorList.get(position);
            if (colorId == null) {
                return ContextCompat.getColor(requireContext(), R.color.S_Black_A65);
            }
            return colorId;
        }

        /**
         * Reuses the cached fragment for the channel unless it is already added. The "pos1" and
         * parent position passed on are 1-based, so position 0 gives 1.
         */
        @Override
        public Fragment getItem(final int position) {
            Channel channel = mChannels.get(position);
            int pos = position + 1;
            BaseFragment baseFragment = null;
            if (pagerAdapters.containsKey(channel.buttonId)) {
                baseFragment = pagerAdapters.get(channel.buttonId);
                // A cached fragment that is already attached cannot be reused; create a fresh one
                if (baseFragment.isAdded()) {
                    baseFragment = InfoFragmentFactory.getInstance().createFragment(channel);
                    setFragmentParams(baseFragment, channel, pos);
                    pagerAdapters.put(channel.buttonId, baseFragment);
                }
            } else {
                baseFragment = InfoFragmentFactory.getInstance().createFragment(channel);
                setFragmentParams(baseFragment, channel, pos);
                pagerAdapters.put(channel.buttonId, baseFragment);
            }

            // A contest page records its position, receives the outer pager and gets a TV-select
            // callback that restyles that position from the selected image.
            if (baseFragment instanceof ContestFragment) {
                mContestFragmentPosition = position;
                ContestFragment contestFragment = (ContestFragment) baseFragment;
                contestFragment.setOutParentViewPager(mViewPager);
                contestFragment.setOnTVSelectListener(new ContestTVView.ITVSelectListener()
                {
                    // Example: imgUrl is empty in light mode and the channel's own background is
                    // also empty. setStyleData then takes the black-text branch with search flag
                    // true, and the background, icon and tabs are refreshed only if the contest
                    // page is current.
                    @Override public void onTVSelected(int position, String imgUrl)
                    {
                        String theUrl = imgUrl;
                        if (TextUtils.isEmpty(imgUrl) && mChannels != null && !mChannels.isEmpty()) {
                            Channel theChannel = mChannels.get(mContestFragmentPosition);
                            String channelBkgImg = theChannel.getChannelBkgImg(getContext());
                            theUrl = channelBkgImg;
                        }
                        setStyleData(mContestFragmentPosition, theUrl, DarkModeUtils.isAppDarkMode(getContext()));
                        int curPos = mViewPager.getCurrentItem();
                        if (curPos == mContestFragmentPosition && mBkgImageView != null) {
                            mBkgImageView.refreshPage(curPos);
                            updateBlackStyle(curPos);
                            updateTabControllView(curPos);
                        }
                    }
                });
            }

            // A screen page changes only the background URL at its own position, captured from
            // getItem; colours are unchanged. The background refreshes only while that page is
            // current.
            if (baseFragment instanceof ScreenFragment) {
                ScreenFragment screenFragment = (ScreenFragment) baseFragment;
                screenFragment.setOnBackgroundSwitchListener(new ScreenFragment.OnBackgroundSwitchListener()
                {
                    @Override
                    public void onBackgroundSwitch(String imgUrl)
                    {
                        if (mBkgImageUrlList != null) {
                            mBkgImageUrlList.put(position, imgUrl);
                        }
                        int curPos = mViewPager.getCurrentItem();
                        if (curPos == position && mBkgImageView != null) {
                            mBkgImageView.refreshPage(curPos);
                        }
                    }
                });
            }
            return baseFragment;
        }

        /**
         * Returns channelName, or "" for a position past the end of the list. joinSearchReport
         * compares this title with localized strings.
         */
        @Override
        public CharSequence getPageTitle(int i)
        {
            if (mChannels.size() > i) {
                return mChannels.get(i).channelName;
            } else {
                return "";
            }
        }

        /**
         * When the base call throws, a new fragment is created, configured and cached for the
         * channel, and the call is tried once more. A second failure propagates.
         */
        @Override @NonNull public Object instantiateItem(@NonNull ViewGroup container, int position) {
            try {
                return super.instantiateItem(container, position);
            } catch (Exception exception) {
                Channel channel = mChannels.get(position);
                BaseFragment baseFragment = InfoFragmentFactory.getInstance().createFragment(channel);
                setFragmentParams(baseFragment, channel, position + 1);
                pagerAdapters.put(channel.buttonId, baseFragment);
                return super.instantiateItem(container, position);
            }
        }

        /**
         * After the base notify, pushes the current Channel object into each cached page that is
         * added. InformationFragment and SubInfoFragment receive the channel, WebViewFragment
         * refreshes, and InformationListFragment and other types are skipped.
         */
        @Override
        public void notifyDataSetChanged()
        {
            super.notifyDataSetChanged();
            for (Channel channel : mChannels) {
                if (pagerAdapters.containsKey(channel.buttonId)) {
                    Fragment fragment = pagerAdapters.get(channel.buttonId);
                    if (fragment == null || !fragment.isAdded()) {
                        continue;
                    }
                    if (fragment instanceof InformationListFragment) {
                        continue;
                    }
                    if (fragment instanceof InformationFragment){
                        ((InformationFragment) fragment).updateView(channel);
                    }else if (fragment instanceof SubInfoFragment) {
                        ((SubInfoFragment) fragment).updateView(channel);
                    } else if (fragment instanceof WebViewFragment){
                        ((WebViewFragment) fragment).updateView();
                    } else {
                        continue;
                    }
                }
            }
        }

        /**
         * Records the primary page for onRemindedUpdateView, except for the page named by
         * ignoreCurrentIndex.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object)
        {
            // Skip the page that is about to be replaced by the tab selected after a data refresh
            if (ignoreCurrentIndex >=0 && position == ignoreCurrentIndex) {
                return;
            }
            mCurFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // The status bar mode gets true when the app is not in dark mode.
        StatusBarUtil.setStatusBarMode(getActivity(), !DarkModeUtils.isAppDarkMode(getContext()));
    }

    @Override
    protected void onFragmentHide()
    {
        super.onFragmentHide();
    }

    @Override
    public void updateView() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the true posted in onResume, so listeners track whether this tab page is in
        // the foreground.
        EventCenter.getInstance().postEvent(EventId.ON_INFO_TAB_VISIBLE_CHANGE, false);
    }

    /**
     * Both events are handled on the main looper before touching views or mChannels. Tab selection
     * is skipped once this fragment is destroyed.
     */
    @Override
    public void eventProc(EventId id, Object object) {
        if (id == EventId.SELECT_INFO_FRAGMENT_TAB) {
            if (isDestroyed_()) {
                return;
            }
            MainLooper.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    selectTab();
                }
            });
        }
        if (id == EventId.UPDATE_INFO_UPDATE_TAB) {
            MainLooper.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    // Re-queries red points for every channel; results come back through
                    // onRedPointResult.
                    for (Channel channel : mChannels) {
                        RedPointManager.queryRedPoint(channel.buttonId, channel.redPointId,
                                channel.redPointVersion, null);
                    }
                }
            });
        }
    }

    /**
     * Dark mode or a non-empty background image gives white tab text and search flag false;
     * otherwise tab text is black and the flag is true. The URL is stored in both cases. Example:
     * light mode with image "" stores S_Black_A85, S_Black_A65 and true.
     */
    private void setStyleData(int pos, String imgUrl, boolean isDarkMode) {
        if (isDarkMode || !TextUtils.isEmpty(imgUrl)) {
            mBkgImageUrlList.put(pos, imgUrl);
            mHightLightTabColorList.put(pos, ContextCompat.getColor(getContext(), R.color.S_White));
            mNormalTabColorList.put(pos, ContextCompat.getColor(getContext(), R.color.S_White_A65));
            mSearchBtnBlackFlagList.put(pos, false);
        } else {
            mBkgImageUrlList.put(pos, imgUrl);
            mHightLightTabColorList.put(pos, ContextCompat.getColor(getContext(), R.color.S_Black_A85));
            mNormalTabColorList.put(pos, ContextCompat.getColor(getContext(), R.color.S_Black_A65));
            mSearchBtnBlackFlagList.put(pos, true);
        }
    }

    /**
     * Applies the stored colours for a position, then refreshes the strip and selects and scrolls
     * to that tab. A negative position, such as -1 from a failed name lookup, is treated as 0.
     */
    private void updateTabControllView(int position) {
        TLog.debug(TAG, "updateTabControllView position = "+position);
        if (mTabControllView != null) {
            if (position < 0) {
                position = 0;
            }
            if (mNormalTabColorList != null && !mNormalTabColorList.isEmpty()) {
                TLog.debug(TAG, "onPageSelected setNormalTextColor = "+mNormalTabColorList.get(position));
                mTabControllView.setNormalTextColor(mNormalTabColorList.get(position));
            }
            if (mHightLightTabColorList != null && !mHightLightTabColorList.isEmpty()) {
                mTabControllView.setHighlightTextColor(mHightLightTabColorList.get(position));
            }
            mTabControllView.refreshView();
            mTabControllView.switchSegment(position);
            mTabControllView.scrollToPos(position);
        }
    }

    /**
     * Returns the index of the first channel whose channelName equals the name, or -1 if none
     * does.
     */
    private int getChannelByName(String channelName) {
        for (int i = 0; i < mChannels.size(); i++) {
            if (mChannels.get(i).channelName.equals(channelName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A configured DEFAULT_INFO_SELECT_TAB name wins over the recommend tab title.
     * makeUIForChannels passes false so it does not erase the name before the load observer reads
     * it with true.
     */
    private int getSelectTabIndex(boolean clear) {
        String selectTabName = ConfigManager.getInstance().getStringConfig("DEFAULT_INFO_SELECT_TAB");
        if (!TextUtils.isEmpty(selectTabName)) {
            if (clear) {
                ConfigManager.getInstance().putStringConfig("DEFAULT_INFO_SELECT_TAB", "");
            }
            return getChannelByName(selectTabName);
        } else {
            return getChannelByName(requireContext().getResources().getString(R.string.info_recom_page_title));
        }
    }

    /**
     * The configured name is erased only when it matches a channel, so an unknown name stays for a
     * later call. SELECT_INFO_TAG_TAB is posted whatever was selected.
     */
    private void selectTab() {
        String selectTabName = ConfigManager.getInstance().getStringConfig("DEFAULT_INFO_SELECT_TAB");
        TLog.debug(TAG, "selectTab selectTabName = "+selectTabName);
        if (!TextUtils.isEmpty(selectTabName)) {
            int position = getChannelByName(selectTabName);

            TLog.debug(TAG, "selectTab position = "+position);
            if (position != -1) {
                ConfigManager.getInstance().putStringConfig("DEFAULT_INFO_SELECT_TAB", "");
                mTabControllView.switchSegmentAnimated(position, true);

            }
        } else {
            int position = getChannelByName(requireContext().getResources().getString(R.string.info_recom_page_title));
            if (position != -1) {
                mTabControllView.switchSegmentAnimated(position, true);
            }
        }
        EventCenter.getInstance().postEvent(EventId.SELECT_INFO_TAG_TAB, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page view only when the content title equals the information title string.
        if (requireContext().getResources().getString(R.string.information_title).equals(mContentTitle)){
            DataReportManager.reportModuleLogData(110001, 10100001, 2, 1, 0, null);
        }
        EventCenter.getInstance().postEvent(EventId.ON_INFO_TAB_VISIBLE_CHANGE, true);
        updateFollow();
    }

    /**
     * Forwards every activity result to all child fragments, which hold the pager pages.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
            List<Fragment> fragmentList = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Finds the follow tab by its localized title and queries its red point. The corner badge is
     * refreshed only after the tab strip is set up; nothing happens when there is no follow tab.
     */
    private void updateFollow() {
        if (mChannels != null && mChannels.size() > 0) {
            int position = getChannelByName(requireContext().getResources().getString(R.string.info_follow_page_title));
            if (position == -1) {
                return;
            }
            RedPointManager.queryRedPoint(mChannels.get(position).buttonId,
                    mChannels.get(position).redPointId, mChannels.get(position).redPointVersion, null);
            if (mTabControllView != null && mHasTabViewInited) {
                mTabControllView.updateCornerViewAt(position);
            }
        }
    }

    /**
     * Keeps the background, red points, search icon and tab strip in step with the pager.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Reaching the idle state ends a click-driven switch, so later drags move the
            // background again.
            if (state == PAGER_SCROLL_IDLE) {
                isTabSwitchByClicked = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Cross-fade the background towards the page being dragged to
            if(isTabSwitchByClicked){
                return;
            }
            // A nonzero offset with position equal to the current item means the next page is
            // coming in from the right. A position below the current item means the previous page
            // is coming in from the left.
            int pageScrollDirection = PAGER_SCROLL_IDLE;
            if (positionOffset != PAGER_SCROLL_IDLE) {
                if (position == mViewPager.getCurrentItem()) {
                    pageScrollDirection = PAGER_SCROLL_TO_LEFT;
                } else if (position < mViewPager.getCurrentItem()) {
                    pageScrollDirection = PAGER_SCROLL_TO_RIGHT;
                }
            }

            int nextPageIndex = -1;
            float nextPagePercentage = PAGER_SCROLL_IDLE;
            // Example: current item 2, position 2, offset 0.3 gives page 3 at 0.3. Current item 2,
            // position 1, offset 0.3 gives page 1 at 0.7.
            if (pageScrollDirection == PAGER_SCROLL_TO_LEFT) {
                nextPageIndex = position + 1;
                nextPagePercentage = positionOffset;
            } else if (pageScrollDirection == PAGER_SCROLL_TO_RIGHT) {
                nextPageIndex = position;
                nextPagePercentage = 1 - positionOffset;
            }

            if (pageScrollDirection != PAGER_SCROLL_IDLE) {
                int temp = (nextPageIndex >= 0) ? nextPageIndex : position;
                // Falls back to position when the computed index is greater than the adapter
                // count.
                int indexTo = (temp <= mAdapter.getCount()) ? temp : position;
                mBkgImageView.setPageProgress(indexTo, nextPagePercentage);
            }
        }
        // Marks the selected channel's red point as recorded and, unless first is set, queries the
        // others. It then posts the channel change, saves a positive lastUpdate under
        // "CHANNEL_LAST_UPDAT_<channelId>" and restyles the search icon.
        @Override
        public void onPageSelected(final int position) {
            try {
                Channel channel = mChannels.get(position);

                if (channel != null) {
                    RedPointManager.recordRedPoint(channel.buttonId, channel.redPointId,
                            channel.redPointVersion);
                }
                for (int i = 0; i < mChannels.size(); i++) {
                    if (i == position) continue;
                    Channel ch = mChannels.get(i);
                    if (!first) {
                        RedPointManager.queryRedPoint(ch.buttonId, ch.redPointId,
                                ch.redPointVersion, null);
                    }
                }
                EventCenter.getInstance().postEvent(EventId.ON_INFO_CHANNEL_CHANGED, channel);

                Channel channel1 = mChannels.get(position);
                if (channel1 != null && channel1.lastUpdate > 0) {
                    ConfigManager.getInstance().putLongConfig("CHANNEL_LAST_UPDAT_" + channel1.channelId, channel1.lastUpdate);
                }
                updateBlackStyle(position);

            } catch (Exception exception) {
                TLog.error(TAG, "some error has happend, exception->" + exception.toString());
            }
            if (mBkgImageView != null) {
                mBkgImageView.fadeToPage(position);
            }

            // After 100 ms on the main looper, the background alpha is set back to 1 and the tab
            // strip is synced to the selected position.
            MainLooper.getInstance().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mBkgImageView.setAlpha(1.0f);
                    updateTabControllView(position);
                }
            }, 100);

            // Once a selected position exceeds the offscreen limit, the limit is raised to the
            // full page count. Example: limit 1, position 3, count 6 gives limit 6, and later
            // selections stay below it.
            if (mViewPager.getOffscreenPageLimit() < position && mAdapter.getCount() > 0) {
                mViewPager.setOffscreenPageLimit(mAdapter.getCount());
            }
        }
    };

    /**
     * A position with no stored flag makes booleanValue throw on null. The exception is swallowed
     * and the dark search icon default of true is kept.
     */
    private void updateBlackStyle(int position) {
        boolean isDarkSearchIcon = true;
        try {
            isDarkSearchIcon = mSearchBtnBlackFlagList.get(position).booleanValue();
        } catch (Exception exception) {
        }

        mSearchIcon.setImageResource(isDarkSearchIcon ? R.drawable.cg_icon_search_light : R.drawable.cg_icon_search_dark);
        StatusBarUtil.setStatusBarMode(getActivity(), isDarkSearchIcon);
    }


    /**
     * Passes the reminder on to the current page when it implements OnRemindedListener.
     */
    @Override
    public void onRemindedUpdateView() {
        super.onRemindedUpdateView();
        if (!(mAdapter instanceof InformationFragmentAdapter)) {
            return;
        }
        Fragment curPageFragment = ((InformationFragmentAdapter) mAdapter).getCurrentFragment();
        if (curPageFragment instanceof MainActivityListener.OnRemindedListener) {
            ((MainActivityListener.OnRemindedListener) curPageFragment).onRemindedUpdateView();
        }
    }

    /**
     * Only stores the flag. The badge is redrawn later, through refreshView, updateCornerViewAt or
     * a tab switch.
     */
    @Override
    public void onRedPointResult(int buttonId, int redPointId, int flag) {
        String redKey = getChannelRedKey(buttonId, redPointId);
        mChannel2RedShow.put(redKey, flag);
    }

    /**
     * Rebuilds every style map from scratch so entries for positions of an older, longer list do
     * not remain. Dark mode is read once for all channels.
     */
    private void makeUIForChannels() {
        if (mChannels == null || mChannels.isEmpty()) {
            return;
        }

        if (mBkgImageUrlList == null) {
            mBkgImageUrlList = new ConcurrentHashMap<>();
        }
        mBkgImageUrlList.clear();
        mHightLightTabColorList.clear();
        mNormalTabColorList.clear();
        mSearchBtnBlackFlagList.clear();

        boolean isDarkMode = DarkModeUtils.isAppDarkMode(getContext());
        int position = 0;
        for (Channel channel : mChannels) {
            // position++ keeps each map key equal to the channel's index in mChannels.
            setStyleData(position++, channel.getChannelBkgImg(getContext()), isDarkMode);

            RedPointManager.queryRedPoint(channel.buttonId, channel.redPointId,
                    channel.redPointVersion, null);
        }

        if (mTabControllView != null && mHasTabViewInited) {
            mTabControllView.refreshView();
        }

        // The background adapter is created once per view. Later loads only refill the map it reads.
        if (mBkgImageAdapter == null) {
            // Reads mBkgImageUrlList on every call, so refilling the map updates the background
            // without replacing this provider.
            mBkgImageAdapter = new FadeSwitchImageFrameView.ImageUrlProvider()
            {
                @Override
                public int getCount()
                {
                    if (mBkgImageUrlList == null) {
                        return 0;
                    }

                    return mBkgImageUrlList.size();
                }

                @Override
                public String getImgUrl(int position)
                {
                    if (mBkgImageUrlList == null) {
                        return "";
                    }

                    // A position with no entry yields null from the map.
                    return mBkgImageUrlList.get(position);
                }
            };
            // The background starts at the tab that will be selected; false leaves the configured
            // tab name for the load observer to consume.
            mBkgImageView.setAdapter(mBkgImageAdapter, getSelectTabIndex(false));
        }
    }
}
