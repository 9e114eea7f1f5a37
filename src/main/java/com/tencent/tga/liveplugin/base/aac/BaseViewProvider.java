package com.tencent.tga.liveplugin.base.aac;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;

/**
 * Gives a custom view the activity it lives in: activity-scoped view models and the activity's
 * lifecycle for observing them.
 */
public class BaseViewProvider implements LifecycleOwner {

    private AppCompatActivity mActivity;
    private LifecycleRegistry mDetached;

    public void attach(AppCompatActivity activity) {
        mActivity = activity;
    }

    public AppCompatActivity getActivity() {
        return mActivity;
    }

    /** The activity-scoped view model, or null while no activity is attached. */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (mActivity == null) {
            return null;
        }
        return ViewModelFetcher.getActivityViewModel(mActivity, modelClass);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        if (mActivity != null) {
            return mActivity.getLifecycle();
        }
        if (mDetached == null) {
            // Without an activity nothing is ever delivered.
            mDetached = new LifecycleRegistry(this);
        }
        return mDetached;
    }
}
