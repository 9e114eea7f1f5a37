package com.tencent.base.ui;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter for the app's tab pagers: every page fragment stays attached to the
 * FragmentManager once built. Restoring a saved pager state that no longer fits (pages changed
 * while the activity was away) is logged and skipped instead of crashing.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    public BaseFragmentPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        try {
            super.destroyItem(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
