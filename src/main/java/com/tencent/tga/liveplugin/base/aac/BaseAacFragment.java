package com.tencent.tga.liveplugin.base.aac;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

/**
 * Fragment of the live plugin with view-model lookups by scope.
 */
public class BaseAacFragment extends Fragment {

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
