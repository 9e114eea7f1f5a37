/*
 * Runs a contest circle page: a collapsing header with the circle's background, icon, title,
 * moment count and join button, a pager holding one moment list per circle tag, a sub-tag
 * selector, pull-to-refresh and a floating post button. init() binds the views, creates a
 * ContestCircleDataMgr, registers this fragment as its callback and starts the first fetch. Each
 * onDataReady fills the header, then either builds the pager once through initPager or refreshes
 * the tab views, cached moment fragments and adapter. The moment fragments are kept in a map keyed
 * by tag id, which refreshMomentPager fills before the adapter, the tab views and the sub-tag
 * listener read it. Posting, and the join button, open an exam notice when the user has not joined
 * the circle.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.base.ui.FragmentTabAdapter;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestCircleDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.widget.CustomRefreshHeader;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;
import java.util.Map;

public class ContestCircleFragment extends BaseFragment implements IDataReadyCallback {
    /**
     * Measured height of the background layer, read lazily by scaleBg and cached once it is
     * non-zero.
     */
    private int mBgHeight;
    private View mRootView = null;
    private View mBkgLayout = null;
    private ImageView mBkgView = null;
    private AppBarLayout mAppBarLayout = null;
    private RoundedImageView mAvatarView = null;
    private TextView mTipView = null;
    private TextView mNameView = null;
    private TextView mJoinCircleBtn = null;
    private SegmentedControlView mPageIndicatorView = null;
    private SegmentedControlView mPageModeSelectView = null;
    private SmartRefreshLayout mRefreshLayout = null;
    private ConstraintLayout mHeaderContainer = null;
    private View mPageIndicatorBkgView = null;

    private View mFloatBarBackground = null;
    private ImageView mBackBtn = null;
    private TextView mTitleView = null;
    private FrameLayout mJoinCircleView = null;
    private ContestCircleExamNoticeView mExamEntryView = null;
    /**
     * Set once initPager has attached the adapter; later data arrivals refresh the existing pager
     * instead of rebuilding it.
     */
    private boolean pagerInited = false;
    private ParentViewPager mMomentPager = null;
    private ContestCircleMomentPagerAdapter mPagerAdapter = null;
    private ContestCircleDataMgr mDataMgr = null;
    /**
     * Snapshot of the circle info taken in initPager; the pager adapter and the post button read
     * this field, not the data manager.
     */
    private ContestCircleDataMgr.CircleInfo mCircleInfo = null;
    /**
     * One moment fragment per tag id, created on first sight in refreshMomentPager and reused on
     * every later refresh, so a tag keeps the same fragment instance across reloads.
     */
    private HashMap<Integer, ContestCircleMomentFragment> mTagId2MomentFragment = new HashMap<>();
    /**
     * Collapse progress of the app bar, 0 when fully expanded and capped at 100 inside
     * onScrollAnim.
     */
    private int mScrollAnimProgress = 0;

    private  ExceptionLayout mExceptionLayout = null;

    private FrameLayout mSubmitMomentEntryLayout = null;

    private ContestCircleSubmitMomentEntryView mMomentEntryView = null;

    /**
     * Shared by the error layout's retry action and pull-to-refresh; the result comes back
     * asynchronously through onDataReady or onDataFailed.
     */
    private void handleRefresh() {
        if (mDataMgr != null)
            mDataMgr.fetchContestCircleData();
    }

    private void init() {
        // All lookups below go through the inflated root, so init must run after onCreateView has
        // set it.
        if (mRootView == null)
            return;
        mBkgLayout = findViewById(R.id.bkg_layer);
        mBkgView = (ImageView) findViewById(R.id.contest_circle_bkg);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.contest_circle_appbarlayout);
        mHeaderContainer = (ConstraintLayout) findViewById(R.id.contest_circle_header);
        mAvatarView = (RoundedImageView) findViewById(R.id.contest_circle_avatar);
        mTipView = (TextView) findViewById(R.id.contest_circle_tip);
        mNameView = (TextView) findViewById(R.id.contest_circle_name);
        mJoinCircleBtn = (TextView) findViewById(R.id.join_circle_btn);
        mJoinCircleView = (FrameLayout) findViewById(R.id.join_circle_notice);
        mExamEntryView = (ContestCircleExamNoticeView) findViewById(R.id.join_circle_exam_entry);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.contest_circle_swipe_layout);
        mPageIndicatorView = (SegmentedControlView) findViewById(R.id.contest_circle_indicator_view);
        mPageIndicatorBkgView = findViewById(R.id.contest_circle_indicator_bkg);
        mPageModeSelectView = (SegmentedControlView) findViewById(R.id.contest_circle_mode_view);
        mMomentPager = (ParentViewPager) findViewById(R.id.contest_circle_viewpager);
        mFloatBarBackground = findViewById(R.id.float_bar_background);
        mSubmitMomentEntryLayout = (FrameLayout) findViewById(R.id.submit_entry_container);

        mBackBtn = (ImageView) findViewById(R.id.back_btn);
        mTitleView = (TextView) findViewById(R.id.fragment_title);
        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        // Attaches the floating post button before any data arrives; its click handler checks
        // mCircleInfo and does nothing until the pager has been built.
        initSubmitMomentEntryView();
        mExceptionLayout.setOperation(() -> handleRefresh());
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // 加载数据
        mDataMgr = new ContestCircleDataMgr();
        // Registering before the fetch ensures the callback is in place when the first result is
        // delivered.
        mDataMgr.addDataReadyCallback(this);
        // The loading state stays until onDataReady switches to the result view or onDataFailed
        // shows the network error.
        mExceptionLayout.showLoading();
        mDataMgr.fetchContestCircleData();
        mRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext(),true));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> handleRefresh());
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
                @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // The header drag offset drives the background zoom, so the image stretches while
                // the user pulls down.
                scaleBg(offset);
            }
        });
        // Tapping the exam entry hides the join notice that the join button or the post button
        // opened.
        mExamEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 mJoinCircleView.setVisibility(View.GONE);
            }
        });
        // An empty listener still makes the notice clickable, so taps on it are consumed instead
        // of reaching the views underneath.
        mJoinCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mJoinCircleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJoinCircleView == null || mExamEntryView == null)
                    return;
                DataReportManager.reportModuleLogData(102010,200430,2,2,33,null);
                // The notice only opens when exam data exists; without it the tap is reported and
                // nothing else happens.
                if (mDataMgr.getCircleExam() != null) {
                    mExamEntryView.setNeedCorrectCount(mDataMgr.getCircleExam().needCorrectCount);
                    mExamEntryView.setTitle(mDataMgr.getCircleExam().examTitle);
                    mExamEntryView.setTip(mDataMgr.getCircleExam().examTip);
                    mExamEntryView.setExamData(mDataMgr.getCircleExam());
                    mJoinCircleView.setVisibility(View.VISIBLE);
                }
            }
        });
        mMomentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (mPageIndicatorView == null)
                    return;
                // Keeps the tab indicator in step when the user swipes the pager instead of
                // tapping a tab.
                mPageIndicatorView.switchSegment(i);
                ContestCircleDataMgr.CircleTag circleTag = mDataMgr.getCircleInfo().circleTags.get(i);
                // Tag id 1 shows the sub-tag selector and tag id 2 hides it; any other id leaves
                // its visibility as it was.
                if (circleTag != null &&  circleTag.tagId == 1) {
                    mPageModeSelectView.setVisibility(View.VISIBLE);
                }
                else if (circleTag != null && circleTag.tagId == 2){
                    mPageModeSelectView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                 // Pull-to-refresh is only allowed while the app bar is fully expanded (offset 0);
                 // once it starts collapsing, refresh is disabled and any running refresh is
                 // ended.
                 if (offset >= 0)
                     mRefreshLayout.setEnabled(true);
                 else {
                     mRefreshLayout.setEnabled(false);
                     mRefreshLayout.finishRefresh();
                 }
                 // Progress is the offset as a percentage of half the header height. Example:
                 // header 400 px, offset -100 gives abs(-10000 / 200) = 50; offset -300 gives 150,
                 // which onScrollAnim caps at 100.
                 mScrollAnimProgress = Math.abs((offset * 100) / (mHeaderContainer.getHeight() / 2));
                 onScrollAnim(mScrollAnimProgress);
                 // Once the bar has scrolled past the header plus 27 dp, the tab strip background
                 // becomes a flat color; before that it uses the rounded-top-corner shape.
                 if (Math.abs(offset) >= mHeaderContainer.getHeight() + DeviceUtils.dp2px(getContext(),27)) {
                     mPageIndicatorBkgView.setBackgroundColor(getContext().getResources().getColor(R.color.Black_Bg));
                 }
                 else {
                     mPageIndicatorBkgView.setBackground(getContext().getResources().getDrawable(R.drawable.round_top_corner_shape));
                 }
            }
        });
        // Applies the expanded state at start-up (progress 0), so the title and float bar begin
        // transparent and the status bar mode matches.
        onScrollAnim(mScrollAnimProgress);
    }

    private void initPager() {
        // Runs only on the first full data arrival; later arrivals go through the refresh branch
        // of onDataReady.
        if (pagerInited)
            return;
        if (mMomentPager == null)
            return;
        mCircleInfo = mDataMgr.getCircleInfo();
        // Fills mTagId2MomentFragment before the adapter is attached; getItem returns null while
        // the map is empty, so this order matters.
        refreshMomentPager();
        mPagerAdapter = new ContestCircleMomentPagerAdapter(getChildFragmentManager());
        mMomentPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();
        pagerInited = true;
    }

    /**
     * Called on every full data arrival, so it reapplies styles and replaces both adapters and
     * listeners each time rather than once.
     */
    private void initSegmentControlView() {
        if (mPageIndicatorView == null || mPageModeSelectView == null)
            return;
        int def_padding = DeviceUtils.dp2px(getContext(), 8);
        DeviceUtils.dp2px(getContext(), 3);
        int max_hor_padding = DeviceUtils.dp2px(getContext(), 5);
        int min_ver_padding = DeviceUtils.dp2px(getContext(), 2);
        int stroke_padding = DeviceUtils.dp2px(getContext(), 1);
        mPageIndicatorView.setDivideEqually(false);
        mPageIndicatorView.setHighlightTextColor(getContext().getResources().getColor(R.color.Black_A85));
        mPageIndicatorView.setHighlightTextStyleId(R.style.T16B);
        mPageIndicatorView.setNormalTextColor(getContext().getResources().getColor(R.color.Black_A65));
        mPageIndicatorView.setNormalTextStyleId(R.style.T16R);
        mPageIndicatorView.setWordingPadding(def_padding, def_padding, def_padding, def_padding);
        mPageIndicatorView.setHighlightDrawable(R.drawable.cg_icon_indicator);
        // Tab count and titles are read live from the data manager's circle tags, so refreshView
        // picks up changed tags.
        mPageIndicatorView.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                if (mDataMgr == null) return 0;
                return mDataMgr.getCircleInfo().circleTags.size();
            }

            @Override
            public CharSequence getTitle(int position) {
                if (mDataMgr == null) return "";
                return mDataMgr.getCircleInfo().circleTags.get(position).tagName;
            }
        });
        mPageIndicatorView.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int i, int j) {
                if (mMomentPager == null)
                    return;
                // Applies the same tag id 1/2 rule for the sub-tag selector as onPageSelected,
                // then moves the pager with animation.
                ContestCircleDataMgr.CircleTag circleTag = mDataMgr.getCircleInfo().circleTags.get(j);
                if (circleTag != null &&  circleTag.tagId == 1) {
                    mPageModeSelectView.setVisibility(View.VISIBLE);
                }
                else if (circleTag != null && circleTag.tagId == 2){
                    mPageModeSelectView.setVisibility(View.GONE);
                }
                // Only the tab whose name equals the literal "精选" sends this extra report.
                if (TextUtils.equals(circleTag.tagName,"精选")) {
                    DataReportManager.reportModuleLogData(102010,200429,2,2,33,DataReportManager.getCommonParam(null,null,null,null,"3"));
                }
                mMomentPager.setCurrentItem(j, true);
            }
        });
        mPageModeSelectView.setDivideEqually(false);
        mPageModeSelectView.setBackgroundShape(getContext().getResources().getColor(R.color.Black_A4), 2);
        mPageModeSelectView.setHighlightShape(getContext().getResources().getColor(R.color.White), 2);
        mPageModeSelectView.setWordingPadding(max_hor_padding, min_ver_padding, max_hor_padding, min_ver_padding);
        mPageModeSelectView.setAnimViewMargin(stroke_padding, stroke_padding, stroke_padding, stroke_padding);
        mPageModeSelectView.setHighlightTextStyleId(R.style.T12M);
        mPageModeSelectView.setNormalTextStyleId(R.style.T12R);
        mPageModeSelectView.setHighlightTextColor(getContext().getResources().getColor(R.color.Black_A85));
        mPageModeSelectView.setNormalTextColor(getContext().getResources().getColor(R.color.Black_A65));
        // The sub-tags shown belong to the tag of the pager's current page, so this adapter must
        // be refreshed after the page changes to show the right entries.
        mPageModeSelectView.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                if (mDataMgr == null || mMomentPager == null)
                    return 0;
                // Guards the get(curr_pos) below from an empty tag list; getTitle has no such
                // guard and relies on getCount returning 0 first.
                if (mDataMgr.getCircleInfo().circleTags.isEmpty())
                    return 0;
                int curr_pos = mMomentPager.getCurrentItem();
                ContestCircleDataMgr.CircleTag circleTag = mDataMgr.getCircleInfo().circleTags.get(curr_pos);
                if (circleTag == null)
                    return 0;
                return circleTag.subTags.size();
            }

            @Override
            public CharSequence getTitle(int position) {
                if (mDataMgr == null || mMomentPager == null)
                    return "";
                int curr_pos = mMomentPager.getCurrentItem();
                ContestCircleDataMgr.CircleTag circleTag = mDataMgr.getCircleInfo().circleTags.get(curr_pos);
                if (circleTag == null)
                    return "";
                return circleTag.subTags.get(position);
            }
        });
        mPageModeSelectView.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int i, int j) {
                if (mDataMgr == null)
                    return;
                // Uses the tab indicator's position, not the pager's, to find which tag the chosen
                // sub-tag belongs to.
                int curr_tag_pos = mPageIndicatorView.getCurrentPos();
                ContestCircleDataMgr.CircleTag circleTag = mDataMgr.getCircleInfo().circleTags.get(curr_tag_pos);
                if (circleTag == null)
                    return;
                if (circleTag.subTags == null || circleTag.subTags.isEmpty())
                    return;
                // Any failure here, such as no cached fragment for the tag id, is caught and
                // printed, so the sub-tag switch is simply dropped.
                try {
                    String sub_tag_name = circleTag.subTags.get(j);
                    ContestCircleMomentFragment fragment = mTagId2MomentFragment.get(circleTag.tagId);
                    // The tag's fragment is cleared and pointed at the chosen sub-tag by name.
                    fragment.reset();
                    fragment.setContestCircleTag(sub_tag_name, circleTag);
                    Map<String, String> ext = null;
                    // Report parameter "1" for the sub-tag "最新", "2" for "热门", and no extra
                    // parameters for any other name.
                    if (TextUtils.equals(sub_tag_name, "最新")) {
                        ext = DataReportManager.getCommonParam(null, null, null, null, "1");
                    } else if (TextUtils.equals(sub_tag_name, "热门")) {
                        ext = DataReportManager.getCommonParam(null, null, null, null, "2");
                    }
                    DataReportManager.reportModuleLogData(102010, 200429, 2, 2, 33, ext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initSubmitMomentEntryView() {
        if (mSubmitMomentEntryLayout == null)
            return;
        // The entry view is created once and reused if this runs again.
        if (mMomentEntryView == null) {
            mMomentEntryView = new ContestCircleSubmitMomentEntryView(getContext());
            mMomentEntryView.setFromType(4097);
        }
        mMomentEntryView.setVisibility(View.VISIBLE);
        mSubmitMomentEntryLayout.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // A view may only have one parent, and addView throws if it already has one, so it is
        // detached first.
        if (mMomentEntryView.getParent() instanceof ViewGroup)
            ((ViewGroup) mMomentEntryView.getParent()).removeView(mMomentEntryView);
        mSubmitMomentEntryLayout.addView(mMomentEntryView, params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters come from whatever later
        // attaches it rather than from the container.
        mRootView = inflater.inflate(R.layout.fragment_contest_circle_main, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void onScrollAnim(int progress) {
        // Caps progress at 100; negative values cannot arrive because the caller passes Math.abs.
        if (progress > 100)
            progress = 100;
        // Maps 0–100 onto 0–255 with truncation. Example: progress 8 gives 20.4, truncated to 20,
        // still the dark back icon; progress 9 gives 22, which switches the icon and the status
        // bar mode.
        int trans_value = (int)((255 * progress) / 100.0f);
        if (mTitleView != null)
            mTitleView.setAlpha(progress / 100.0f);
        if (mFloatBarBackground != null) {
            mFloatBarBackground.setAlpha(progress / 100.0f);
        }
        if (mBackBtn != null)
            mBackBtn.setImageResource(trans_value <= 20 ? R.drawable.cg_icon_back_dark : R.drawable.cg_icon_back);
        StatusBarUtil.setStatusBarMode(getActivity(), trans_value > 20 ? true : false);
    }

    private void refreshCircleInfo() {
        if (mDataMgr == null)
            return;
        if (mBkgView != null) {
            // Both images load as bitmaps through Glide and are set when ready, so the header
            // shows its old images until each load finishes.
            GlideUtil.with(getContext()).asBitmap().load(mDataMgr.getCircleInfo().circleBkg).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mBkgView.setImageBitmap(resource);
                }
            });
        }
        if (mAvatarView != null) {
            GlideUtil.with(getContext()).asBitmap().load(mDataMgr.getCircleInfo().circleIcon).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    mAvatarView.setImageBitmap(resource);
                }
            });
        }
        if (mTipView != null) {
            // The moment count is formatted into the tip text, for example 12 becomes "12 动态".
            String content = String.format("%d 动态", mDataMgr.getCircleInfo().momentCount);
            mTipView.setText(content);
        }
        if (mNameView != null) {
            mNameView.setText(mDataMgr.getCircleInfo().circleTitle);
        }
        // The join button is visible only while the user has not joined the circle.
        if (mJoinCircleBtn != null)
            mJoinCircleBtn.setVisibility(mDataMgr.getCircleInfo().circleJoined ? View.GONE : View.VISIBLE);
    }

    private void refreshMomentPager() {
        if (mDataMgr == null)
            return;
        ContestCircleDataMgr.CircleInfo circleInfo = mDataMgr.getCircleInfo();
        if (circleInfo == null)
            return;
        // The tab position is read but not used; only the sub-tag selector's position affects the
        // fragments below.
        mPageIndicatorView.getCurrentPos();
        int curr_subtag_pos = mPageModeSelectView.getCurrentPos();
        for (int i = 0; i < circleInfo.circleTags.size(); ++i) {
            ContestCircleDataMgr.CircleTag circleTag = circleInfo.circleTags.get(i);
            // A null tag ends the whole loop, so tags after it get no fragment and no reset on
            // this pass.
            if (circleTag == null)
                return;
            ContestCircleMomentFragment fragment = null;
            if (mTagId2MomentFragment.containsKey(circleTag.tagId)) {
                fragment = mTagId2MomentFragment.get(circleTag.tagId);
            } else {
                fragment = new ContestCircleMomentFragment();
                // The moment list's own refresh is switched off; refreshing goes through this
                // fragment's SmartRefreshLayout and handleRefresh.
                fragment.setRefreshEnable(false);
                mTagId2MomentFragment.put(circleTag.tagId, fragment);
                Bundle args = new Bundle();
                // The page id matches the one used in this fragment's DataReportManager calls.
                args.putInt("pageId", 102010);
                fragment.setArguments(args);
            }
            // Every cached fragment is reset on each refresh, so all tags reload, not only the
            // visible one.
            fragment.reset();
            if (circleTag == null || circleTag.subTags == null || circleTag.subTags.isEmpty()) {
                fragment.setContestCircleTag("", circleTag);
            } else
                fragment.setContestCircleTag(circleTag.subTags.get(Math.min(curr_subtag_pos, circleTag.subTags.size() - 1)), circleTag);
        }
    }

    public void scaleBg(int offset) {
        // The layer may not be measured on the first drag callbacks; until it reports a non-zero
        // height the drag is ignored.
        if (mBgHeight == 0) {
            mBgHeight = mBkgLayout.getMeasuredHeight();
        }
        if (mBgHeight == 0)
            return;
        // Scaling is posted to the layer's message queue instead of being applied inside the drag
        // callback.
        mBkgLayout.post(() -> {
            // Scale is 1 plus the offset as a fraction of the layer height, never below 1.
            // Example: offset 150 on a 600 px layer gives 1.25; a negative offset gives 1.
            float scale = Math.max(1, (((float) offset) / mBgHeight + 1));
            // Pivot at the top edge, so the image grows downward and sideways while its top stays
            // in place.
            mBkgLayout.setPivotY(0);
            mBkgLayout.setScaleX(scale);
            mBkgLayout.setScaleY(scale);
        });
    }


    /**
     * True shows the network error with its retry action; false reveals the loaded content.
     */
    private void showEmpty(boolean isShow) {
        if (isShow) {
            mExceptionLayout.showNetError();
            return;
        }
        mExceptionLayout.showResult();
    }


    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // Any arrival clears the loading or error state and ends a pull-to-refresh in progress.
        showEmpty(false);
        mRefreshLayout.finishRefresh();
        if (mTitleView != null)
            mTitleView.setText(mDataMgr.getCircleInfo().circleTitle);
        // When the data manager flags only the join state, just the header is refreshed and the
        // pager and tabs are left as they are.
        if (mDataMgr.onlyJoinState) {
            refreshCircleInfo();
        }
        else {
            refreshCircleInfo();
            // First arrival builds the pager; later ones refresh the tab views, reset and re-point
            // the cached fragments, then notify the adapter.
            if (!pagerInited) {
                initPager();
            } else {
                if (mPageIndicatorView != null)
                    mPageIndicatorView.refreshView();
                if (mPageModeSelectView != null)
                    mPageModeSelectView.refreshView();
                refreshMomentPager();
                if (mPagerAdapter != null)
                    mPagerAdapter.notifyDataSetChanged();
            }
            initSegmentControlView();
        }
    }

    @Override
    public void onDataFailed() {
        showEmpty(true);
        // Passing false tells the refresh layout that the refresh failed.
        mRefreshLayout.finishRefresh(false);
    }

    /**
     * Serves the cached moment fragments in the order of the circle tags in mCircleInfo.
     */
    private class ContestCircleMomentPagerAdapter extends FragmentTabAdapter {

        public ContestCircleMomentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Count comes from the snapshot taken in initPager, not from the data manager.
            return mCircleInfo == null ? 0 : mCircleInfo.circleTags.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Null is returned when the snapshot or the fragment cache is missing or empty, so
            // fragments must be cached before the pager asks for items.
            if (mCircleInfo == null)
                return null;
            if (mTagId2MomentFragment == null)
                return null;
            if (mTagId2MomentFragment.isEmpty())
                return null;
            ContestCircleDataMgr.CircleTag circleTag = mCircleInfo.circleTags.get(position);
                // A tag id with no cached fragment also yields null here.
                return mTagId2MomentFragment.get(circleTag.tagId);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (mCircleInfo == null)
                return null;
            ContestCircleDataMgr.CircleTag circleTag = mCircleInfo.circleTags.get(position);
                if (circleTag == null)
                    return "";
                return circleTag.tagName;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the page-level report state while the page is not visible; onResume starts it
        // again.
        DataReportManager.resetReport(102010);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after the first full load, returning to the page asks again whether the user has
        // joined; that result arrives through onDataReady.
        if (mDataMgr != null && pagerInited) {
            // 重新拉取用户的加圈状态
            mDataMgr.fetchCircleJoinedState();
        }
        DataReportManager.reportModuleLogData(102010, 500001, 5, 2, 27, null);
        DataReportManager.startReportModuleLogData(102010, 100001, 4, 2, 26, null);
    }

    /**
     * Floating post button whose click first checks sign-in role, comment permission and circle
     * membership before handing over to the base class.
     */
    private class ContestCircleSubmitMomentEntryView extends  FloatSubmitMomentEntryView {
        public ContestCircleSubmitMomentEntryView(Context context) {
            super(context);
            // Every constructor applies the same image and scale type.
            init();
        }

        public ContestCircleSubmitMomentEntryView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public ContestCircleSubmitMomentEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init() {
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            setImageResource(R.drawable.cg_icon_publish);
        }

        @Override
        public void submitClick() {
            // Does nothing until initPager has captured the circle info and the exam notice view
            // exists.
            if (mCircleInfo == null || mExamEntryView == null) {
                return;
            }
            // A true result from the auth check stops the post flow here.
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            // The comment pre-check must pass before anything else happens.
            if (!CommentCheckManager.getInstance().beforeClickCommentCheck(getContext(), true)) {
                return;
            }
            // Members go straight to the base class's submit behavior; others get the exam notice,
            // filled the same way as by the join button.
            if (mCircleInfo.circleJoined)
                super.submitClick();
            // 发帖前需要加圈
            else {
                // Without exam data the click does nothing for users who have not joined.
                if (mDataMgr.getCircleExam() != null) {
                    mExamEntryView.setNeedCorrectCount(mDataMgr.getCircleExam().needCorrectCount);
                    mExamEntryView.setTitle(mDataMgr.getCircleExam().examTitle);
                    mExamEntryView.setTip(mDataMgr.getCircleExam().examTip);
                    mExamEntryView.setExamData(mDataMgr.getCircleExam());
                    mJoinCircleView.setVisibility(View.VISIBLE);
                    mJoinCircleView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
