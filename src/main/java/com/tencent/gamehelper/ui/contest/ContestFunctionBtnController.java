/*
 * Binds a FunctionButtonGroup to a TopContestDataMgr: once the manager is set, the controller
 * registers for data-ready callbacks and redraws the buttons from the manager's button list on the
 * main looper. When the view leaves the window the callback is removed, and failures leave the
 * view as it is.
 */
package com.tencent.gamehelper.ui.contest;

import android.view.View;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.common.FunctionButtonGroup;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.data.TopContestDataMgr;
import com.tencent.gamehelper.ui.contest.widget.IContestView;

import java.util.List;

/**
 * 比赛信息区，功能按钮视图控制类。
 */
public class ContestFunctionBtnController implements IContestView, IDataReadyCallback, View.OnAttachStateChangeListener {
    private TopContestDataMgr mDataMgr = null;
    private FunctionButtonGroup mContentView;

    public ContestFunctionBtnController(FunctionButtonGroup view) {
        mContentView = view;
        // Registering here lets the controller drop its data callback when the view detaches.
        mContentView.addOnAttachStateChangeListener(this);
    }

    /**
     * Reports whether the button group is currently set visible.
     */
    public boolean isShowFunctionBtn() {
        return mContentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setDataMgr(IContestDataMgr dataMgr) {
        // Other managers are ignored and leave mDataMgr unchanged, so refreshView does nothing
        // until a TopContestDataMgr is set.
        if (dataMgr instanceof TopContestDataMgr) {
            mDataMgr = (TopContestDataMgr) dataMgr;
            mDataMgr.addDataReadyCallback(this);
        }
    }

    @Override
    public void refreshView() {
        if (mDataMgr == null) {
            return;
        }
        // 获得所有功能按钮信息
        List<HomePageFunction> buttonFunctions = mDataMgr.getButtonFunctionList();
        // 更新功能栏视图
        mContentView.updateView(buttonFunctions);
    }

    public void updateRedPoint() {
        mContentView.updateRedPoint();
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        // 刷新当前界面
        MainLooper.getInstance().post(new java.lang.Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    @Override
    public void onDataFailed() {
        // 不做
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    /**
     * Attaching never re-registers, so a view that detaches and re-attaches gets no updates until
     * setDataMgr is called again.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        if (mDataMgr != null) {
            mDataMgr.removeDataReadyCallback(this);
        }
    }
}
