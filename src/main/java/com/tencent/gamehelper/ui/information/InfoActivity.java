/*
 * Shows a swipeable pager of information channels, each backed by a fragment chosen to fit the
 * channel. On creation, updateView reads the launching Intent and either builds one local channel
 * (a collection page or a tag page) or loads the channel list, first from the local store and then
 * from the network. handleChannelSuccess parses the response into mChannels, which the inner
 * adapter, the page listener and the tab lookups all read; it then refreshes the pager and
 * indicator and caches the raw response. Per-channel last-update times kept in ConfigManager
 * decide whether a tab shows a red dot, and a registered event re-runs tab selection.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.live.LiveListFragment;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationChannel;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameNewsConfigScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.InfoChannelStorage;
import com.tencent.gamehelper.utils.UrlUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.RightIconAdapter;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity implements IEventHandler {
    public static final String KEY_INFO_ID = "iInfoId";
    /**
     * Static and reassigned by getDataFromIntent and by the tag branch of updateView, so it holds
     * the title most recently written by any instance.
     */
    public static String INFO_TAG_TITLE = "";
    public static final String KEY_TAG_NAME = "tagName";
    public static final String KEY_TAG_ID = "tagId";
    public static final String KEY_TAG_PARAM = "tagParam";

    /**
     * eventId and modId come from Intent extras defaulting to 0 and are copied into each list
     * fragment's arguments; eventId is also sent with the channel config request.
     */
    private int eventId;
    private int modId;
    private long mRoleId;
    /**
     * Channel id as a string from the Intent; selectItem parses it to choose the starting page.
     */
    private String mChannel;
    private TabPageIndicator mTabPageIndicator;
    private ParentViewPager mViewPager;
    private BaseFragmentPagerAdapter mAdapter;
    private String mTitle;
    private TextView mTitleView;
    /**
     * Defaults to -1 when the extra is absent; it keys both the network request and the cached
     * channel row in InfoChannelStorage.
     */
    private int mButtonId;
    private BgPageView mBgPageView;
    private EventRegProxy mRegProxy;
    private ImageView mBackBtn;

    /**
     * Read through the field by the adapter, the page listener and the tab lookups; updateView
     * replaces it with a new list, so holding on to an older reference would miss later channels.
     */
    private List<Channel> mChannels = new ArrayList<Channel>();
    /**
     * On each page change it refreshes the indicator, broadcasts the selected channel and records
     * its lastUpdate as the read time, which clears the red dot that getRightIconResId derives
     * from those two values.
     */
    private ViewPager.OnPageChangeListener mListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            // Any exception is swallowed, including the out-of-range get on an empty list during
            // the manual onPageSelected(0) call at creation; the indicator refresh still runs
            // first.
            try {
                mTabPageIndicator.notifyDataSetChanged();
                Channel channel = mChannels.get(pos);
                EventCenter.getInstance().postEvent(EventId.ON_INFO_CHANNEL_CHANGED,  channel);
                if (channel != null && channel.lastUpdate > 0) {
                    // Same key prefix as handleChannelSuccess and getRightIconResId; storing
                    // lastUpdate 500 here makes the later check 500 > 500 false, so the dot
                    // disappears.
                    ConfigManager.getInstance().putLongConfig("CHANNEL_LAST_UPDAT_" + channel.channelId, channel.lastUpdate);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering events and the page listener stops callbacks from reaching this finished
        // activity; mAdapter set to null also makes a late network response skip the view updates.
        super.onDestroy();
        mAdapter = null;
        if (mRegProxy != null)
            mRegProxy.unRegAll();
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mListener);
        }
    }

    /**
     * Linear search by exact name; returns the first matching index, or -1 when no channel has
     * that name.
     */
    private int getChannelByName(String name) {
        for (int index = 0; index < mChannels.size(); index++) {
            if (mChannels.get(index).channelName.equals(name))
                return index;
        }
        return -1;
    }

    /**
     * Returns false only when there is no Intent; missing extras fall back to 0, -1 or null. It
     * also publishes the title to the static INFO_TAG_TITLE.
     */
    private boolean getDataFromIntent() {
        Intent intent = getIntent();
        if (intent == null)
            return false;
        eventId = intent.getIntExtra("eventId", 0);
        modId = intent.getIntExtra("modId", 0);
        mButtonId = intent.getIntExtra("KEY_INFORMATION_BUTTON_ID", -1);
        mChannel = intent.getStringExtra("information_subcategory");
        mTitle = intent.getStringExtra("KEY_INFORMATION_TITLE");
        INFO_TAG_TITLE = mTitle;
        return true;
    }

    /**
     * Posts ON_CLOSE_INFORMATION_TAGS before starting a new instance, whose tag flag makes
     * updateView build a single tag channel from the JSON in KEY_TAG_PARAM.
     */
    public static void launchInfoActivityForTag(Context context, String tagId, String tagName, String iInfoId) {
        // tag相关信息activity跳转
        EventCenter.getInstance().postEvent(EventId.ON_CLOSE_INFORMATION_TAGS, null);
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra("KEY_INFORMATION_TAGS", true);
        // A failed put is only logged, so the string passed on may lack the remaining keys.
        JSONObject tagParamObject = new JSONObject();
        try {
            tagParamObject.put(KEY_TAG_ID, tagId);
            tagParamObject.put(KEY_TAG_NAME, tagName);
            tagParamObject.put(KEY_INFO_ID, iInfoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra(KEY_TAG_PARAM, tagParamObject.toString());
        context.startActivity(intent);
    }

    private void loadCategoryData() {
        // Uses the same button id and game constant as the DB query, so each success overwrites
        // the cached row that loadDbCategoryData reads.
        BaseNetScene netScene = new GameNewsConfigScene(20004, mButtonId, eventId);
        netScene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(final int errCode, final int errSubCode, String errMsg, final JSONObject responseJson, final Object extra) {
                // Results are posted to the main-thread handler because they touch views; both
                // error codes must be 0 for success, and any other pair goes to
                // handleChannelFailed.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (errCode == 0 && errSubCode == 0)
                            handleChannelSuccess(responseJson, false);
                        else
                            handleChannelFailed();
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    private void loadDbCategoryData() {
        // Reads the response saved by handleChannelSuccess; only the first row is parsed, and it
        // is replayed with isDbData true so the list is not cleared.
        List<InformationChannel> channelList = InfoChannelStorage.getInstance().getChannels("f_gameId = ? AND f_buttonId = ?", new String[] {
                "20004", "" + mButtonId });

        if (channelList == null || channelList.size() == 0) {
            // DB没有数据加载loading
            mBgPageView.showLoading();
        } else {
            try {
                JSONObject responseJson = new JSONObject(channelList.get(0).f_channelInfo);
                handleChannelSuccess(responseJson, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleChannelFailed() {
        // Shows the error page only while nothing is displayed, so a failed refresh keeps channels
        // already shown from the cache.
        if (mChannels.size() == 0) {
            mBgPageView.showLoadException(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCategoryData();
                }
            });
        }
    }

    /**
     * Turns the channels array into mChannels, seeds read times, stores comment settings,
     * refreshes the views and caches the raw JSON; an empty or missing channels array changes
     * nothing beyond showing content.
     */
    private void handleChannelSuccess(JSONObject responseJson, boolean isDbData) {
        if (responseJson == null)
            return;
        // A missing returnCode counts as -1 and is handled as a failure, showing the retry page.
        if (responseJson.optInt("returnCode", -1) == 0) {
            mBgPageView.showContent();
            JSONObject dataJson = responseJson.optJSONObject("data");
            if (dataJson != null) {
                JSONArray channelArray = dataJson.optJSONArray("channels");
                if (channelArray != null && channelArray.length() > 0) {
                    // Network data replaces the list while cached data is appended, relying on the
                    // list being empty when the cache is replayed right after updateView creates
                    // it.
                    if (!isDbData) {
                        mChannels.clear();
                    }
                    int length = channelArray.length();
                    for (int index = 0; index < length; index++) {
                        JSONObject channelJson = channelArray.optJSONObject(index);
                        Channel channel = Channel.parse(channelJson);
                        // Seeds the read time only the first time a channel is seen, so a first
                        // load never shows a dot; later, stored 100 and new lastUpdate 150 shows
                        // one until the page is selected.
                        if (channel.lastUpdate > 0 && ConfigManager.getInstance().getLongConfig("CHANNEL_LAST_UPDAT_" + channel.channelId) <= 0) {
                            ConfigManager.getInstance().putLongConfig("CHANNEL_LAST_UPDAT_" + channel.channelId, channel.lastUpdate);
                        }
                        JSONArray subChannelsArray = channelJson.optJSONArray("subChannels");
                        ArrayList<Channel> subChannels = new ArrayList<Channel>();
                        if (subChannelsArray != null && subChannelsArray.length() > 0) {
                            int subLength = subChannelsArray.length();
                            for (int subIndex = 0; subIndex < subLength; ++subIndex) {
                                Channel subChannel = Channel.parse(subChannelsArray.optJSONObject(subIndex));
                                if (subChannel.lastUpdate > 0 && ConfigManager.getInstance().getLongConfig("CHANNEL_LAST_UPDAT_" + subChannel.channelId) <= 0) {
                                    ConfigManager.getInstance().putLongConfig("CHANNEL_LAST_UPDAT_" + subChannel.channelId, subChannel.lastUpdate);
                                }
                                // Each sub-channel keeps its parent's type alongside its own.
                                subChannel.parenType = channel.type;
                                subChannels.add(subChannel);
                            }
                        }
                        channel.subChannels = subChannels;
                        mChannels.add(channel);
                    }
                    // Comment settings are cleared before being rewritten, so a response without a
                    // comment object leaves none stored.
                    ConfigManager.getInstance().removeConfig("comment_source_value");
                    ConfigManager.getInstance().removeConfig("comment_read_domain");
                    JSONObject commentJson = dataJson.optJSONObject("comment");
                    if (commentJson != null) {
                        // source falls back to -1 when the key is missing.
                        int source = commentJson.optInt("source", -1);
                        String domain = UrlUtil.getNormalHttpUrl(commentJson.optString("domain"));
                        ConfigManager.getInstance().putIntConfig("comment_source_value", source);
                        ConfigManager.getInstance().putStringConfig("comment_read_domain", domain);
                    }
                    // After onDestroy mAdapter is null, so a late response updates no views but is
                    // still written to storage below.
                    if (mAdapter != null) {
                        // One channel: its name becomes the title and the tab strip is hidden.
                        // Several: tabs are shown and the start page is picked, with selectTab
                        // running after selectItem so a configured or recommended tab overrides
                        // the Intent's channel.
                        if (mChannels.size() == 1) {
                            mTitleView.setVisibility(View.VISIBLE);
                            mTitleView.setText(mChannels.get(0).channelName);
                            mAdapter.notifyDataSetChanged();
                            mTabPageIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            mTitleView.setVisibility(View.GONE);
                            mTabPageIndicator.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                            mTabPageIndicator.notifyDataSetChanged();
                            selectItem();
                            selectTab();
                        }
                    }
                    // The whole response string is stored, so the next launch can show channels
                    // before the network answers.
                    InformationChannel informationChannel = new InformationChannel();
                    informationChannel.f_buttonId = mButtonId;
                    informationChannel.f_gameId = 20004;
                    informationChannel.f_channelInfo = responseJson.toString();
                    InfoChannelStorage.getInstance().addOrUpdate(informationChannel);
                }
            }
        } else {
            // A non-zero returnCode shows the error page with a retry that repeats the network
            // request.
            mBgPageView.showLoadException(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadCategoryData();
                }
            });
        }
    }

    /**
     * Moves to the page whose channelId equals the parsed Intent channel. A null or unparsable
     * string, or no match, leaves pos 0; for "12" matching index 3, page 3 is set inside the loop
     * and again by the final call.
     */
    private void selectItem() {
        int pos = 0;
        try {
            int channelId = Integer.valueOf(mChannel);
            for (int index = 0; index < mChannels.size(); index++) {
                if (channelId == mChannels.get(index).channelId) {
                    pos = index;
                    mViewPager.setCurrentItem(pos);
                    break;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mViewPager.setCurrentItem(pos);
    }

    /**
     * A tab name stored under DEFAULT_INFO_SELECT_TAB is used once and then cleared; without one,
     * the channel named 推荐 is chosen if present, otherwise the page stays.
     */
    private void selectTab() {
        String selectTab = ConfigManager.getInstance().getStringConfig("DEFAULT_INFO_SELECT_TAB");
        if (!TextUtils.isEmpty(selectTab)) {
            ConfigManager.getInstance().putStringConfig("DEFAULT_INFO_SELECT_TAB", "");
            int index = getChannelByName(selectTab);
            if (index != -1)
                mViewPager.setCurrentItem(index);
        } else {
            int recommend = getChannelByName("推荐");
            if (recommend != -1)
                mViewPager.setCurrentItem(recommend);
        }
    }

    /**
     * Tab selection changes the ViewPager, so it is moved onto the UI thread.
     */
    @Override
    public void eventProc(EventId id, Object param) {
        if (id == EventId.SELECT_INFO_FRAGMENT_TAB) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    selectTab();
                }
            });
        }
    }

    /**
     * Creates one fragment per channel and caches it by channelId in pagerAdapters; it also
     * supplies tab titles and red-dot icons to the indicator through RightIconAdapter.
     */
    class InformationFragmentAdapter extends BaseFragmentPagerAdapter implements RightIconAdapter {
        private Fragment mCurFragment;

        /**
         * Keyed by channelId, so the local channels use their fixed ids -1 and -3 as keys like any
         * server channel.
         */
        private Map<Long, BaseFragment> pagerAdapters = new HashMap<Long, BaseFragment>();

        @SuppressLint("UseSparseArrays")
        public InformationFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base update is caught and printed instead of ending
            // the activity.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        public Collection<BaseFragment> getFragements() {
            if (pagerAdapters != null)
                return pagerAdapters.values();
            return null;
        }

        /**
         * Reuses a cached fragment only while it is not attached; an attached one is replaced by a
         * new fragment, which becomes the cache entry. pos1 is the 1-based position, so index 0
         * passes 1.
         */
        @Override
        public Fragment getItem(int position) {
            Channel channel = mChannels.get(position);
            BaseFragment fragment = null;
            if (!pagerAdapters.containsKey(channel.channelId)) {
                fragment = InfoFragmentFactory.getInstance().createInfoFragment(channel);
                setFragmentParams(fragment, channel, position + 1);
                pagerAdapters.put(channel.channelId, fragment);
            } else {
                fragment = pagerAdapters.get(channel.channelId);
                if (fragment.isAdded()) {
                    fragment = InfoFragmentFactory.getInstance().createInfoFragment(channel);
                    setFragmentParams(fragment, channel, position + 1);
                    pagerAdapters.put(channel.channelId, fragment);
                }
            }
            return fragment;
        }

        /**
         * The argument shape depends on the fragment type: list-style fragments get one Bundle
         * with ids, channel and position; sub-category fragments get the Channel through their own
         * setter plus a small Bundle; web fragments get the WebViewUtil bundle with channelId and
         * sourceId added.
         */
        private void setFragmentParams(BaseFragment fragment, Channel channel, int pos1) {
            // 资讯
            if ((fragment instanceof InformationFragment) || (fragment instanceof LiveListFragment) || (fragment instanceof InformationListFragment)) {
                Bundle bundle = new Bundle();
                bundle.putInt("modId", modId);
                bundle.putInt("eventId", eventId);
                bundle.putSerializable("channel", channel);
                bundle.putInt("pos1", pos1);
                bundle.putLong("roleId", mRoleId);
                bundle.putLong("channelId", channel.channelId);
                if ((fragment instanceof InformationFragment) || (fragment instanceof InformationListFragment)) {
                    bundle.putString("sourceId", DataReportManager.getPageIdText(101013L));
                } else if (fragment instanceof ColumnInfoFragment) {
                    bundle.putString("sourceId", DataReportManager.getPageIdText(101024L));
                }
                fragment.setArguments(bundle);
                // 子分类
            } else if (fragment instanceof SubInfoFragment) {
                SubInfoFragment subInfoFragment = (SubInfoFragment) fragment;
                subInfoFragment.setArguments(channel);
                subInfoFragment.setParentChannelPosition(pos1);
                Bundle bundle = new Bundle();
                bundle.putLong("channelId", channel.channelId);
                bundle.putString("sourceId", DataReportManager.getPageIdText(103004L));
                subInfoFragment.setArguments(bundle);
                // 网页
            } else if (fragment instanceof WebViewFragment) {
                WebViewFragment webViewFragment = (WebViewFragment) fragment;
                Bundle bundle = WebViewUtil.addWebPageBundle(20004, channel.channelName, channel.urlType, channel.url, webViewFragment);
                webViewFragment.isTabInViewPager(true);
                // When WebViewUtil returns null, an empty Bundle still carries channelId and
                // sourceId.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putLong("channelId", channel.channelId);
                bundle.putString("sourceId", DataReportManager.getPageIdText(103004L));
                webViewFragment.setArguments(bundle);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mChannels.get(position).channelName;
        }

        @Override
        public int getRightIconResId(int position) {
            Channel channel = mChannels.get(position);
            long lastReadTime = ConfigManager.getInstance().getLongConfig("CHANNEL_LAST_UPDAT_" + channel.channelId);
            long lastUpdateTime = channel.lastUpdate;
            if (lastUpdateTime > 0 && lastReadTime > 0 && lastUpdateTime > lastReadTime) {
                return R.drawable.indicator_red_point;
            }
            return 0;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            for (Channel channel : mChannels) {
                if (pagerAdapters.containsKey(channel.channelId)) {
                    Fragment fragment = pagerAdapters.get(channel.channelId);
                    if (fragment != null && fragment.isAdded() && !(fragment instanceof InformationListFragment)) {
                        if (fragment instanceof InformationFragment) {
                            ((InformationFragment) fragment).updateView(channel);
                        } else if (fragment instanceof SubInfoFragment) {
                            ((SubInfoFragment) fragment).updateView(channel);
                        } else if (fragment instanceof WebViewFragment) {
                            ((WebViewFragment) fragment).updateView();
                        } else if (fragment instanceof LiveListFragment) {
                            LiveListFragment liveFragment = (LiveListFragment) fragment;
                        }
                    }
                }
            }

        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the visible fragment before delegating to the base implementation.
            mCurFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // When saved state is present, only the layout is set before returning, so the views,
        // listener, adapter and event registration below are not set up on that path.
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        if (null != savedInstanceState) {
            return;
        }
        getSupportActionBar().hide();
        b.j("InfoFragment", "InfoFragment onViewCreated....");
        ViewGroup mInfoContentView = (ViewGroup) findViewById(R.id.tgt_information_tab_items_view);
        mBackBtn = (ImageView) findViewById(R.id.tgt_information_iv_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackBtn.setVisibility(View.VISIBLE);
        View myCollectionButton = mInfoContentView.findViewById(R.id.chat_button);
        myCollectionButton.setVisibility(View.GONE);
        mTitleView = (TextView) findViewById(R.id.tgt_fragment_title);
        mViewPager = (ParentViewPager) findViewById(R.id.tgt_information_viewpager);
        // The listener is added before updateView, so pages set during setup go through it.
        mViewPager.addOnPageChangeListener(mListener);
        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.tgt_information_indicator);
        mTabPageIndicator.setHorizontalFadingEdgeEnabled(true);
        // mBgPageView must exist before updateView, which may call its loading or error methods.
        mBgPageView = new BgPageView(this, (LinearLayout) findViewById(R.id.information_tips_view), Arrays.asList(new View[]{mInfoContentView, mViewPager}));
        updateView();
        // Marks the first page as selected; with no channels yet, the list access inside the
        // listener throws and is swallowed after the indicator refresh.
        mListener.onPageSelected(0);
        mRegProxy = new EventRegProxy();
        // Registered last; onDestroy removes it through unRegAll.
        mRegProxy.reg(EventId.SELECT_INFO_FRAGMENT_TAB, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets mChannels and the adapter, then picks one of three modes from the Intent: a
     * collection flag inside KEY_HOMEPAGEFUNCTION_PARAM, the tag flag, or a normal channel load.
     */
    public void updateView() {
        // A new list on each call; the adapter and listener read the field rather than a captured
        // list, so they see this one.
        mChannels = new ArrayList<Channel>();
        mAdapter = new InformationFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabPageIndicator.setViewPager(mViewPager);
        Intent intent = getIntent();
        mRoleId = intent.getLongExtra("KEY_INFORMATION_ROLE_ID", 0);
        boolean isTag = intent.getBooleanExtra("KEY_INFORMATION_TAGS", false);

        String title = "";
        String tagParamStr = "";
        String channelTitle = "";
        boolean isCollectionInfo = false;
        if (intent.hasExtra("KEY_HOMEPAGEFUNCTION_PARAM")) {
            tagParamStr = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
            try {
                JSONObject tag = new JSONObject(tagParamStr);
                // isCollectionInfos must be exactly 1; malformed JSON is only logged and falls
                // through to the other modes.
                if (tag.optInt("isCollectionInfos", -1) == 1) {
                    isCollectionInfo = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isCollectionInfo) {
            // 显示我的收藏页面
            Channel channel = new Channel();
            channel.channelName = "我的收藏";
            // The fixed ids -1 and -3 keep the collection and tag channels apart in the adapter's
            // cache.
            channel.channelId = -1;
            channel.type = "text";
            channel.cache = true;
            channel.buttonType = 1;
            mChannels.add(channel);
            channelTitle = channel.channelName;
            mAdapter.notifyDataSetChanged();
        } else if (isTag) {
            // tag切换标识，显示带相关隐藏tab
            tagParamStr = intent.getStringExtra(KEY_TAG_PARAM);
            try {
                JSONObject tag = new JSONObject(tagParamStr);
                title = tag.optString(KEY_TAG_NAME);
            } catch (Exception e) {
                e.printStackTrace();
            }
            INFO_TAG_TITLE = title;
            Channel channel = new Channel();
            channel.channelName = title;
            channel.channelId = -3;
            channel.type = "text";
            channel.cache = true;
            channel.buttonType = 4;
            // The whole tag JSON travels in channel.param to the fragment built from this channel.
            channel.param = tagParamStr;
            mChannels.add(channel);
            mAdapter.notifyDataSetChanged();
        } else {
            // Loads from the cache first for a quick display, then starts the network request,
            // whose success replaces the cached list.
            if (getDataFromIntent()) {
                mTitleView.setText("" + mTitle);
                mTitleView.setVisibility(View.GONE);
                mTabPageIndicator.setVisibility(View.INVISIBLE);
                loadDbCategoryData();
                loadCategoryData();
            } else {
                mBgPageView.showLoadException(null);
            }
        }
        // Both local modes have exactly one page, so they show a title instead of the tab strip.
        if (isCollectionInfo || isTag) {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText("" + (isCollectionInfo ? channelTitle : title));
            mTabPageIndicator.setVisibility(View.INVISIBLE);
        }
    }
}
