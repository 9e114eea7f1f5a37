/*
 * Base for tabbed pager adapters that builds FragmentPagerAdapter with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page's fragment reaches the resumed
 * state.
 */
package com.tencent.base.ui;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class FragmentTabAdapter extends FragmentPagerAdapter {


    @SuppressLint("WrongConstant")
    public FragmentTabAdapter(FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

    }
}
