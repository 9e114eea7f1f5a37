/*
 * Full-screen pager that shows a list of MediaUri items, opened at a chosen index, with fade
 * transitions in both directions. launch() packs the index, the list and a hide-buttons flag into
 * the intent; onPgCreate reads them, binds the views and builds a MediaPagerAdapter. A page
 * listener closes the screen when the user drags right from the first page and the pager returns
 * to idle without settling. onResume and onPause drive MediaReportUtil visit and stay reporting.
 */
package com.tencent.gamehelper.ui.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.commonui.R;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;

import java.util.ArrayList;

/**
 * 图片视频浏览页面
 */
public class MediaBrowserActivity extends BaseActivity {

    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_MEDIA_LIST = "extra_media_list";
    public static final String EXTRA_HIDE_ACTION_BUTTONS = "extra_hide_action_buttons";

    private View mTopBar;
    private ImageView mBtnBack;
    private ViewPager mViewPager;

    private MediaPagerAdapter mPagerAdapter;
    private ArrayList<MediaUri> mMediaList;
    private int mCurrentPosition;
    private boolean mHideActionButtons;

    public static void launch(Context context, int position, ArrayList<MediaUri> mediaList) {
        launch(context, position, mediaList, false);
    }

    /**
     * The list travels as a Serializable extra, so every MediaUri in it must be serializable.
     */
    public static void launch(Context context, int position, ArrayList<MediaUri> mediaList, boolean hideActionButtons) {
        Intent intent = new Intent(context, MediaBrowserActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_MEDIA_LIST, mediaList);
        intent.putExtra(EXTRA_HIDE_ACTION_BUTTONS, hideActionButtons);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        // 淡入淡出过渡动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setContentView(R.layout.activity_media_browser);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // 透明状态栏
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.setStatusBarMode(this, false);

        // Order matters: setupViewPager uses both the parsed list and the view found in initViews.
        parseIntent();
        initViews();
        setupViewPager();
    }

    /**
     * 防止深色模式
     */
    @Override
    protected void attachBaseContext(Context context) {
        // Set before the base context is attached so the forced light mode applies when the
        // activity's resources are created.
        getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        super.attachBaseContext(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MediaReportUtil.reportPageVisit();
        MediaReportUtil.reportPageStay();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaReportUtil.resetReport();
    }

    @Override
    public void finish() {
        // The exit fade is set right after finish() so it replaces the default close animation.
        super.finish();
        // 淡入淡出退出动画
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mCurrentPosition = intent.getIntExtra(EXTRA_POSITION, 0);
            // A missing extra leaves the list null, which is replaced below with an empty list so
            // the adapter and bounds check never see null.
            mMediaList = (ArrayList<MediaUri>) intent.getSerializableExtra(EXTRA_MEDIA_LIST);
            mHideActionButtons = intent.getBooleanExtra(EXTRA_HIDE_ACTION_BUTTONS, false);
        }
        if (mMediaList == null) {
            mMediaList = new ArrayList<>();
        }
    }

    private void initViews() {
        mTopBar = findViewById(R.id.top_bar);
        mBtnBack = findViewById(R.id.btn_back);
        mViewPager = findViewById(R.id.view_pager);

        // 调整顶部栏以避开状态栏
        StatusBarUtil.adjustTopBar(mTopBar, ConstraintLayout.LayoutParams.class);

        mBtnBack.setOnClickListener(v -> finish());
    }

    private void setupViewPager() {
        mPagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), mMediaList, mHideActionButtons);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps one page on each side alive, limiting how many media pages stay loaded.
        mViewPager.setOffscreenPageLimit(1);

        // An out-of-range index is ignored and the pager stays on page 0.
        if (mCurrentPosition >= 0 && mCurrentPosition < mMediaList.size()) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // mWasFirstPage records whether the current drag started on page 0; mSettling records
            // whether the pager then moved toward a page.
            private boolean mWasFirstPage = false;
            private boolean mSettling = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mWasFirstPage = mViewPager.getCurrentItem() == 0;
                    mSettling = false;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    mSettling = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // A drag that began on page 0, never settled and ended still on page 0 is
                    // treated as a pull to the right past the first page.
                    if (mWasFirstPage && !mSettling && mViewPager.getCurrentItem() == 0) {
                        onOverScrollRight();
                    }
                    mSettling = false;
                    mWasFirstPage = false;
                }
            }
        });
    }

    /**
     * 图片点击回调
     */
    public void onImageClick() {
        // Tapping an image closes the browser.
        finish();
    }

    /**
     * 第一页向右滑动回调
     */
    public void onOverScrollRight() {
        // Closes with the same fade used by finish().
        finish();
    }
}
