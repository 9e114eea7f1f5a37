package com.tencent.gamehelper.immersionvideo;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Base of the fragment pagers of the immersion video pages: one fragment per page, whose state
 * is saved and whose instance is dropped when the page leaves the pager.
 */
public abstract class PagerAdapterBase extends FragmentStatePagerAdapter {

    public PagerAdapterBase(FragmentManager fm) {
        super(fm);
    }
}
