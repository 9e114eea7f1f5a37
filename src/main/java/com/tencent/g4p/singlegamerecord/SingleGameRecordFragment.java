/*
 * Shows the record screen for a single battle: a summary, a card, a background, a title and three
 * pager tabs for details, own team and the top five teams. The data comes from a
 * SingleGameDataManager, which is either injected through setDataManager or built in
 * loadIntentData from the host intent's JSON, its extras or the fragment arguments, and this
 * fragment registers itself as its listener. onResume, the swipe refresh, a tap on the empty view
 * and the sticky video-deleted event all call loadData(); refreshContent() then shows either the
 * failure view or the content, and pushes the manager's data into the views and child fragments.
 * The vertical offset of the collapsing app bar sets the opacity of the floating title bar. The
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.tencent.g4p.singlegamerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.g4p.singlegamerecord.data.SingleGameDataManager;
import com.tencent.g4p.singlegamerecord.widget.SingleGameCardView;
import com.tencent.g4p.singlegamerecord.widget.SingleGameSimpleDataView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.entity.CommandRequest;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.router.FunctionRouter;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.momentvideo.MomentTimeDeleteEvent;
import com.tencent.gamehelper.ui.momentvideo.MomentTimeEvent;
import com.tencent.gamehelper.ui.momentvideo.MomentVideoPlayerActivity;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.wegame.common.ui.ViewPagerFixed;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleGameRecordFragment extends BaseFragment implements SingleGameDataManager.DataListener {

    // view
    private View rootView = null;
    private SwipeRefreshLayout refreshLayout = null;// 下拉刷新
    private AppBarLayout appBarLayout = null;// 添加监听 达到折叠效果
    private ViewPagerFixed viewPager = null;
    private CenterTabPageIndicator tabIndicator = null;
    private ConstraintLayout dataContainer = null;
    private ImageView backgroundImage = null; // 背景图
    private SingleGameSimpleDataView simpleDataView = null; // 基本信息
    private SingleGameCardView cardView = null; // 个人信息卡片
    private TextView gameRecordButton = null;
    private TextView videoRecordButton = null;
    private SingleGameDetailFragment detailFragment = null; // 详细信息
    private SingleGameMyTeamFragment myTeamFragment = null; // 我的队伍
    private SingleGameTop5TeamFragment top5Fragment = null; // 前5队伍
    private RecordPagerAdapter pagerAdapter = null;
    private ImageView backButton = null;
    private TextView titleView = null;
    private ImageView shareButton = null;
    private ConstraintLayout barContainer = null; // 折叠的navigationView

    private CommonEmptyView emptyView = null;

    // data
    private SingleGameDataManager dataManager = null;
    /**
     * Set from the arguments in onCreate and possibly replaced in loadIntentData; the video button
     * compares it with the current role to decide whose videos to open.
     */
    private long roleId = 0;
    String battleId = "";
    String battleMode = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_game, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs at least one @Subscribe method (deleteVideo), and it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // getArguments() is used without a check, so the fragment must be created with an
        // arguments bundle.
        roleId = getArguments().getLong("roleId");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();
        showProgress("正在加载...");
        // The content stays hidden behind the progress indicator until refreshContent runs.
        refreshLayout.setVisibility(View.GONE);

        loadIntentData();
    }

    // 参数来自 rn 跳转的 json、intent 或 fragment arguments
    private void loadIntentData() {
        // An injected manager is rendered at once with the data it already holds; the intent is
        // not read.
        if (dataManager != null) {
            refreshContent();
        } else {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                String game_data = intent.getStringExtra("game_data_json_string");
                if (!TextUtils.isEmpty(game_data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(game_data);
                        String rn_param_data = jsonObject.optString("rn_param");
                        // rn_param is itself a JSON string parsed a second time. If it is absent,
                        // optString gives "", new JSONObject("") throws JSONException, the
                        // exception is caught and no manager is built here.
                        JSONObject rnObject = new JSONObject(rn_param_data);
                        roleId = rnObject.optLong("roleId");
                        battleId = rnObject.optString("battleId");
                        battleMode = rnObject.optString("battleMode");
                        if (dataManager == null) {
                            dataManager = new SingleGameDataManager(battleId, battleMode, roleId);
                            dataManager.setDataListener(this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The plain-extras path uses 0 as the role when none is supplied, which
                    // triggers the arguments fallback below.
                    roleId = intent.getLongExtra("roleId", 0);
                    battleId = intent.getStringExtra("battleId");
                    battleMode = intent.getStringExtra("battleMode");
                    if (dataManager == null) {
                        dataManager = new SingleGameDataManager(battleId, battleMode, roleId);
                        dataManager.setDataListener(this);
                    }
                }
                // When the launch data carries no role, the argument values replace these fields
                // and the manager is built again from them.
                if (roleId == 0 && getArguments() != null) {
                    roleId = getArguments().getLong("roleId");
                    battleId = getArguments().getString("battleId", "");
                    battleMode = getArguments().getString("battleMode", "");
                    dataManager = new SingleGameDataManager(battleId, battleMode, roleId);
                    dataManager.setDataListener(this);
                }
            }
        }
    }

    /**
     * Must be called before onViewCreated for loadIntentData to use this manager instead of
     * building one.
     */
    public void setDataManager(SingleGameDataManager manager) {
        dataManager = manager;
        if (dataManager != null) {
            dataManager.setDataListener(this);
        }
    }

    private void bindViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.single_game_swipe_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.single_game_appbar_layout);
        viewPager = (ViewPagerFixed) findViewById(R.id.single_game_viewpager);
        // A limit of 3 keeps all three tabs alive from any position, so the share button and
        // refreshContent always deal with live child fragments.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator = (CenterTabPageIndicator) findViewById(R.id.single_game_indicator);
        tabIndicator.setTabTextViewStyleAttr(R.attr.vpiLeagueTabPageIndicatorStyle);
        styleTabIndicator();

        dataContainer = (ConstraintLayout) findViewById(R.id.single_game_simple_data_container);
        backgroundImage = (ImageView) findViewById(R.id.single_game_bkg);
        simpleDataView = (SingleGameSimpleDataView) findViewById(R.id.single_game_simple_data);
        cardView = (SingleGameCardView) findViewById(R.id.single_game_card_view);
        gameRecordButton = (TextView) findViewById(R.id.enter_game_record);
        videoRecordButton = (TextView) findViewById(R.id.enter_time_video_record);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        barContainer = (ConstraintLayout) findViewById(R.id.bar_container_float);
        backButton = (ImageView) findViewById(R.id.back_btn);
        shareButton = (ImageView) findViewById(R.id.share_btn);
        titleView = (TextView) findViewById(R.id.fragment_title);

        // These instances are both returned by the pager adapter and called directly by
        // refreshContent and the share button, so they are created once per view binding.
        detailFragment = new SingleGameDetailFragment();
        myTeamFragment = new SingleGameMyTeamFragment();
        top5Fragment = new SingleGameTop5TeamFragment();

        bindListeners();
        // The pull gesture is disabled; the listener set in bindListeners is still attached.
        refreshLayout.setEnabled(false);
    }

    private void styleTabIndicator() {
        if (tabIndicator != null) {
            tabIndicator.setSelectTextSize(DensityUtil.dp2px(getContext(), 16.0F));
            tabIndicator.setNormalTextSize(DensityUtil.dp2px(getContext(), 16.0F));
            tabIndicator.setSelectTextColor(Color.parseColor("#ffba00"));
            tabIndicator.setDividerColor(Color.parseColor("#ffffff"));
            tabIndicator.setTabSpacing(0);
            tabIndicator.setDivider(DensityUtil.dp2px(getContext(), 2.0F));
        }
    }

    private void bindListeners() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A zero height would make the divisor below zero.
                if (dataContainer == null || dataContainer.getHeight() == 0) {
                    return;
                }
                // The opacity percentage reaches 100 after half the container's height has
                // scrolled off: height 400 and offset -100 give 100 * 100 / 200 = 50.
                int alpha = Math.abs(verticalOffset) * 100 / (dataContainer.getHeight() / 2);
                updateTitleBarAlpha(alpha);
            }
        });

        // The refresh spinner is placed between the top and 100dp down, below the floating bar.
        refreshLayout.setProgressViewOffset(false, 0, DensityUtil.dp2px(getActivity(), 100.0F));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (dataManager != null) {
                    dataManager.loadData();
                }
            }
        });

        videoRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoIntent = new Intent();
                HashMap<String, String> map = new HashMap<>();
                // For the user's own role the player gets the user's id and the report carries
                // ext9 "1"; for any other role it gets 0 and "2".
                if (roleId == AccountMgr.getInstance().getCurrentRoleId()) {
                    videoIntent.putExtra("userId", AccountMgr.getInstance().getMyselfUserId());
                    map.put("ext9", "1");
                } else {
                    videoIntent.putExtra("userId", 0L);
                    map.put("ext9", "2");
                }
                //普通日志上报
                StatisticsReporter.report(104017,
                        200275,
                        2,
                        4,
                        33,
                        map);
                videoIntent.setClass(getActivity(), MomentVideoPlayerActivity.class);

                // The moment list is posted as a sticky event before the activity starts, so the
                // player receives it when it registers.
                MomentTimeEvent momentTimeEvent = new MomentTimeEvent(true, dataManager.getMomentList());
                EventBus.getDefault().postSticky(momentTimeEvent);
                startActivity(videoIntent);
            }
        });

        gameRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the manager has no record request; refreshContent also
                // hides this button in that case.
                CommandRequest commandRequest = dataManager.getGameRecordRequest();
                if (commandRequest != null) {
                    FunctionRouter.route(getContext(), commandRequest);
                    StatisticsReporter.report(104017,
                            10405001,
                            5,
                            4,
                            5,
                            null);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                // The host activity is finished unless it is MainActivity, where the back button
                // does nothing.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!(activity instanceof MainActivity)) {
                        activity.finish();
                    }
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared image is made from the bar holder, the app bar and the view of
                // whichever tab is showing.
                ArrayList<View> list = new ArrayList<>();
                list.add(findViewById(R.id.single_game_bar_holder));
                list.add(appBarLayout);
                if (viewPager.getCurrentItem() == 0) {
                    list.add(detailFragment.getDetailContainer());
                } else if (viewPager.getCurrentItem() == 1) {
                    list.add(myTeamFragment.getRootView());
                } else if (viewPager.getCurrentItem() == 2) {
                    list.add(top5Fragment.getRootView());
                }
                ShareHelper.getInstance();
                ShareHelper.shareWithQRCode(getActivity(), null, list, 1, 5, "单局战绩经典");
            }
        });

        emptyView.setEmptyText(getContext().getResources().getString(R.string.load_fail));
        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.again_load));
        // Tapping the failure view retries the load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataManager != null) {
                    dataManager.loadData();
                }
            }
        });
    }

    /**
     * Converts a 0–100 opacity percentage into an ARGB colour with the fixed RGB 0b0f13. Values
     * above 100 are clamped, so the bar becomes fully opaque and stays that way.
     */
    private void updateTitleBarAlpha(int alpha) {
        if (alpha > 100) {
            alpha = 100;
        }
        // Scales the percentage to 0–255: 50 gives 50 * 255 / 100f = 127.5, truncated to 127,
        // which is hex "7f", giving "#7f0b0f13".
        int value = (int) (alpha * 255 / 100f);
        String red = Integer.toHexString(value);
        // Pads single hex digits (for example 10 gives "a", which becomes "0a") so the string
        // keeps the eight digits that Color.parseColor needs for an alpha value.
        if (red.length() == 1) {
            red = "0" + red;
        }
        String color = "#" + red + "0b0f13";
        if (barContainer != null) {
            barContainer.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from the video player, so counts reflect
        // any deletions.
        if (dataManager != null) {
            dataManager.loadData();
        }
    }

    @Override
    public void refreshContent() {
        if (!isAvailable()) {
            return;
        }
        // On failure only the progress and empty view change; on a first load the content stays
        // hidden.
        if (dataManager.isLoadFailed()) {
            // 数据请求错误
            hideProgress();
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        hideProgress();
        refreshLayout.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        // The pager adapter is built on the first successful load of each view. Later loads only
        // notify it.
        if (pagerAdapter == null || viewPager.getAdapter() != pagerAdapter) {
            pagerAdapter = new RecordPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        if (refreshLayout != null) {
            // Stops any spinner left by an earlier refresh.
            refreshLayout.setRefreshing(false);
        }

        if (simpleDataView != null) {
            simpleDataView.setGameSimpleData(dataManager.getSimpleData());
        }
        if (cardView != null) {
            cardView.setGameCardData(dataManager.getCardData());
        }
        if (videoRecordButton != null) {
            View view = findViewById(R.id.enter_time_video_record_bkg);
            if (view != null) {
                // The video entry and its background are hidden when there are no moments;
                // otherwise the label shows the count, for example 3 moments gives "精彩时刻(3)".
                view.setVisibility(dataManager.getMomentList().isEmpty() ? View.GONE : View.VISIBLE);
            }
            videoRecordButton.setText("精彩时刻(" + dataManager.getMomentList().size() + ")");
            videoRecordButton.setVisibility(dataManager.getMomentList().isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (gameRecordButton != null) {
            View view = findViewById(R.id.enter_game_record_bkg);
            if (view != null) {
                view.setVisibility(dataManager.getGameRecordRequest() == null ? View.GONE : View.VISIBLE);
            }
            gameRecordButton.setVisibility(dataManager.getGameRecordRequest() == null ? View.GONE : View.VISIBLE);
        }

        if (backgroundImage != null) {
            // The default background drawable is used when the image URL fails to load.
            ImageLoader.with(getContext())
                    .load(dataManager.getBackgroundUrl())
                    .into(backgroundImage)
                    .onLoadFailed(getResources().getDrawable(R.drawable.single_game_default_bkg));
        }
        if (titleView != null) {
            titleView.setText(dataManager.getTitle());
        }

        // Tab data is set on the fragment instances held here, the same ones the pager adapter
        // returns.
        detailFragment.setDetail(dataManager.getDetailData());
        top5Fragment.setTop5Teams(dataManager.getTop5TeamData());
        myTeamFragment.setTeamPlayers(dataManager.getMyTeamData());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, a deletion event posted before registration is delivered
     * when the fragment registers, and any deletion triggers a reload on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void deleteVideo(MomentTimeDeleteEvent event) {
        if (dataManager != null) {
            dataManager.loadData();
        }
    }

    /**
     * There are exactly three tabs, and positions 0–2 map to the three child fragments. getCount
     * is fixed at 3, so the EmptyFragment and empty-title fallbacks are never reached.
     */
    private class RecordPagerAdapter extends FragmentStatePagerAdapter {
        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "详细信息" : (position == 1 ? "我的队伍" : (position == 2 ? "前五队伍" : ""));
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? detailFragment : (position == 1 ? myTeamFragment : (position == 2 ? top5Fragment : new EmptyFragment()));
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}
