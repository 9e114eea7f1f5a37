/*
 * Supplies fragments to a ViewPager and stages their adds, removals and lifecycle caps in one
 * FragmentTransaction per update pass. instantiateItem, destroyItem and setPrimaryItem create the
 * shared transaction on demand, and finishUpdate commits it and clears it. Only the primary page
 * is raised to RESUMED; every other page added here is capped at STARTED. Subclasses supply the
 * fragment for each position through getItem.
 */
package com.tencent.gamehelper.immersionvideo;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.PagerAdapter;

abstract class MyFragmentPagerAdapter extends PagerAdapter {
    private static final String TAG  = "MyFragmentPagerAdapter";
    /**
     * Null between update passes; finishUpdate resets it so the next pass opens a new transaction.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * The page last made primary, returned by getCurFragment; null until setPrimaryItem first
     * runs.
     */
    private Fragment mCurrentPrimaryItem = null;
    private final FragmentManager mFragmentManager;

    /**
     * Called each time a page is created; destroyItem removes fragments outright, so a page that
     * comes back is added again through this method.
     */
    public abstract Fragment getItem(int position);

    public MyFragmentPagerAdapter(FragmentManager fm) {
        this.mFragmentManager = fm;
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        // Fragments are added into the container by its id, so a container without an id cannot
        // host them.
        if(container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    //实例化一个Fragment
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if(this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction().setReorderingAllowed(true);
        }

        Fragment fragment = this.getItem(position);
        Log.v(TAG, "Adding item #" + position + ": f=" + fragment);
        fragment.setMenuVisibility(false);

        this.mCurTransaction.add(container.getId(), fragment);
        // New pages stop at STARTED until setPrimaryItem promotes one of them.
        this.mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.STARTED);

        return fragment;
    }

    //移除一个Fragment
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if(this.mCurTransaction == null) {
            this.mCurTransaction = this.mFragmentManager.beginTransaction().setReorderingAllowed(true);
        }

        Log.v(TAG, "Removing item #" + position + ": f=" + object);
        this.mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        Fragment fragment1 = this.mCurrentPrimaryItem;
        // Selecting the same fragment again changes nothing and opens no transaction.
        if(fragment != fragment1) {
            if(fragment1 != null) {
                this.mCurrentPrimaryItem.setMenuVisibility(false);

                if(this.mCurTransaction == null) {
                    this.mCurTransaction = this.mFragmentManager.beginTransaction().setReorderingAllowed(true);
                }
                // The old primary drops back to STARTED while the new one below is raised to
                // RESUMED, so among these pages only the primary is resumed.
                this.mCurTransaction.setMaxLifecycle(this.mCurrentPrimaryItem, Lifecycle.State.STARTED);

            }

            if(fragment != null) {
                fragment.setMenuVisibility(true);

                if(this.mCurTransaction == null) {
                    this.mCurTransaction = this.mFragmentManager.beginTransaction().setReorderingAllowed(true);
                }
                this.mCurTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            }

            this.mCurrentPrimaryItem = fragment;
        }
    }

    public Fragment getCurFragment() {
        return mCurrentPrimaryItem;
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if(this.mCurTransaction != null) {
            // Runs synchronously and even after state has been saved, so the staged changes take
            // effect within this update pass.
            this.mCurTransaction.commitNowAllowingStateLoss();
            this.mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }
}
