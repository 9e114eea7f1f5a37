/*
 * Turns the lifecycle callbacks onResume, onPause and onHiddenChanged into one show/hide signal
 * for subclasses. Each callback recomputes visibility, and onPGFragmentShow or onPGFragmentHide
 * runs only when the result actually flips.
 */
package com.tencent.gamehelper;

import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.tlog.TLog;

/**
 * 基础fragment类，制定统一规范
 */
public class PGBaseFragment extends BaseContentFragment {

    public static final String TAG = "FragmentLife_PGBaseFragment_";

    private boolean mVisible = false;

    /**
     * Visible means resumed, added and not hidden at once. Returning early when the recomputed
     * value equals mVisible means repeated callbacks, such as onResume after
     * onHiddenChanged(false), never fire the same callback twice in a row.
     */
    private void dispatchVisibilityChange() {
        boolean visible = isResumed() && !isHidden() && isAdded();
        if (visible == mVisible) {
            return;
        }
        mVisible = visible;
        TLog.d(TAG, getClass().getSimpleName() + " 状态变更 -> mVisible = " + mVisible);
        if (mVisible) {
            onPGFragmentShow();
        } else {
            onPGFragmentHide();
        }
    }

    /**
     * fragment可见状态
     * @return fragment对用户可见状态
     */
    public boolean isFragmentVisible() {
        return mVisible;
    }

    /**
     * 用户是否按了返回键
     * @return 用户点击返回键是否被fragment处理
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void updateView() {
    }

    @Override
    public void onRemindedUpdateView() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cached flag without a hide callback, so the first dispatch after the view is
        // rebuilt compares against not visible and reports a fresh show.
        mVisible = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibilityChange();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibilityChange();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibilityChange();
    }

    /**
     * Fragment变为可见时回调
     */
    protected void onPGFragmentShow() {
    }

    /**
     * Fragment变为不可见时回调
     */
    protected void onPGFragmentHide() {
    }
}
