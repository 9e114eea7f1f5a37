/*
 * Builds a vertical button with a 24dp round icon above a caption, bound to one entry of a
 * TopContestDataMgr by index. setDataMgr looks up the entry, loads its icon and sets its name. A
 * click then passes that entry to ButtonHandler and sends a report. Clicks do nothing until
 * setDataMgr has stored both a manager and a non-null entry. The icon load is posted to the UI
 * thread and is skipped when the context is not a live Activity.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.utils.GlideUtil;

public class ContestFunctionButton extends LinearLayout {
    private RoundedImageView mImageView = null;
    private TextView mButtonText = null;

    private RequestOptions mRequestOptions = new RequestOptions();
    private TopContestDataMgr mDataMgr = null;
    /**
     * The entry found for the index given to setDataMgr; it is null before binding or when that
     * index had no entry.
     */
    private HomePageFunction mFunction = null;

    public ContestFunctionButton(Context context) {
        super(context);
        init();
    }

    public ContestFunctionButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestFunctionButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        super.setOrientation(VERTICAL);
        // The icon is a square of 24dp converted to pixels, centred horizontally above the
        // caption.
        int imageSize = DeviceUtils.dp2px(getContext(), 24);
        mImageView = new RoundedImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        super.addView(mImageView, layoutParams);

        mButtonText = new TextView(getContext());
        mButtonText.setTextAppearance(getContext(), R.style.T12R);
        mButtonText.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams1.topMargin = DeviceUtils.dp2px(getContext(), 4);
        super.addView(mButtonText, layoutParams1);

        // The same default image is set for both the error and the placeholder state.
        mRequestOptions.error(R.drawable.information_default_img).placeholder(R.drawable.information_default_img);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A button that was never bound to a data manager, or whose index had no entry, ignores clicks.
                if (mDataMgr == null || mFunction == null) {
                    return;
                }
                ButtonHandler.handleButtonClick(getContext(), mFunction);
                reportButtonOnClick();
            }
        });
    }

    /**
     * Picks a report id from the button id. Debug and release builds map different button ids onto
     * the same three report ids, and any other button id sends no report.
     */
    private void reportButtonOnClick() {
        if(GlobalData.gDebug){
            if(mFunction.buttonId==17856){
                DataReportManager.reportModuleLogData(102001,200229,2,2,33,null);
            }else if(mFunction.buttonId==17858){
                DataReportManager.reportModuleLogData(102001,200230,2,2,33,null);
            }else if(mFunction.buttonId==17860){
                DataReportManager.reportModuleLogData(102001,200231,2,2,33,null);
            }
        }else{
            if(mFunction.buttonId==19362){
                DataReportManager.reportModuleLogData(102001,200229,2,2,33,null);
            }else if(mFunction.buttonId==19363){
                DataReportManager.reportModuleLogData(102001,200230,2,2,33,null);
            }else if(mFunction.buttonId==19361){
                DataReportManager.reportModuleLogData(102001,200231,2,2,33,null);
            }
        }
    }

    /**
     * The manager is stored even when the index has no entry, which leaves mFunction null so
     * clicks are ignored. A null manager leaves any earlier binding in place.
     */
    public void setDataMgr(TopContestDataMgr dataMgr, int index) {
        if (dataMgr == null) {
            return;
        }
        mDataMgr = dataMgr;
        mFunction = mDataMgr.getButtonFunction(index);
        if (mFunction == null) {
            return;
        }

        setTopImage(mFunction.icon);

        if (mButtonText != null) {
            mButtonText.setText(mFunction.name);
        }
    }

    /**
     * The load is posted to the UI thread and dropped when the view's context is not an Activity
     * or that Activity is finishing or destroyed, because Glide will not start a load for a
     * destroyed Activity.
     */
    public void setTopImage(final String url) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (!(context instanceof Activity)) {
                    return;
                }
                Activity activity = (Activity) context;
                if (activity != null && (activity.isDestroyed() || activity.isFinishing())) {
                    return;
                }
                GlideUtil.with(getContext()).load(url).into(mImageView);
                // The icon is clipped to an oval after the load has been queued.
                mImageView.setOval(true);
            }
        });
    }
}
