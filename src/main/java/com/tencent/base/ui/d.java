package com.tencent.base.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment pager adapter base under its short name (older pagers extend this one); the same as
 * BaseFragmentPagerAdapter.
 */
public abstract class d extends BaseFragmentPagerAdapter {

    public d(@NonNull FragmentManager fm) {
        super(fm);
    }
}
