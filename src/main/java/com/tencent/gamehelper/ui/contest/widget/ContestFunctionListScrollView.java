/*
 * Shows the buttons of a TopContestDataMgr as a horizontal scrolling row of ContestFunctionButton
 * views. The view registers with the manager as a data-ready callback and rebuilds the row on the
 * main looper each time data arrives. Registration is dropped on detach and renewed on attach,
 * with a remove before each add so that a reattached view is not registered twice. Items are 85dp
 * wide unless every one of them fits on the screen, in which case they share the screen width
 * equally.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;

public class ContestFunctionListScrollView extends HorizontalScrollView implements IContestView, IDataReadyCallback {
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    private int mMaxCount = 0;

    private LinearLayout mContainer = null;
    private TopContestDataMgr mDataMgr = null;

    public ContestFunctionListScrollView(Context context) {
        super(context);
        init();
    }

    public ContestFunctionListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestFunctionListScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        super.addView(mContainer, layoutParams);

        mItemHeight = DeviceUtils.dp2px(getContext(), 64.67f);
        mItemWidth = DeviceUtils.dp2px(getContext(), 85);

        // This is how many 85dp items fit across the screen, rounded down. For example, at 3x
        // density 85dp is 255px, and a 1080px screen gives 1080 / 255 = 4.
        mMaxCount = DeviceUtils.getScreenWidth(getContext()) / mItemWidth;
    }

    @Override
    public void setDataMgr(IContestDataMgr dataMgr) {
        // Any other IContestDataMgr type is ignored, which leaves this view unbound and
        // refreshView a no-op.
        if (dataMgr instanceof TopContestDataMgr) {
            mDataMgr = (TopContestDataMgr) dataMgr;
            mDataMgr.addDataReadyCallback(this);
        }
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // The rebuild touches views, so it is posted to the main looper rather than run inside the
        // callback.
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @Override
    public void onDataFailed() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mDataMgr != null) {
            mDataMgr.removeDataReadyCallback(this);
            mDataMgr.addDataReadyCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mDataMgr != null) {
            mDataMgr.removeDataReadyCallback(this);
        }
    }

    @Override
    public void refreshView() {
        if (mDataMgr == null) {
            return;
        }
        int count = mDataMgr.getButtonsCount();
        // With no buttons, the existing row is kept instead of being cleared.
        if (count <= 0) {
            return;
        }

        mContainer.removeAllViews();
        int itemWidth = mItemWidth;
        // For example, 3 buttons on a 1080px screen get 360px each and fill it. With more than
        // mMaxCount buttons, they keep the 85dp width and the row scrolls.
        if (count <= mMaxCount) {
            itemWidth = DeviceUtils.getScreenWidth(getContext()) / count;
        }
        for (int i = 0; i < count; i++) {
            HomePageFunction function = mDataMgr.getButtonFunction(i);
            if (function == null) {
                // A null entry is skipped without adding a view, so with stretched widths the row
                // can end short of the screen edge.
                continue;
            }
            ContestFunctionButton button = new ContestFunctionButton(getContext());
            button.setDataMgr(mDataMgr, i);

            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.gravity = Gravity.CENTER_VERTICAL;
            mContainer.addView(button, itemParams);
        }

        requestLayout();
    }
}
