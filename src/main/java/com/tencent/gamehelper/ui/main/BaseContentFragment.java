/*
 * Base class for content fragments that turns hide, show, pause and resume into calls to
 * onFragmentShow and onFragmentHide. It also gives no-op defaults for back handling, reminder
 * updates, state saving and view removal. Subclasses must implement updateView and may override
 * the show and hide hooks.
 */
package com.tencent.gamehelper.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.tlog.b;

public abstract class BaseContentFragment extends BaseFragment implements MainActivityListener.OnBackPressedListener, MainActivityListener.OnRemindedListener {

    public static final int MSG_STOP_REFRESHING = 10001;

    protected boolean eventAwake = true;

    protected boolean isRefreshEnable = true;

    protected int mFragmentId;

    protected String mContentTitle;

    public String dataHash;

    public int position;

    public void setEventAwake(boolean enable) {
        eventAwake = enable;
    }

    public void setRefreshEnable(boolean enable) {
        isRefreshEnable = enable;
    }

    public int getFragmentId(){
        return mFragmentId;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public boolean isMainActivity(Activity activity){
        if (activity != null) {
            // Compares the exact class name, so a subclass of that activity, like a null activity,
            // gives false.
            if (activity.getClass().getName().equals("com.tencent.gamehelper.ui.main.MainActivity")) {
                return true;
            }
        }
        return false;
    }

    public abstract void updateView();

    public void setContentTitle(String title) {
        this.mContentTitle = title;
    }

    @Override
    public void onRemindedUpdateView() {
    }

    /**
     * The default state is an empty Bundle and restoreState ignores what it gets, so subclasses
     * override both to keep anything.
     */
    public Bundle saveState() {
        return new Bundle();
    }

    public void restoreState(Bundle bundle) {
    }

    protected void onFragmentShow() {
        // Passes the VisibleHint tag and the runtime class name followed by show to b.a;
        // onFragmentHide does the same with hide.
        b.a("VisibleHint", getClass().toString() + " show");
    }

    protected void onFragmentHide() {
        b.a("VisibleHint", getClass().toString() + " hide");
    }

    protected void removeView() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onFragmentHide();
        } else {
            onFragmentShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment already reported hide through onHiddenChanged, so pause and resume
        // only report for visible ones; this avoids a second hide, or a show while hidden.
        if (!isHidden()) {
            onFragmentHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentShow();
        }
    }

    public interface HomeSubtabInterface {
        public View findScrollableView();
    }
}
