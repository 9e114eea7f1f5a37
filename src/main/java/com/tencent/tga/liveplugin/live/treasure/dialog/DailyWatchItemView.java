/*
 * Shows one treasure box: its award image, count, required watch time and a status of in progress,
 * ready to claim or claimed. Touch is handled by hand. A press held for 500 ms opens an award
 * preview, a release within 500 ms counts as a tap, and a tap on a ready box claims it through
 * TreasureViewModel.getActivityAward. DailyWatchFragment feeds the view with setData when the list
 * arrives and with updateStatus on each page update. updateStatus may promote the shared bean from
 * in progress to ready once enough time has been watched.
 */
package com.tencent.tga.liveplugin.live.treasure.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.tga.R;
import com.tencent.tga.glide.TGAGlide;
import com.tencent.tga.liveplugin.base.aac.BaseViewProvider;
import com.tencent.tga.liveplugin.base.aac.view.AccRelativeLayout;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils;
import com.tencent.tga.liveplugin.live.common.views.RotateController;
import com.tencent.tga.liveplugin.live.treasure.TreasureViewModel;
import com.tencent.tga.liveplugin.live.treasure.bean.DailyTaskTreasureItemBean;
import com.tencent.tga.liveplugin.report.ReportManager;

public class DailyWatchItemView extends AccRelativeLayout {
    /**
     * In milliseconds; a release sooner than this after the press counts as a tap.
     */
    private final int CLICK_DURATION_THRESHOLD = 500;
    /**
     * Elapsed realtime of the last ACTION_DOWN, compared on ACTION_UP.
     */
    private long mCurTimeStamp = 0;
    private ImageView image;
    private ImageView ivArrow;
    private TextView tvDuration;
    private TextView tvStatus;
    private TextView tvNum;

    private DailyWatchAwardPreview mFloatTipView;
    /**
     * Kept as a single instance so hideTipPopWindow can cancel the pending post.
     */
    private final Runnable mShowTipRunnable = () -> showTipPopWindow();
    private TreasureViewModel viewModel;

    /**
     * Shared with the fragment's dailyTaskList, so a status change made in updateStatus is visible
     * there too.
     */
    private DailyTaskTreasureItemBean taskBean;
    private RotateController rotateController;

    public DailyWatchItemView(Context context) {
        this(context, null);
    }

    public DailyWatchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyTaskTreasureItemBean getData() {
        return taskBean;
    }

    private void handleOnClick() {
        // Taps rejected by isDoubleClick(1500) are dropped before any request is sent.
        if (NoDoubleClickUtils.isDoubleClick(1500)) {
            return;
        }
        // status 2: award can be received
        if (taskBean != null && taskBean.taskStatus == 2) {
            viewModel.getActivityAward(taskBean.activityID, taskBean.boxID);
        }
    }

    private void hideTipPopWindow() {
        if (mFloatTipView.isShown()) {
            mFloatTipView.dismiss();
        }
        // Removes the pending preview if it has not been shown yet.
        getHandler().removeCallbacks(mShowTipRunnable);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurTimeStamp = SystemClock.elapsedRealtime();
                    // The preview appears only if no UP or CANCEL arrives within 500 ms.
                    getHandler().postDelayed(mShowTipRunnable, 500);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    hideTipPopWindow();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideTipPopWindow();
                    // A press held 500 ms or longer counts as a preview, not a tap, so it claims
                    // nothing.
                    if (SystemClock.elapsedRealtime() - mCurTimeStamp < CLICK_DURATION_THRESHOLD) {
                        handleOnClick();
                    }
                }
                // Consuming every event keeps the rest of the gesture coming to this view.
                return true;
            }
        });
    }

    private void showTipPopWindow() {
        if (taskBean == null) {
            return;
        }
        // Skipped while the preview is already up, so report 1607 is sent once per preview shown.
        if (!mFloatTipView.isShown()) {
            mFloatTipView.show(this, DeviceUtils.dip2px(getContext(), -160), taskBean.picUrl, taskBean.name, taskBean.tip, taskBean.awardNum);
            ReportManager.getInstance().report_UserBehaviorSingle(1607, "ItemID", taskBean.awardId);
        }
    }


    @Override
    protected void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.layout_treasure_box, this);
        image = findViewById(R.id.image);
        ivArrow = findViewById(R.id.iv_arrow);
        tvStatus = findViewById(R.id.tv_status);
        tvDuration = findViewById(R.id.tv_duration);
        tvNum = findViewById(R.id.tv_num);
        mFloatTipView = new DailyWatchAwardPreview(getContext());
        setOnTouchListener();
        rotateController = new RotateController(this);
    }

    @Override
    protected void initViewModel(BaseViewProvider viewProvider) {
        viewModel = viewProvider.getViewModel(TreasureViewModel.class);
    }

    public void setData(DailyTaskTreasureItemBean taskBean) {
        this.taskBean = taskBean;
        // A null bean clears the data but leaves the previous image and duration on screen; after
        // that, updateStatus does nothing.
        if (taskBean == null) {
            return;
        }
        TGAGlide.INSTANCE.loadImage(image, getContext(), taskBean.picUrl);
        // recvTime in seconds is shown as mm:ss, so 600 shows as 10:00.
        tvDuration.setText(String.format("%02d:%02d", taskBean.recvTime / 60, taskBean.recvTime % 60));
    }

    public void updateStatus(int watchTime, DailyTaskTreasureItemBean prevBean) {
        if (taskBean == null) {
            return;
        }
        // task status: 1 in progress, 2 can be received, 3 received
        if (taskBean.taskStatus == 1 && watchTime >= taskBean.recvTime) {
            // Promoted on the client once the threshold is reached. The fragment updates boxes in
            // order, so the next box already sees this change in its prevBean. For example,
            // thresholds 600 and 1200 with 700 watched make box 1 claimable while box 2 stays in
            // progress.
            taskBean.taskStatus = 2;
        }
        if (taskBean.taskStatus == 1) {
            image.setAlpha(1.0F);
            ivArrow.setVisibility(View.GONE);
            rotateController.stopRotateAnimation();
            tvNum.setVisibility(VISIBLE);
            tvNum.setText(String.valueOf(taskBean.awardNum));
        } else if (taskBean.taskStatus == 3) {
            tvStatus.setText("已领取");
            tvStatus.setBackgroundResource(R.color.tga_transparent);
            image.setAlpha(0.55F);
            ivArrow.setVisibility(View.VISIBLE);
            rotateController.stopRotateAnimation();
            tvNum.setText(String.valueOf(taskBean.awardNum));
            tvNum.setVisibility(VISIBLE);
        } else if (taskBean.taskStatus == 2) {
            tvStatus.setText("可领取");
            tvStatus.setBackgroundResource(R.drawable.tga_button_yellow9);
            image.setAlpha(1.0F);
            ivArrow.setVisibility(View.GONE);
            rotateController.startRotateAnimation(image);
            tvNum.setVisibility(VISIBLE);
            tvNum.setText(String.valueOf(taskBean.awardNum));
        }
        // The duration turns blue only for a box in progress that is either first or follows a box
        // no longer in progress; in the example, box 2 turns blue and box 1 turns black. When the
        // previous box is still in progress, the colour is left as it was.
        if (prevBean != null) {
            if (prevBean.taskStatus != 1) {
                tvDuration.setTextColor(taskBean.taskStatus == 1 ? Color.parseColor("#1080E9") : Color.BLACK);
            }
        } else {
            tvDuration.setTextColor(taskBean.taskStatus == 1 ? Color.parseColor("#1080E9") : Color.BLACK);
        }
    }

}
