/*
 * Wraps the androidx state-saving fragment pager adapter so that exceptions thrown while restoring
 * saved state or destroying a page are printed and swallowed instead of reaching the caller.
 * Subclasses still supply the pages and the count, and the adapter keeps the fragment most
 * recently passed to setPrimaryItem.
 */
package com.tencent.base.ui;

import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter的扩展类，恢复状态和销毁页面时的异常会被捕获
 *
 */
public abstract class FragmentStatePagerAdapterEx extends FragmentStatePagerAdapter {

    public FragmentStatePagerAdapterEx(FragmentManager fm) {
        super(fm);
    }

    private Fragment currentFragment;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            // A failure while restoring is printed, and the call then returns normally.
            super.restoreState(state, loader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Removing a page uses the same rule: any exception is printed and not rethrown.
            super.destroyItem(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The cast relies on each page object being a Fragment, which is what the superclass's
        // instantiateItem returns.
        currentFragment = (Fragment) object;
    }
}
