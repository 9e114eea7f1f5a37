/*
 * Hosts the tabbed pager shown with a live stream. It reads the stream identifiers from its
 * arguments and builds a list of MenuInfo tab descriptors. An inner FragmentStatePagerAdapter
 * turns each descriptor into a child fragment and copies those identifiers into the child's
 * arguments. The tab list mData is shared: the outer fragment fills it once in initView, and the
 * adapter reads its size, titles and types. Separately, a one-time tip toast is scheduled after a
 * delay when the king-card and operator-network checks both pass, either on view creation or when
 * a sticky OrderCheckResult event arrives; onStop cancels the toast.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.sentivity.person.PersonSensitiveFragment;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.AnchorInfoInfoData;
import com.tencent.gamehelper.ui.league.LeagueFragment;
import com.tencent.gamehelper.ui.league.LeagueFragmentFactory;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.moment.ContactMomentFragment;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.teenager.TeenagerUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;

import dualsim.common.OrderCheckResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NormalLiveRoomViewPageFragment extends BaseFragment implements View.OnClickListener, IEventHandler {

    /**
     * Argument key under which each child page receives its MenuInfo type; the pages built here
     * use 16, 17 or 18.
     */
    public static String NORMAL_LIVE_VIEWPAGE_TYPE = "NORMAL_LIVE_VIEWPAGE_TYPE";

    private View rootView;
    private long mLiveUserId;
    private String mLivePlatName;
    private String mPid;
    private long mLiveId;
    private ViewPager mViewPager;
    private CenterTabPageIndicator mIndicator;
    private NormalLivePagerAdapter mAdapter;
    /**
     * Tab descriptors in display order. They are filled in initView before the adapter is
     * attached, because getCount, getItem and getPageTitle all index into this list.
     */
    private List<MenuInfo> mData = new ArrayList<>();
    private Toast tipsToast;
    /**
     * Set by the first showKingcardTips call, so the tip appears at most once per fragment
     * instance even though onViewCreated and the sticky event can both schedule it.
     */
    private boolean isShowedKingcardTips = false;
    /**
     * Delay in milliseconds between the king-card check passing and the tip appearing.
     */
    private int kingcardDelayTime = 1000;
    /**
     * Copied into each child's arguments only when non-null; the page-change reports fall back to
     * an empty avatar URL when it or its URL is null.
     */
    private AnchorInfoInfoData mAnchorInfoInfoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not resolved
        // against container.
        rootView = inflater.inflate(R.layout.layout_g4p_normal_liverom_viewpage_fragment, null);
        // Arguments are required, because a null Bundle would make the reads below throw. Missing
        // keys fall back to 0 for the longs and null for the strings.
        Bundle bundle = getArguments();


        mLiveUserId = bundle.getLong(NormalLiveActivity.LIVE_USER_ID_KEY);
        mLivePlatName = bundle.getString(NormalLiveActivity.PLAT_NAME_KEY);
        mPid = bundle.getString(NormalLiveActivity.PID_KEY);
        mLiveId = bundle.getLong(NormalLiveActivity.LIVE_ID_KEY);

        // The identifiers must already be stored before this runs, because getItem copies them
        // from these fields into every child page's arguments.
        initView(rootView);
        initVideoParams();

        return rootView;
    }

    private void initVideoParams() {
    }

    private void initView(View view) {


        // The type-16 tab is added only when neither teenager mode nor the BARRAGE_DISABLE_FLAG
        // config is on. The list therefore holds either three tabs (16, 18, 17) or two (18, 17).
        if (!(TeenagerUtil.INSTANCE.isTeenagerMode() || ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG"))) {
            MenuInfo chatMenuInfo = new MenuInfo();
            chatMenuInfo.type = 16;
            chatMenuInfo.name = "聊天";
            chatMenuInfo.isSub = false;
            chatMenuInfo.buttonId = 1;
            chatMenuInfo.leagueId = 0x186a1L;
            mData.add(chatMenuInfo);
        }

        //键位
        MenuInfo keyInfo = new MenuInfo();
        // getItem maps type 18 to a PersonSensitiveFragment; this tab is added unconditionally.
        keyInfo.type = 18;
        keyInfo.name = "键位/灵敏度";
        keyInfo.isSub = false;
        keyInfo.buttonId = 3;
        keyInfo.leagueId = 0x186a3L;
        mData.add(keyInfo);

        //动态
        MenuInfo menuInfo = new MenuInfo();
        // getItem maps type 17 to a ContactMomentFragment. It is added last, so it sits at index 2
        // when the type-16 tab exists and at index 1 otherwise.
        menuInfo.type = 17;
        menuInfo.name = "动态";
        menuInfo.isSub = false;
        menuInfo.buttonId = 2;
        menuInfo.leagueId = 0x186a2L;
        mData.add(menuInfo);

        mViewPager = view.findViewById(R.id.pg_normal_live_viewpager);
        mIndicator = (CenterTabPageIndicator) view.findViewById(R.id.pg_normal_live_indicator);
        mIndicator.setTabTextViewStyleAttr(R.attr.vpiLeagueTabPageIndicatorStyle);
        mAdapter = new NormalLivePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 4 exceeds the tab count, so every page stays created once instantiated
        // instead of being destroyed when it scrolls off screen.
        mViewPager.setOffscreenPageLimit(4);
        // Bound after setAdapter so the indicator can read tab titles from the adapter.
        mIndicator.setViewPager(mViewPager);

        boolean barrage_disable_flag = ConfigManager.getInstance().getBooleanConfig("BARRAGE_DISABLE_FLAG");
        // This repeats the condition that dropped the type-16 tab. In that case index 1 is the
        // type-17 page, so the pager opens there instead of on the type-18 page at index 0.
        if(TeenagerUtil.INSTANCE.isTeenagerMode() || barrage_disable_flag){
            mViewPager.setCurrentItem(1);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reports are keyed on the page index, not the tab type. Index 1 and index 2 each
                // send a module log with their own id, and index 0 sends nothing. With three tabs,
                // index 1 is type 18 and index 2 is type 17; with two tabs, index 1 is type 17.
                if (i == 1){
                    DataReportManager.reportModuleLogData(109002, 200191, 2,  9, 33, NormalLiveActivity.buildReportParams((mAnchorInfoInfoData != null && mAnchorInfoInfoData.mAvatarUrl != null) ? mAnchorInfoInfoData.mAvatarUrl : ""));


                } else if(i == 2){
                    DataReportManager.reportModuleLogData(109002, 10901005, 2,  9,  1,  NormalLiveActivity.buildReportParams((mAnchorInfoInfoData != null && mAnchorInfoInfoData.mAvatarUrl != null) ? mAnchorInfoInfoData.mAvatarUrl : ""));


                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @Override
    public void eventProc(EventId id, Object param) {

        switch (id) {

        }
    }

    /**
     * Delivered on the main thread. Because it is sticky, a result posted before the register call
     * in onViewCreated is still delivered as soon as registration happens. The payload is not
     * read; the same two checks as in onViewCreated decide whether to schedule the tip.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void kingcardlisten(OrderCheckResult orderCheckResult) {
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isOperatorNetWorkType()) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                public void run() {
                    showKingcardTips();
                }
            }, kingcardDelayTime);
        }
    }


    /**
     * viewPager adapter
     */
    public class NormalLivePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Child fragments cached by the tab's unique id from LeagueFragment.getMenuUniqueId.
         */
        private Map<String, BaseFragment> pagerFragments;
        /**
         * Builds fragments for any tab type other than 16, 17 and 18.
         */
        private LeagueFragmentFactory mFactory;

        public NormalLivePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
            pagerFragments = new HashMap<>();
            mFactory = new LeagueFragmentFactory();
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base finishUpdate is caught and printed to standard
            // output so the pager update does not crash; any other exception still propagates.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            MenuInfo meunInfo = (MenuInfo) mData.get(i);
            String leagueId = LeagueFragment.getMenuUniqueId(meunInfo);
            BaseFragment fragment = null;
            if (pagerFragments.containsKey(leagueId)) {
                fragment = pagerFragments.get(leagueId);
            }
            // A cached fragment is reused only if it exists and has not been added yet. Otherwise
            // a new instance is built and replaces the cache entry. For example, if the type-17
            // page is already added when getItem is called again for its index, a fresh
            // ContactMomentFragment is created and stored.
            if (fragment == null || fragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putLong(NormalLiveActivity.LIVE_USER_ID_KEY, mLiveUserId);
                bundle.putString(NormalLiveActivity.PLAT_NAME_KEY, mLivePlatName);
                bundle.putString(NormalLiveActivity.PID_KEY, mPid);
                bundle.putLong(NormalLiveActivity.LIVE_ID_KEY, mLiveId);
                bundle.putInt(NORMAL_LIVE_VIEWPAGE_TYPE, meunInfo.type);
                // Anchor data is optional, so child pages must cope with this key being absent.
                if (null != mAnchorInfoInfoData) {
                    bundle.putSerializable(NormalLiveActivity.ANCHOR_INFO_DATA_KEY, mAnchorInfoInfoData);
                }
                if (meunInfo.type == 16) {
                    fragment = new NormalLiveChatFragment();
                    fragment.setArguments(bundle);
                } else if (meunInfo.type == 17) {
                    // The type-17 page gets extra arguments and a ContextWrapper whose report page
                    // id, 109002, matches the page id used in the onPageSelected reports.
                    bundle.putLong("friendId", 0L);
                    bundle.putInt("scene", 0);

                    bundle.putInt("sourceType", 9);
                    bundle.putInt("pageId", 109002);
                    ContextWrapper wrapper = new ContextWrapper();
                    wrapper.init(0, 0, 9);
                    wrapper.reportPageId = 109002;
                    ContactMomentFragment fragment1 = new ContactMomentFragment();
                    fragment1.setParams(wrapper);
                    fragment1.setFloatHeight(0);
                    fragment1.setArguments(bundle);
                    fragment = fragment1;
                } else if(meunInfo.type == 18){
                    fragment = new PersonSensitiveFragment();
                    fragment.setArguments(bundle);
                } else {
                    // Every tab built in initView is handled above; any other type is delegated to
                    // the factory.
                    fragment = mFactory.createFragment(meunInfo);
                }
                pagerFragments.put(leagueId, fragment);
            }
            return fragment;
        }

        public View.OnClickListener getOnClickListener() {
            // Hands out the outer fragment as the click listener.
            return NormalLiveRoomViewPageFragment.this;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes straight from the tab's name field.
            return mData.get(position).name;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same check as in kingcardlisten: the tip is scheduled only for a king card on an
        // operator network, kingcardDelayTime ms later on the main looper.
        if (KingCardCordSdk.getInstance().isKingCard() && NetTools.getInstance().isOperatorNetWorkType()) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                public void run() {
                    showKingcardTips();
                }
            }, kingcardDelayTime);
        }
        // Paired with the unregister call in onDestroyView. Registering here triggers delivery of
        // any sticky OrderCheckResult to kingcardlisten.
        EventBus.getDefault().register(this);
    }

    public void showKingcardTips() {
        // Both scheduling paths may reach this method, and only the first call shows anything.
        if (isShowedKingcardTips) {
            return;
        }
        isShowedKingcardTips = true;

        TextView textView = new TextView(rootView.getContext());
        textView.setBackgroundResource(R.drawable.kingcardtips_blackground_with_radius);
        textView.setText(R.string.live_chat_kingcard_tips);
        textView.setPadding(30, 20, 30, 20);
        // The toast is centered and offset by 300 vertically. The reference is kept so that onStop
        // can cancel it.
        tipsToast = TGTToast.showOffsetToast(textView, Gravity.CENTER, 0, 300, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStop() {
        // Cancels a visible tip when the fragment stops. Because isShowedKingcardTips stays true,
        // the tip is not shown again later.
        if (tipsToast != null) {
            tipsToast.cancel();
            tipsToast = null;
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
