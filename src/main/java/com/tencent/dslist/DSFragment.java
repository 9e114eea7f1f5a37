package com.tencent.dslist;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base fragment of the list library. Its arguments are checked once in onCreate through
 * onRestoreLoader; a fragment whose arguments are refused is invalid and shows nothing.
 * Visibility changes are passed to a FragmentCallback when the parent or activity is one.
 */
public abstract class DSFragment extends Fragment {
    private boolean fragmentInvalid;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentInvalid = !onRestoreLoader(getArguments());
    }

    /**
     * Returns whether the arguments can drive this fragment. Subclasses call super first.
     */
    protected boolean onRestoreLoader(Bundle args) {
        return true;
    }

    public boolean isFragmentInvalid() {
        return fragmentInvalid || getActivity() == null || isDetached();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = getUserVisibleHint() != isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        if (changed) {
            FragmentCallback callback = findCallback();
            if (callback != null) {
                if (isVisibleToUser) {
                    callback.onFragmentShown(this);
                } else {
                    callback.onFragmentHidden(this);
                }
            }
        }
    }

    @Nullable
    private FragmentCallback findCallback() {
        Fragment parent = getParentFragment();
        if (parent instanceof FragmentCallback) {
            return (FragmentCallback) parent;
        }
        if (getActivity() instanceof FragmentCallback) {
            return (FragmentCallback) getActivity();
        }
        return null;
    }
}
