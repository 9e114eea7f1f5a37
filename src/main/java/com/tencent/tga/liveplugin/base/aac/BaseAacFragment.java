package com.tencent.tga.liveplugin.base.aac;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

/**
 * Fragment of the live plugin with view-model lookups by scope.
 */
public class BaseAacFragment extends Fragment {

    /** The host activity, set when the fragment attaches; null before that. */
    protected FragmentActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    protected <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        return ViewModelFetcher.getActivityViewModel(requireActivity(), modelClass);
    }

    protected <T extends ViewModel> T getFragmentScopeViewModel(Class<T> modelClass) {
        return ViewModelFetcher.getFragmentViewModel(this, modelClass);
    }

    protected <T extends ViewModel> T getApplicationScopeViewModel(Class<T> modelClass) {
        return ViewModelFetcher.getApplicationViewModel(requireActivity().getApplication(), modelClass);
    }
}
