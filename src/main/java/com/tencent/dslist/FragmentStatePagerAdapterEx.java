package com.tencent.dslist;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * 以调用方的 FragmentManager 构造的 FragmentStatePagerAdapter
 */
public abstract class FragmentStatePagerAdapterEx extends FragmentStatePagerAdapter {

    /**
     * The base constructor receives the caller's FragmentManager, which adds and removes the
     * pages' fragments.
     */
    protected FragmentStatePagerAdapterEx(FragmentManager fm) {
        super(fm);
    }

}
