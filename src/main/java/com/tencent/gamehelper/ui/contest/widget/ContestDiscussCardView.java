/*
 * Card for one hot-discussion entry. setData stores the entry and refreshUI loads the background
 * image, flag icons and texts. calculateWidth sizes the card from the number of cards and the
 * screen width, then calls checkShowCompleted. That method sends an exposure report only when the
 * card changes from not fully on screen to fully on screen horizontally and can be called again as
 * the card moves. A click opens the entry's jump function and sends a click report, and both
 * reports map the discuss type to "1", "2", "5" or "".
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.contest.data.ContestHotDiscussDataMgr;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.Map;

public class ContestDiscussCardView extends FrameLayout {

    private LinearLayout mDiscussTitleContainer = null;
    private ImageView mLeftFlagView = null;
    private TextView mDiscussTitleView = null;
    private ImageView mRightFlagView = null;
    private TextView mDiscussCountTipView = null;
    private CardView mRootContainer = null;

    private ImageView mBkgView = null;

    private int mMinWidth = 0;
    /**
     * Side margin, 8dp converted to pixels, subtracted twice from the screen width in
     * calculateWidth.
     */
    private int mMarginWidth = 0;
    /**
     * Card width and height from calculateWidth; both are 0 until it runs, so an earlier
     * checkShowCompleted uses width 0.
     */
    private int mBtnWidth = 0;
    private int mBtnHeight = 0;

    /**
     * Result of the previous visibility check, used to detect the change to fully visible.
     */
    private boolean hasShowCompleted = false;

    private ContestHotDiscussDataMgr.HotDiscussData mData = null;


    public ContestDiscussCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public ContestDiscussCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestDiscussCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Pixel sizes are computed before inflating. The click listener covers the whole view and
     * ignores clicks until data is set.
     */
    private void init() {
        mMinWidth = DeviceUtils.dp2px(getContext(), 104);
        mMarginWidth = DeviceUtils.dp2px(getContext(), 8);

        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_hot_discuss, this, true);

        mBkgView = findViewById(R.id.bkg_image);
        mLeftFlagView = findViewById(R.id.left_flag);
        mDiscussTitleView = findViewById(R.id.discuss_title);
        mRightFlagView = findViewById(R.id.right_flag);
        mDiscussCountTipView = findViewById(R.id.discuss_count_tip);
        mRootContainer = findViewById(R.id.root_container);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData == null) {
                    return;
                }

                HomePageFunction homePageFunction = mData.mJumpFunc;

                ButtonHandler.handleButtonClick(getContext(), homePageFunction);

                // 卡片点击
                Map<String, String> reportParams = DataReportManager.getCommonParam(Integer.toString(mData.index), null, null, null, null);
                // The click report maps info, moment and topic types to "1", "2" and "5", and any
                // other type to an empty string.
                DataReportManager.reportModuleLogData(102001, 200440, 2, 2, 33,
                        reportParams,
                        DataReportManager.getExtParam(null, mData.discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_INFO ? "1" : mData.discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_MOMENT ? "2" : mData.discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_TOPIC ? "5" : ""));
            }
        });
    }

    private void refreshUI() {
        if (mData == null) {
            return;
        }

        String bkgImage = mData.bkgUrl;
        GlideUtil.with(mBkgView).load(bkgImage).apply(OptionsUtil.sDefault16x9Options).into(mBkgView);

        // Info and moment entries use the quote icons, and topic entries use the same icon on both
        // sides; any other type keeps whatever icons were shown before.
        if (mData.discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_INFO || mData.discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_MOMENT) {
            mLeftFlagView.setImageResource(R.drawable.cg_hottopic_quotel);
            mRightFlagView.setImageResource(R.drawable.cg_hottopic_quoter);
        } else if (mData.discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_TOPIC) {
            mLeftFlagView.setImageResource(R.drawable.cg_hottopic_well);
            mRightFlagView.setImageResource(R.drawable.cg_hottopic_well);
        }

        mDiscussTitleView.setText(mData.discussTitle);
        mDiscussCountTipView.setText(mData.discussCountTip);
    }


    /**
     * Height is always half the width. For example, a 1080px screen with 24px margins leaves
     * 1032px: one card is 1032x516, two give 860x430 each, and three or more give 469x234. A size
     * of 0 or less keeps the previous size.
     */
    public void calculateWidth(int contestSize) {
        int screenWidth = DeviceUtils.getScreenWidth(getContext());

        if (contestSize == 1) {
            mBtnWidth = screenWidth - 2 * mMarginWidth;
            mBtnHeight = (int) (mBtnWidth * 1 * 1.0f / 2);
        } else if (contestSize == 2) {
            mBtnWidth = (int) ((screenWidth - 2 * mMarginWidth) / 1.2f);
            mBtnHeight = (int) (mBtnWidth * 1 * 1.0f / 2);
        } else if (contestSize > 2) {
            mBtnWidth = (int) ((screenWidth - 2 * mMarginWidth) / 2.2f);
            mBtnHeight = (int) (mBtnWidth * 1 * 1.0f / 2);
        }

        // The cast needs the root container's layout params to be FrameLayout.LayoutParams or a
        // subclass, or it throws.
        LayoutParams layoutParams = (LayoutParams) mRootContainer.getLayoutParams();
        layoutParams.width = mBtnWidth;
        layoutParams.height = mBtnHeight;
        mRootContainer.setLayoutParams(layoutParams);

        checkShowCompleted();
    }

    public void checkShowCompleted() {
        int[] xy = new int[2];
        getLocationOnScreen(xy);

        int screenWidth = DeviceUtils.getScreenWidth(getContext());

        // A card at x=24 with width 469 on a 1080px screen passes because 493 < 1080. x=0 fails
        // because the left edge must be strictly positive, and a card at x=700 fails because 1169
        // is not below 1080.
        boolean showCompleted = xy[0] > 0 && xy[0] + mBtnWidth < screenWidth;
        // Only the change from not fully visible to fully visible reports, and only when data is
        // present.
        if (hasShowCompleted != showCompleted && showCompleted) {
            // 卡片完整展现
            if (mData != null) {
                int discussType = mData.discussType;
                Map<String, String> reportParams = DataReportManager.getCommonParam(Integer.toString(mData.index), null, null, null, null);
                DataReportManager.reportModuleLogData(102001, 300032, 3, 2, 25,
                        reportParams,
                        DataReportManager.getExtParam(null, discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_INFO ? "1" : discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_MOMENT ? "2" : discussType == ContestHotDiscussDataMgr.HotDiscussData.TYPE_TOPIC ? "5" : ""));
            }
        }
        // The result is stored even without data, so a card that becomes fully visible before
        // setData reports only after it leaves the screen and returns.
        hasShowCompleted = showCompleted;
    }

    /**
     * A null entry clears mData but leaves the previous visuals, because refreshUI returns early.
     */
    public void setData(ContestHotDiscussDataMgr.HotDiscussData data) {
        mData = data;
        refreshUI();
    }
}
