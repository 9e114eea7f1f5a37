/*
 * Shows one league as a page: an optional title bar that opens the league's web page, a banner
 * strip or a fallback image, and a tab pager with one child fragment per menu entry. The league
 * data arrives either as a serialized LeagueItem in the LeagueActivity intent or as a JSON config
 * string in the fragment arguments. onViewCreated reads that data, builds the views and adapter,
 * parses the menu JSON into the shared mData list and then refreshes the adapter and indicator.
 * Two bus events, registered in onCreate and removed in onDestroy, let other screens switch the
 * selected tab or close the hosting activity.
 */
package com.tencent.gamehelper.ui.league;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.BannerView;
import com.tencent.gamehelper.ui.league.leaguemodel.LeagueItem;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leagueview.LeagueParentViewPager;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title bar and as the event handler for the two league
 * events.
 */
public class LeagueFragment extends BaseContentFragment implements View.OnClickListener, IEventHandler {
    static final  String TAG                = LeagueFragment.class.getSimpleName();
    public static final String BUTTON_ID = "button_id";
    public static final String MENU_ITEM = "menu_item";
    public static final String LEAGUE_ITEM = "league_item";
    public static final String LEAGUE_TITLE = "league_title";
    private LeagueItem                mLeagueItem;
    private List<MenuInfo>            mData          = new ArrayList<MenuInfo>();
    private String                    mLeagueTitle;
    private String                    mLeagueUrl;
    private EventRegProxy mEventRegProxy;

    /**
     * Builds the adapter's cache key from league id and button id, so leagueId 7 and buttonId 3
     * give "7_3"; two menu entries with the same pair share one cached fragment.
     */
    public static String getMenuUniqueId(MenuInfo mi) {
        return mi.leagueId + "_" + mi.buttonId;
    }

    private View mLeagueNavView;
    private TextView                  mLeagueTitleView;
    private LeagueParentViewPager     mViewPager;
    private CenterTabPageIndicator    mIndicator;
    private LeagueFragmentAdapter                mAdapter;
    
    private BannerView                mBannerView;
    private int                       mButtonId      = 0;
    private int                       mCurPageIndex;
    
    private int                       mScreenWidth;
    private ImageView mMainContentView;

    /**
     * Returns early once the fragment is detached or its view is gone. If bannerList is empty,
     * fails to parse, or parses to an empty array, jList stays null or empty, so the banner is
     * hidden and the league icon is shown instead. Array entries that are not objects are added as
     * null by optJSONObject.
     */
    private void handleBannerData() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        List<JSONObject> jList = null;
        // jList is created only after the JSONArray constructor succeeds, so a parse failure
        // leaves it null and takes the fallback below.
        if (!TextUtils.isEmpty(mLeagueItem.bannerList)) {
            try {
                JSONArray array = new JSONArray(mLeagueItem.bannerList);
                jList = new ArrayList<JSONObject>();
                for (int i = 0; i < array.length(); i++) {
                    jList.add(array.optJSONObject(i));
                }
                mBannerView.setBannerData(jList);
            } catch (JSONException e) {
                TLog.logException(TAG, e);
            }
        }
        if (jList == null || jList.size() == 0) {
            mMainContentView.setVisibility(View.VISIBLE);
            loadContentView();
            mBannerView.hide();
        }
    }

    /**
     * Loads the league icon as a bitmap and scales the image view to the full screen width while
     * keeping the aspect ratio. A 750x300 bitmap on a 1080 px wide screen gives ratio 0.4 and a
     * height of 432 px.
     */
    private void loadContentView() {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (bitmap == null) {
                    return;
                }
                float ratio = bitmap.getHeight() * 1.0f / bitmap.getWidth();
                try {
                    int height = (int) (ratio*mScreenWidth);
                    // The load finishes asynchronously, so the view reference is checked before
                    // resizing.
                    if (mMainContentView != null) {
                        ViewGroup.LayoutParams params = mMainContentView.getLayoutParams();
                        params.height = height;
                        mMainContentView.setLayoutParams(params);
                        mMainContentView.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        GlideUtil.with(this).asBitmap().load(mLeagueItem.icon).into(target);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the root of fragment_league are not
        // applied.
        return inflater.inflate(R.layout.fragment_league, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;

        initData();
        initView(getView());

        updateAfterVisible(getView());

        parseData();
        updateView();
        // Selects the page again because parseData may have changed mCurPageIndex after initView's
        // first setCurrentItem.
        mViewPager.setCurrentItem(mCurPageIndex);

        initHeaderContainer(getView());
    }

    /**
     * Inside LeagueActivity the item and the button to preselect come from the intent. Elsewhere
     * they come from a JSON string in the arguments, which is the only path that sets the title
     * and URL, so the title bar appears only in that case.
     */
    private void initData() {
        Activity activity = getActivity();
        if (activity instanceof LeagueActivity) {
            Intent intent = getActivity().getIntent();
            if(intent == null) {
                return;
            }
            mLeagueItem = (LeagueItem) intent.getSerializableExtra(LEAGUE_ITEM);
            mButtonId = intent.getIntExtra(BUTTON_ID, 0);
        } else {
            Bundle args = getArguments();
            String config = args.getString(LEAGUE_ITEM);
            mLeagueTitle = args.getString("eventTitle");
            mLeagueUrl = args.getString("eventUrl");
            getDataFromConfig(config);
        }
    }

    /**
     * Null, empty or unparsable config returns without touching mLeagueItem or mButtonId. A valid
     * config replaces the item and resets mButtonId to 0, so only a menu whose buttonId is 0 is
     * preselected.
     */
    private void getDataFromConfig(String config) {
        if (config == null || TextUtils.isEmpty(config)) {
            return;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return;
        }
        mLeagueItem = new LeagueItem(object);
        mButtonId = 0;
    }

    /**
     * The banner auto-scrolls only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(mBannerView != null) {
            mBannerView.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBannerView != null) {
            mBannerView.stopAutoScroll();
        }
    }

    /**
     * Scrolling is also stopped here because the view can be destroyed without a matching resume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mBannerView != null) {
            mBannerView.stopAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mEventRegProxy is created in onCreate, which always runs before onDestroy.
        mEventRegProxy.unRegAll();
    }

    private boolean isFragmentVisible = false;

    private void updateAfterVisible(View view) {
        getUserVisibleHint();
    }

    /**
     * Also pushes the visibility hint down to the pager's current child, which setPrimaryItem
     * records. Before the first page is set, mCurFragment is null and nothing is forwarded; any
     * exception here is swallowed.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isFragmentVisible = isVisibleToUser;
        updateAfterVisible(getView());
        
        // 子fragment是viewpager, 下面这句跟着可见性走
        try {
            if (mAdapter instanceof LeagueFragmentAdapter && mAdapter.mCurFragment != null) {
                mAdapter.mCurFragment.setUserVisibleHint(isFragmentVisible);
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Turns menuList into MenuInfo entries with a 1-based position (i + 1). When several entries
     * carry mButtonId, the last one wins; when none does, mCurPageIndex keeps its previous value,
     * which starts at 0.
     */
    private void parseData() {
        if (mLeagueItem == null) {
            return;
        }
        String leagueData = mLeagueItem.menuList;
        if (leagueData == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(leagueData);
            // The list is cleared only after the whole string parses as an array. A non-object
            // element makes getJSONObject throw, which leaves the entries before it in place.
            mData.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                MenuInfo mi = new MenuInfo(object, 20004, mLeagueItem.id, i + 1, 0);
                if (mi.buttonId == mButtonId) {
                    mCurPageIndex = i;
                }
                mData.add(mi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a league item exists. It refreshes the title bar and banner, then
     * notifies the adapter and indicator so they pick up the current contents of mData.
     */
    @Override
    public void updateView() {
        TLog.log(TAG, "updateView");
        if (mLeagueItem == null) {
            return ;
        }
        if (!TextUtils.isEmpty(mLeagueTitle)) {
            mLeagueNavView.setVisibility(View.VISIBLE);
            mLeagueTitleView.setText(mLeagueTitle);
            mLeagueNavView.setOnClickListener(this);
        } else {
            mLeagueNavView.setVisibility(View.GONE);
        }
        handleBannerData();
        mAdapter.notifyDataSetChanged();
        mIndicator.notifyDataSetChanged();
    }

    /**
     * Only stores the new title, URL and item. It does not re-parse menus or touch any view, so
     * the tabs stay as parsed in onViewCreated until parseData and updateView run again.
     */
    public void updateView(String config, String eventTitle, String eventUrl) {
        mLeagueTitle = eventTitle;
        mLeagueUrl = eventUrl;
        getDataFromConfig(config);
    }

    /**
     * mLeagueItem must already be set, because the banner is initialised with its id.
     */
    private void initView(View view) {
        mLeagueNavView = view.findViewById(R.id.tgt_league_nav);
        mLeagueTitleView = view.findViewById(R.id.tgt_league_title);
        mViewPager = view.findViewById(R.id.tgt_league_viewpager);
        mMainContentView = view.findViewById(R.id.main_content_bg);
        mBannerView = view.findViewById(R.id.banner_view);
        mBannerView.init(getChildFragmentManager(), mLeagueItem.id, 0, 0, 0, 0, 0, null, null);
        mIndicator = view.findViewById(R.id.tgt_league_indicator);
        mIndicator.setTabTextViewStyleAttr(R.attr.vpiLeagueTabPageIndicatorStyle);
        // The adapter keeps the same list object as mData, and parseData only clears and appends,
        // so later changes reach the adapter without a new instance.
        mAdapter = new LeagueFragmentAdapter(getChildFragmentManager(), mData);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setCurrentItem(mCurPageIndex);
        // On each page change, the selected page's scrolling content is linked to the sliding
        // panel.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int pos) {
                setScrollableViewForSlidingUpPanel(pos);
            };
        });
        
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tgt_league_nav) {
            openGameLeagueWeb();
        }
    }

    /**
     * 打开整个赛事的web页面
     */
    private void openGameLeagueWeb() {
        HomePageFunction button = new HomePageFunction();
        button.type = 10003;
        button.uri = mLeagueUrl;
        button.name = this.getResources().getString(R.string.game_league);
        button.cache = 0;
        try {
            if (button.param == null) {
                button.param = new JSONObject();
            }
            button.param.put("isBack", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ButtonHandler.handleButtonClick(getContext(), button);
    }

    /**
     * Cache entries are never removed: a rebuilt fragment simply replaces the old one under the
     * same key.
     */
    public static class LeagueFragmentAdapter extends FragmentStatePagerAdapter {
        private LeagueFragmentFactory mFactory = new LeagueFragmentFactory();
        private List<MenuInfo> mData;
        private Map<String, LeagueBaseFragment>   pagerFragments;
        private Fragment mCurFragment;
        public LeagueFragmentAdapter(FragmentManager fm, List<MenuInfo> data) {
            super(fm);
            this.pagerFragments = new HashMap<String, LeagueBaseFragment>();
            this.mData = data;
        }

        /**
         * Reuses the cached fragment for this menu only while it is not attached. An added
         * fragment cannot be returned again, so a new one is built. Sub-menus get a
         * LeagueSubFragment carrying the MenuInfo, and all other menus go through
         * LeagueFragmentFactory.
         */
        @Override
        public Fragment getItem(int i) {
            MenuInfo menuInfo = mData.get(i);

            String id = getMenuUniqueId(menuInfo);
            Fragment fragement = null;
            if( pagerFragments.containsKey(id) ) {
                fragement = pagerFragments.get(id);
            }

            if(fragement == null || fragement.isAdded() == true)
            {
                if (menuInfo.isSub) {
                    Bundle extra = new Bundle();
                    extra.putSerializable(MENU_ITEM, menuInfo);
                    fragement = new LeagueSubFragment();
                    fragement.setArguments(extra);
                } else {
                    fragement = mFactory.createFragment(menuInfo);
                }
                // Factory results may be plain BaseFragments (information and web pages), so the
                // map is filled raw, as in LeagueSubFragment.
                ((Map) pagerFragments).put(id, fragement);
            }
            return fragement;
        }

        @Override
        public int getCount() {
            // Tab count follows the shared list, so notifyDataSetChanged must follow every change
            // to mData.
            return mData.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return mData.get(i).name;
        }
        
        /**
         * Returns the live values view of the cache, not a copy.
         */
        public Collection<LeagueBaseFragment> getFragements() {
            if( pagerFragments != null ) {
                return pagerFragments.values();
            }

            return null;
        }

        /**
         * A NullPointerException from the pager's commit step is printed and dropped rather than
         * propagated.
         */
        public void finishUpdate(ViewGroup container)
        {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }
        
    }
    
    /**
     * instantiateItem returns the fragment the pager already holds for pos, or creates one. A
     * LeagueSubFragment delegates to its own current child, and any other fragment type is
     * ignored.
     */
    private void setScrollableViewForSlidingUpPanel(final int pos) {
        Object f = mAdapter.instantiateItem(mViewPager, pos);
        LeagueContentFragment lcf = null;
        if (f != null && f instanceof LeagueContentFragment) {
            lcf = (LeagueContentFragment) f;
        } else if (f != null && f instanceof LeagueSubFragment) {
            lcf = ((LeagueSubFragment) f).getCurrentFragment();
        }
        
        if (lcf != null) {
            lcf.associateScrollableView();
        }
    }

    @Override
    public void eventProc(EventId eventId, final Object extra) {
        switch (eventId) {
            case ON_LEAGUE_PAGE_CHANGE:
                if( getActivity() == null || mData == null || !(extra instanceof Integer)) {
                    return ;
                }

                final int type = (Integer) extra;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        for(int i = 0; i < mData.size(); i++) {
                            if(mData.get(i).type == type) {
                                mCurPageIndex = i;
                                break;
                            }
                        }

                        mViewPager.setCurrentItem(mCurPageIndex);
                    }
                });

                break;

            case ON_JOB_PATTERN_CLOSE:
                try {
                    if (mLeagueItem == null || TextUtils.isEmpty(mLeagueItem.param)) return;
                    Activity activity = getActivity();
                    JSONObject param = new JSONObject(mLeagueItem.param);
                    // The integer 1, which initHeaderContainer checks for, true and the string
                    // "true" all count as set. A null activity ends in the catch block.
                    boolean button = param.optInt("iJobPattern") == 1 || param.optBoolean("iJobPattern");
                    if (button) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These registrations are removed in onDestroy.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_LEAGUE_PAGE_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_JOB_PATTERN_CLOSE, this);
    }

    /**
     * Shown only when the item's param JSON has iJobPattern equal to 1. It replaces any earlier
     * header in the container with a 130 dp bar aligned to the bottom. The bar shows heroName, and
     * the subscribe button is labelled and selected from sub. Parse or view errors are printed and
     * the header is skipped.
     */
    private void initHeaderContainer(View rootView) {
        try {
            if (rootView == null || mLeagueItem == null || TextUtils.isEmpty(mLeagueItem.param)) return;
            JSONObject itemParam = new JSONObject(mLeagueItem.param);
            int buttonId = itemParam.optInt("iJobPattern");
            if (buttonId == 1) {
                // The header is inflated with the application-wide context from GameTools rather
                // than the activity.
                final Context context = GameTools.getInstance().getContext();
                FrameLayout flHeaderContainer = rootView.findViewById(R.id.fl_league_header_container);
                // Clearing first keeps repeated calls from stacking headers.
                flHeaderContainer.removeAllViews();
                View rootHeaderPattern = LayoutInflater.from(context).inflate(R.layout.league_job_pattern, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 130));
                params.gravity = Gravity.BOTTOM;
                rootHeaderPattern.setLayoutParams(params);
                TextView tvJobName = rootHeaderPattern.findViewById(R.id.tv_lea_job);
                tvJobName.setText(itemParam.optString("heroName"));
                //订阅情况 ： 1：已订阅
                final TextView tvSub = rootHeaderPattern.findViewById(R.id.tv_subscribe);
                int sub = itemParam.optInt("sub");
                if (sub == 1) {
                    tvSub.setText(context.getString(R.string.un_subscribe));
                    tvSub.setSelected(true);
                } else {
                    tvSub.setText(context.getString(R.string.subscribe));
                    tvSub.setSelected(false);
                }
                flHeaderContainer.addView(rootHeaderPattern);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
