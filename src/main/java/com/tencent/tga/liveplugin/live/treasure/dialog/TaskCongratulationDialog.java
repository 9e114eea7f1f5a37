/*
 * Shows a congratulation dialog for one received item, read from a DailyTaskReceivedBean passed
 * through the fragment arguments. initContentView reads the item and fills the image, name, count
 * and award text. It then creates the float tip view before attaching the touch handler, so the
 * tip view exists before any touch reaches it. Holding the image for 500 ms shows the tip and
 * reports event 1607, while releasing earlier counts as a click.
 */
package com.tencent.tga.liveplugin.live.treasure.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.tga.R;
import com.tencent.tga.glide.TGAGlide;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.common.views.BaseTGADialog;
import com.tencent.tga.liveplugin.live.treasure.bean.DailyTaskReceivedBean;
import com.tencent.tga.liveplugin.report.ReportManager;

public class TaskCongratulationDialog extends BaseTGADialog {
    public static final String TAG = TaskCongratulationDialog.class.getSimpleName();

    private static final String ITEM_CONFIG = "ITEM_CONFIG";

    private DailyTaskReceivedBean mItemConfig; // 物品配置
    private DailyWatchAwardPreview mFloatTipView;
    private ImageView iv_product_img;
    /**
     * Set on each ACTION_DOWN and compared on ACTION_UP to tell a short tap from a long press.
     */
    private long mCurTimeStamp = 0;// 记录时间戳
    private final int CLICK_DURATION_THRESHOLD = 500;// 点击时间阈值
    /**
     * Kept as one field so that removeCallbacks can cancel the same instance that was posted.
     */
    private final Runnable mShowTipRunnable = () -> showTipPopWindow();

    public static TaskCongratulationDialog newInstance(DailyTaskReceivedBean itemConfig) {
        Bundle args = new Bundle();
        args.putParcelable(ITEM_CONFIG, itemConfig);
        TaskCongratulationDialog fragment = new TaskCongratulationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnTouchListener() {
        iv_product_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example: releasing after 300 ms cancels the pending tip and calls handleOnClick.
                // Releasing after 800 ms finds the tip shown at 500 ms, hides it and skips the
                // click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mCurTimeStamp = SystemClock.elapsedRealtime();
                    iv_product_img.getHandler().postDelayed(mShowTipRunnable, CLICK_DURATION_THRESHOLD);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    hideTipPopWindow();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideTipPopWindow();
                    if (SystemClock.elapsedRealtime() - mCurTimeStamp < CLICK_DURATION_THRESHOLD) {
                        handleOnClick();
                    }
                }
                // Consuming every event, including DOWN, is what lets this view receive the later
                // UP or CANCEL of the same gesture.
                return true;
            }
        });
    }

    private void handleOnClick() {

    }

    private void showTipPopWindow() {
        // The isShown check keeps the tip from being shown again, or event 1607 from being
        // reported again, while it is already visible.
        if (!mFloatTipView.isShown()) {
            // The tip is anchored to the product image with a vertical offset of -145 dp and shows
            // the item's logo, name, description and count.
            mFloatTipView.show(iv_product_img, DeviceUtils.dip2px(mContext, -145), mItemConfig.item_logo,
                    mItemConfig.item_name, mItemConfig.item_desc, mItemConfig.num);
            ReportManager.getInstance().report_UserBehaviorSingle(1607, "ItemID", mItemConfig.itemid);
        }
    }

    private void hideTipPopWindow() {
        if (mFloatTipView.isShown()) {
            mFloatTipView.dismiss();
        }
        // Clears the delayed show posted on DOWN.
        iv_product_img.getHandler().removeCallbacks(mShowTipRunnable);
    }

    @Override
    protected int getDialogContentLayoutRes() {
        return R.layout.tga_task_congratulation_dialog;
    }

    @Override
    protected void initContentView(View view) {
        getDialog().setCanceledOnTouchOutside(false);
        setLeftBtnGone();
        setTitle("恭喜获得");
        iv_product_img = view.findViewById(R.id.iv_product_img);
        TextView tv_product_name = view.findViewById(R.id.tv_product_name);
        TextView tv_number = view.findViewById(R.id.tv_number);
        TextView tv_tips = view.findViewById(R.id.tv_tips);
        if (getArguments() != null) {
            mItemConfig = getArguments().getParcelable(ITEM_CONFIG);
        }
        // Without an item there is nothing to display, so the dialog closes at once and skips the
        // rest of the setup, including the touch handler.
        if (mItemConfig == null) {
            Log.e(TAG, "ItemConfig is null");
            dismissAllowingStateLoss();
            return;
        }
        // 设置图片
        TGAGlide.INSTANCE.loadImage(iv_product_img, mContext, mItemConfig.item_logo);
        tv_product_name.setText(mItemConfig.item_name);
        tv_number.setText(String.valueOf(mItemConfig.num));
        tv_tips.setText(mItemConfig.award_desc);
        // 设置提示框
        mFloatTipView = new DailyWatchAwardPreview(mContext);
        setOnTouchListener();
        setIsCheckConfigurationChanged(false);
    }
}
