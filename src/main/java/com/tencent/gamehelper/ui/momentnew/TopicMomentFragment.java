/*
 * Shows one discussion topic: a header with name, description, background, activity dates, an
 * optional module card and a winner-list link, above a swipeable pager with one moment list per
 * tag. initData requests the topic, and mCallback parses the reply into header fields and a list
 * of TopicParam, then calls updateView for the header and updateMomentPager for the tabs.
 * TopicPagerFragmentAdapter builds one FocusMomentFragmentV2 per entry of the shared mData list
 * and keeps weak references by position, so updateCurPage can refresh the visible page.
 * Pull-to-refresh, the exception layout's retry and EventBus events all lead back into these same
 * paths, and AppBarLayout offsets drive the title alpha, the status bar and whether refresh is
 * enabled.
 */
package com.tencent.gamehelper.ui.momentnew;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.g;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.eventbus.TopicMomentDeleteResultEvent;
import com.tencent.gamehelper.eventbus.TopicMomentNumberResultEvent;
import com.tencent.gamehelper.eventbus.TopicRecommendResultEvent;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentTopicMomentListScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView;
import com.tencent.gamehelper.ui.column.ColumnWinActivity;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.FocusMomentFragmentV2;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.TopicMomentActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TagTextUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.longclickcopy.LongClickCopyTextView;
import com.tencent.gamehelper.widget.CustomRefreshHeader;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicMomentFragment extends MomentBaseFragment implements View.OnClickListener {
    private static final String TAG = TopicMomentFragment.class.getSimpleName();
    /**
     * Module card state, filled from the optional "modCard" object of each reply; modCatdHas
     * decides in updateView whether the card is shown, and modCatdModId is the id the card's click
     * handler opens.
     */
    public boolean modCatdHas = false;
    public String modCatdIcon = "";
    public String modCatdModId = "";
    public String modCatdTitle = "";
    public String modCatdDesc = "";
    private ParentViewPager mViewPager;
    private TopicPagerFragmentAdapter mFragmentAdapter;
    private ExceptionLayout mExceptionLayout;
    private String mTopicName;
    private int mTopicId;
    private String mFromDocId;
    private SmartRefreshLayout mRefreshLayout;
    private boolean isRefresh;
    private AppBarLayout appBarLayout;
    private TextView topicName;
    private TextView topicNum;
    private LongClickCopyTextView topicDesc;
    private View divider;
    private TextView topicActivity;
    private TextView hotSortBtn;
    private TextView newSortBtn;
    private TextView topicActivityTime;
    private TextView winnerTv;
    private String topicBgUrl;
    private View bgLayout;
    private ImageView bgImage;
    private TextView collapseDesc;
    private View descContainer;
    private View oasisCard;
    private View oasisCardLine;
    private TextView oasisCardTitle;
    private TextView oasisCardDoc;
    private CustomRoundImageView OasisIconImg;

    private String activityName;
    private String activityIcon;
    private String activityStartTime;
    private String activityEndTime;
    private String topicdesStr;
    private int showWinners;
    /**
     * Measured height of bgLayout, cached by scaleBg on first use; it stays 0 until the view has
     * been measured.
     */
    private int bgHeight;

    /**
     * Tab data shared with the adapter: getCount, getPageTitle and createFragment all read it by
     * position, so it must only be replaced through updateMomentPager, which notifies the adapter.
     */
    private List<TopicParam> mData = new ArrayList();

    private int momentNum = 0;

    /**
     * Handles every topic request, whether it comes from the first load, pull-to-refresh or a
     * retry from the exception layout.
     */
    private INetSceneCallback mCallback = new INetSceneCallback() {

        public void onNetEnd(int result, final int actionCode, String returnMsg, final JSONObject data, Object extra) {
            b.a(TopicMomentFragment.TAG, "result = " + result + " returnMsg = " + returnMsg + " data = " + data);
            // Drops replies that arrive after the fragment is destroyed, since everything below
            // touches its views.
            if (isDestroyed_()) {
                return;
            }
            // Both the transport result and the server action code must be 0; any other pair shows
            // the empty state instead of parsing.
            if (result == 0 && actionCode == 0) {
                mExceptionLayout.showResult();
                try {
                    JSONObject jobj = data.getJSONObject("data");
                    JSONArray tagsArray = jobj.getJSONArray("tags");
                    List<TopicParam> list = new ArrayList<>();
                    // Each entry of "tags" becomes one pager tab, stamped with this fragment's
                    // topic id because the tag JSON does not carry it.
                    for (int i = 0; i < tagsArray.length(); i++) {
                        JSONObject tagObj = tagsArray.getJSONObject(i);
                        TopicParam param = new TopicParam(tagObj);
                        param.topicid = mTopicId;
                        list.add(param);
                    }
                    JSONObject topicInfo = jobj.getJSONObject("topicInfo");
                    if (topicInfo != null) {
                        topicBgUrl = topicInfo.optString("background");
                        momentNum = topicInfo.optInt("momentNum", 0);
                        String name = topicInfo.optString("name");
                        // A name passed in the arguments wins; the server name is only used when
                        // none was given.
                        if (TextUtils.isEmpty(mTopicName)) {
                            mTopicName = name;
                        }
                        topicdesStr = topicInfo.optString("desc");
                        activityName = topicInfo.optString("activityName");
                        activityIcon = topicInfo.optString("activityIcon");
                        long activityStartTimeLong = topicInfo.optLong("activityStartTime");
                        long activityEndTimeLong = topicInfo.optLong("activityEndTime");
                        JSONObject modCardObj = topicInfo.optJSONObject("modCard");
                        if (modCardObj != null) {
                            modCatdHas = true;
                            modCatdModId = modCardObj.optString("modId");
                            modCatdIcon = modCardObj.optString("icon");
                            modCatdTitle = modCardObj.optString("title");
                            modCatdDesc = modCardObj.optString("shortDesc");
                        } else {
                            modCatdHas = false;
                        }
                        JSONObject winnerObj = topicInfo.optJSONObject("lotteryInfo");
                        if (winnerObj != null) {
                            showWinners = winnerObj.optInt("showWinners", 0);
                            if (showWinners == 0) {
                                winnerTv.setVisibility(View.GONE);
                            } else {
                                winnerTv.setVisibility(View.VISIBLE);
                            }
                        } else { //兼容不开中奖
                            winnerTv.setVisibility(View.GONE);
                        }
                        // Times come in seconds and are scaled to milliseconds; a missing value
                        // defaults to 0 through optLong.
                        Date startDate = new Date(activityStartTimeLong * 1000);
                        Date endDate = new Date(activityEndTimeLong * 1000);

                        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                        activityStartTime = sdf.format(startDate);
                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy");
                        String startyear = dateFormat1.format(startDate);
                        String endyear = dateFormat1.format(endDate);
                        // The end date carries a year only when it falls in another year than the
                        // start; a start in 2023 and an end in 2024 give "MM月dd日-yyyy年MM月dd日" in
                        // the header, while the same year gives two month-day dates.
                        if (startyear.equals(endyear)) {
                            sdf = new SimpleDateFormat("MM月dd日");
                            activityEndTime = sdf.format(endDate);
                        } else {
                            sdf = new SimpleDateFormat("yyyy年MM月dd日");
                            activityEndTime = sdf.format(endDate);
                        }

                        // The header update and the tab list are only applied while attached to an
                        // activity; the share info and both updates all sit inside this check.
                        TopicMomentActivity activity = (TopicMomentActivity) getActivity();
                        if (activity != null) {
                            activity.setShareInfo(
                                    topicInfo.optInt("momentNum"),
                                    topicInfo.optInt("viewNum"),
                                    topicInfo.optString("topicShareUrl"));
                            updateView();
                            updateMomentPager(list);
                        }

                        topicNum.setText(momentNum + "人讨论");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mExceptionLayout.showNothing();
            }

            // Always stops the pull-to-refresh animation, marking it as succeeded only when both
            // codes were 0, so a failed or unparsable reply never leaves the header spinning.
            MainLooper.runOnUiThread(() -> {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishRefresh(result == 0 && actionCode == 0);
                }
            });
        }
    };

    /**
     * Starts the topic request with the current user's id and this topic id; the reply arrives in
     * mCallback.
     */
    private void initData() {
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        BaseNetScene baseNetScene = new MomentTopicMomentListScene(20004, myUserId, mTopicId, 0, 0, "", 100);
        baseNetScene.setCallback(mCallback);
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    /**
     * Binds the module card views, rounds the icon's corners, and makes a card click open the
     * details screen for modCatdModId and report the click.
     */
    private void initOasisCard(View view) {
        oasisCard = view.findViewById(R.id.oasis_layout);
        oasisCardLine = view.findViewById(R.id.oasis_layout_bottom_line);
        oasisCardTitle = view.findViewById(R.id.oasis_title);
        oasisCardDoc = view.findViewById(R.id.oasis_doc);
        OasisIconImg = view.findViewById(R.id.oasis_icon);
        OasisIconImg.setRadius(DeviceUtils.px2dip(getActivity(), 20), DeviceUtils.px2dip(getActivity(), 20),
                DeviceUtils.px2dip(getActivity(), 20), DeviceUtils.px2dip(getActivity(), 20));
        oasisCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PGProtocol.getOasisProtocol().launchOasisDetailsActivity(getActivity(), modCatdModId, 103008, 0);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "1");
                DataReportManager.reportModuleLogData(103008, 200054, 2, 15, 33, map);
            }
        });
    }

    /**
     * Styles the two sort labels so that exactly one looks selected: page 0 marks the hot label,
     * any other page the new label.
     */
    private void setCurrentSortType(int index) {
        TagTextUtil.setTagTextStyle(hotSortBtn, index == 0);
        TagTextUtil.setTagTextStyle(newSortBtn, index != 0);
    }

    /**
     * Asks the page currently shown to reload its moments; does nothing if the index is outside
     * the adapter or the cached fragment is gone or of another type.
     */
    private void updateCurPage(boolean refresh) {
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem < 0 || currentItem >= mFragmentAdapter.getCount()) {
            return;
        }

        // Uses the adapter's weak cache rather than getItem, so no new fragment is built just to
        // refresh.
        Fragment itemCached = mFragmentAdapter.getItemCache(currentItem);
        if (itemCached instanceof FocusMomentFragmentV2) {
            ((FocusMomentFragmentV2) itemCached).refreshData();
        }
    }

    /**
     * Replaces the tab list in place and tells the adapter; when the load came from
     * pull-to-refresh, the visible page also reloads, because the refresh layout wraps the whole
     * screen and pages have their own refresh turned off.
     */
    private void updateMomentPager(List<TopicParam> list) {
        mData.clear();
        mData.addAll(list);
        mFragmentAdapter.notifyDataSetChanged();
        if (isRefresh) {
            isRefresh = false;
            updateCurPage(false);
        }
    }

    /**
     * A moment deletion elsewhere reloads the visible page so its list drops the removed item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTopicMomentDeleteNum(TopicMomentDeleteResultEvent event) {
        updateCurPage(false);
    }

    /**
     * Stores a new moment count on the tab currently shown; a count of 0 is ignored, and no view
     * is redrawn here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTopicMomentNum(TopicMomentNumberResultEvent event) {
        if (mData == null || mViewPager == null) {
            return;
        }
        int currentSelect = mViewPager.getCurrentItem();
        // Guards against an event arriving before tabs exist or after the list shrank below the
        // selected index.
        if (mData.size() <= currentSelect) {
            return;
        }
        if (topicNum != null) {
            TopicParam param = mData.get(currentSelect);
            if (event.num != 0) {
                param.totalNum = event.num;
            }
        }
    }

    /**
     * A recommendation result also reloads the visible page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTopicRecommendResultEvent(TopicRecommendResultEvent event) {
        updateCurPage(false);
    }

    /**
     * Background image URL from the last successful reply, or null before any reply.
     */
    public String getTopicBgUrl() {
        return topicBgUrl;
    }

    /**
     * Sort labels switch pages without animation; the collapse label flips the description state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.hot_tag) {
            mViewPager.setCurrentItem(0, false);
        } else if (id == R.id.new_tag) {
            mViewPager.setCurrentItem(1, false);
            DataReportManager.reportModuleLogData(103008, 200114, 2, 3, 33, null);
        } else if(id == R.id.collapse){
            // Passes the opposite of the current state; setDescText stores it, so the check below
            // sees the new state and reports only when the text was just expanded.
            setDescText(topicdesStr, !isDescCollapse);
            if(!isDescCollapse){
                DataReportManager.reportModuleLogData(103008, 200120, 2, 3, 33, null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads topic name, id and source doc id from the arguments; the id is stored as a long
        // and narrowed to int.
        View view = inflater.inflate(R.layout.fragment_moment_topic_layout, null);
        Bundle args = getArguments();
        mTopicName = args.getString("topicname");
        mTopicId = (int) args.getLong("topicid");
        mFromDocId = args.getString("fromDocId");
        bgLayout = view.findViewById(R.id.bg_view);
        bgImage = view.findViewById(R.id.moment_topic_banner_bg);
        topicName = view.findViewById(R.id.moment_topic_name);
        descContainer = view.findViewById(R.id.desc_container);
        collapseDesc = view.findViewById(R.id.collapse);
        collapseDesc.setOnClickListener(this);
        topicDesc = view.findViewById(R.id.moment_topic_desc);
        topicDesc.setTextListner(new LongClickCopyTextView.ITextListener() {
            @Override
            public void onExtralLongClick() {
                DataReportManager.reportModuleLogData(103008, 200301, 2, 3, 33, null);
            }
        });
        initOasisCard(view);
        // Starts collapsed at four lines, the same limit setDescText uses to decide whether the
        // expand toggle is needed.
        topicDesc.setMaxLines(4);
        divider = view.findViewById(R.id.divider);
        topicActivity = view.findViewById(R.id.topic_activity);
        Drawable drawable = getResources().getDrawable(R.drawable.topic_icon_activity);
        int iconSize = DeviceUtils.dp2px(getContext(), 16);
        drawable.setBounds(0, 0, iconSize, iconSize);
        topicActivity.setCompoundDrawables(drawable, null, null, null);

        hotSortBtn = view.findViewById(R.id.hot_tag);
        TagTextUtil.setTagTextStyle(hotSortBtn, true);
        hotSortBtn.setOnClickListener(this);
        newSortBtn = view.findViewById(R.id.new_tag);
        TagTextUtil.setTagTextStyle(newSortBtn, false);
        newSortBtn.setOnClickListener(this);
        topicActivityTime = view.findViewById(R.id.topic_activity_time);
        topicNum = view.findViewById(R.id.moment_topic_num);
        mRefreshLayout = view.findViewById(R.id.swipe_layout);
        winnerTv = view.findViewById(R.id.winner);
        // Colors and underlines only the part from index 8 to the end, the last four of the twelve
        // characters, so only the winner-list words look like a link.
        String info = "活动已结束，查看中奖名单";
        SpannableString spannableString = new SpannableString(info);

        int colorId = ContextCompat.getColor(requireContext() , R.color.CgOrange_600);

        spannableString.setSpan(new ForegroundColorSpan(colorId), 8, info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 8 , info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        winnerTv.setText(spannableString);
        winnerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the winner list for this topic, titled with the topic name plus a suffix.
                DataReportManager.reportModuleLogData(103008, 200382, 2, 3, 33, DataReportManager.getExtParam(mTopicId + ""));
                String topicName = mTopicName + "中奖名单";
                ColumnWinActivity.Companion.launch(getActivity(),0,0,0,topicName,0,0,mTopicId);
            }
        });

        mRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext(), true));
        // While the refresh header is dragged, its offset enlarges the background through scaleBg.
        mRefreshLayout.setOnMultiPurposeListener(new g() {
            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.a.g refreshLayout, boolean isDragging, float percent, int offset,
                                       int headerHeight, int maxDragHeight) {
                scaleBg(offset);
            }
        });

        // Marks the reload as a pull-to-refresh so updateMomentPager also refreshes the visible
        // page once the reply is parsed.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            initData();
        });

        appBarLayout = view.findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("onOffsetChanged", "onOffsetChanged verticalOffset=" + verticalOffset);
                // Pull-to-refresh only works while the app bar is fully expanded; once it scrolls
                // up, refresh is disabled and any running refresh is stopped.
                if(verticalOffset >= 0) {
                    mRefreshLayout.setEnabled(true);
                } else{
                    mRefreshLayout.setEnabled(false);
                    mRefreshLayout.finishRefresh();
                }
                // Fraction of the app bar scrolled away, from 0 expanded to 1 collapsed; an offset
                // of -60 over a range of 300 gives 0.2, which is not above the 0.2 threshold, so
                // the status bar mode only switches past that point.
                float f = 1.0f * Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                TopicMomentActivity activity = (TopicMomentActivity) getActivity();
                if (activity != null) {
                    activity.setTitleAlpha(f);
                }

                StatusBarUtil.setStatusBarMode(getActivity(), f > 0.2 ? true : false);
            }
        });

        mViewPager = view.findViewById(R.id.tgt_moment_viewpager);
        mFragmentAdapter = new TopicPagerFragmentAdapter(getChildFragmentManager());
        // Keeps two pages beyond the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mFragmentAdapter);
        // Keeps the sort labels in step with swipes, not only with label clicks.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentSortType(position);
            }
        });

        mExceptionLayout = view.findViewById(R.id.layout_exception);
        // Retry from the error view re-runs the same request.
        mExceptionLayout.setOperation(() -> initData());

        initData();
        return view;
    }


    public void onDestroy() {
        // Unregisters from EventBus, pairing with the registration made in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers only after the view exists, since every subscriber touches the pager or its
        // views.
        EventBus.getDefault().register(this);
    }

    /**
     * Scales the background from its top edge in proportion to the pull distance: with bgHeight
     * 300, an offset of 150 gives 150/300 + 1 = 1.5, and any negative offset is clamped to 1.0.
     */
    public void scaleBg(int dy) {
        if (bgHeight == 0) {
            bgHeight = bgLayout.getMeasuredHeight();
        }

        // Before the first measure pass the height is still 0; returning here avoids a division by
        // zero.
        if (bgHeight == 0) {
            return;
        }

        // Posted to the view's queue, so the scale is applied on the UI thread after the current
        // frame.
        bgLayout.post(() -> {
            float scaleSize = (float)dy / (float)bgHeight + 1;
            scaleSize = Math.max(1.0f, scaleSize);

            bgLayout.setPivotY(0);
            bgLayout.setScaleX(scaleSize);
            bgLayout.setScaleY(scaleSize);
        });
    }

    /**
     * Current description state, shared by onClick and updateView so a reload keeps whether the
     * user had expanded the text.
     */
    private boolean isDescCollapse = true;
    
    /**
     * Lays the text out off-screen at the view's current width to count lines; the toggle is shown
     * only above four lines, and its state sets the line limit to 4 or unlimited.
     */
    public void setDescText(String desc, boolean isCollapse) {
        isDescCollapse = isCollapse;

        StaticLayout layout = new StaticLayout(desc,
                topicDesc.getPaint(),
                topicDesc.getWidth(),
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                true);

        if (layout.getLineCount() > 4) {
            collapseDesc.setVisibility(View.VISIBLE);
            if (isCollapse) {
                collapseDesc.setText("展开");
                topicDesc.setMaxLines(4);
            } else{
                collapseDesc.setText("收起");
                topicDesc.setMaxLines(Integer.MAX_VALUE);
            }
        } else {
            collapseDesc.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateView() {
        topicName.setText(mTopicName);
        // An empty description hides the description block and its divider, unless the module card
        // below shows them again.
        if (TextUtils.isEmpty(topicdesStr)) {
            descContainer.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            topicDesc.setVisibility(View.GONE);
        } else {
            topicDesc.setVisibility(View.VISIBLE);
            descContainer.setVisibility(View.VISIBLE);
            // Measures the new text and sets the line limit before the text itself is set.
            setDescText(topicdesStr, isDescCollapse);

            topicDesc.setText(topicdesStr);
            divider.setVisibility(View.VISIBLE);
        }

        // Background URLs of ten characters or fewer are treated as absent: no image is loaded and
        // the activity title is not set.
        if (TextUtils.isEmpty(topicBgUrl) || topicBgUrl.length() <= 10) {
        } else {
            TopicMomentActivity activity = (TopicMomentActivity) getActivity();
            if (activity != null) {
                GlideUtil.with(getContext()).load(topicBgUrl).into(bgImage);
                activity.setTopicName(mTopicName);
            }
        }
        // With no activity, the topic name sits 20dp from the bottom; with one, 42dp, leaving room
        // for the activity row underneath.
        if (TextUtils.isEmpty(activityName)) {
            topicActivityTime.setVisibility(View.GONE);
            topicActivity.setVisibility(View.GONE);
            //调整头部的距离
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topicName.getLayoutParams();
            params.bottomMargin = DeviceUtils.dp2px(getContext(), 20);
            topicName.setLayoutParams(params);

        } else {
            //动态调整活动bg 距离topic name 的底部
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topicName.getLayoutParams();
            params.bottomMargin = DeviceUtils.dp2px(getContext(), 42);
            topicName.setLayoutParams(params);

            topicActivityTime.setVisibility(View.VISIBLE);
            topicActivity.setVisibility(View.VISIBLE);
            topicActivity.setText(activityName);
            // Loads the activity icon and sizes it to 16dp, like the default icon set in
            // onCreateView; the context check skips the update if the fragment detached during the
            // load.
            GlideUtil.with(getContext()).load(activityIcon).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (getContext() != null) {
                        int iconSize = DeviceUtils.dp2px(getContext(), 16);
                        resource.setBounds(0, 0, iconSize, iconSize);
                        topicActivity.setCompoundDrawables(resource, null, null, null);
                    }

                }
            });

            topicActivityTime.setText(activityStartTime + "-" + activityEndTime);
        }

        // A module card makes the description block and divider visible even when the description
        // was empty above.
        if (modCatdHas) {
            descContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            oasisCard.setVisibility(View.VISIBLE);
            oasisCardLine.setVisibility(View.VISIBLE);

            oasisCardTitle.setText(modCatdTitle);
            oasisCardDoc.setText(modCatdDesc);

            // The icon is loaded as a software bitmap with hardware bitmaps disallowed, then set
            // directly on the rounded image view.
            BaseRequestOptions options = new com.bumptech.glide.request.RequestOptions().disallowHardwareConfig();
            GlideUtil.with(getActivity()).asBitmap().apply(options).load(modCatdIcon).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    OasisIconImg.setImageBitmap(resource);
                }
            });
        } else {
            oasisCard.setVisibility(View.GONE);
            oasisCardLine.setVisibility(View.GONE);
        }
    }

    /**
     * One pager tab: a tag of the topic, its display name and moment count; topicid is set by the
     * caller after parsing.
     */
    public static final class TopicParam {
        public int topicid;
        public int columnid;
        public int columnType = 0;

        public int tagid;
        public String name;
        public int totalNum = 0;

        public int currentSection;

        /**
         * A null object leaves every field at its default; missing keys give 0 or an empty string
         * through the opt calls.
         */
        public TopicParam(JSONObject jsonObject) {
            if (jsonObject != null) {
                tagid = jsonObject.optInt("tagId");
                name = jsonObject.optString("name");
                totalNum = jsonObject.optInt("momentNum");
            }
        }

        public TopicParam(){
        }
    }


    /**
     * Supplies one moment-list page per mData entry, and remembers each page it builds by position
     * through a weak reference.
     */
    class TopicPagerFragmentAdapter extends com.tencent.base.ui.BaseFragmentPagerAdapter {

        private Map<Integer, WeakReference<BaseContentFragment>> pagerAdapters;

        public TopicPagerFragmentAdapter(FragmentManager fm) {
            super(fm);
            pagerAdapters = new HashMap<>();
        }


        /**
         * Builds the page for one tag: the topic id, the tag id under two keys, a fixed tag type
         * and page id, and the topic name under two keys; its own refresh is disabled because this
         * fragment's refresh layout drives reloads.
         */
        public BaseContentFragment createFragment(int position) {
            TopicParam param = mData.get(position);
            FocusMomentFragmentV2 focusFragment = new FocusMomentFragmentV2();

            Bundle args = new Bundle();
            args.putLong("topicid", param.topicid);
            args.putInt("tagId", param.tagid);
            args.putInt("tagIdtag", param.tagid);
            args.putInt("tagType", 5);
            args.putString("topic", mTopicName);
            args.putInt("pageId", 103008);
            args.putString("topicName", mTopicName);
            args.putString("fromDocId", mFromDocId);
            focusFragment.setArguments(args);
            focusFragment.setRefreshEnable(false);
            WeakReference<BaseContentFragment> wr = new WeakReference<>(focusFragment);
            // Overwrites any earlier reference for this position, so the cache always points at
            // the most recently built page.
            pagerAdapters.put(position, wr);

            return focusFragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            b.j(TAG, "destroyitem, position:" + position + ", obj:" + object);
        }


        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Returns the cached page only when it is still alive and not yet added; an added page, a
         * collected one or a missing entry each lead to a newly built page.
         */
        @Override
        public Fragment getItem(int position) {
            BaseContentFragment fragment = null;
            if (pagerAdapters.containsKey(position)) {
                WeakReference<BaseContentFragment> wr = pagerAdapters.get(position);
                if (wr != null) {
                    fragment = wr.get();
                    if (fragment != null && fragment.isAdded()) {
                        fragment = createFragment(position);
                    }
                }
            }

            if (fragment == null) {
                fragment = createFragment(position);
            }

            return fragment;
        }

        /**
         * Returns the page last built for a position without creating one, or null when none was
         * built or it was collected.
         */
        public Fragment getItemCache(int i) {
            if (pagerAdapters.containsKey(i)) {
                WeakReference wr = pagerAdapters.get(i);
                if (wr != null) {
                    return (Fragment) pagerAdapters.get(i).get();
                }
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab title is the tag name from the reply.
            return mData.get(position).name;
        }

    }


}
