package com.tencent.base.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

/**
 * State pager adapter for long pagers (media previews): page fragments are destroyed when they
 * leave and rebuilt from saved state. Restore and destroy failures are caught, as in
 * FragmentStatePagerAdapterEx.
 */
public abstract class BaseFragmentStatePagerAdapter extends FragmentStatePagerAdapterEx {

    public BaseFragmentStatePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
}
