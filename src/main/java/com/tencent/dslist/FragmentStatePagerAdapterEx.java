package com.tencent.dslist;

import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * 以 null 的 FragmentManager 构造的 FragmentStatePagerAdapter
 */
public abstract class FragmentStatePagerAdapterEx extends FragmentStatePagerAdapter {

    /**
     * The base constructor receives null, so no FragmentManager is bound here.
     */
    protected FragmentStatePagerAdapterEx() {
        super(null);
    }

}
