/*
 * Fragment pager adapter driven by a list of tab page descriptions. getItem builds a new fragment
 * for a page, writes the page key and position into the page's argument bundle, and records the
 * fragment by position. getItemPosition later reads those values to tell the pager whether a
 * fragment is unchanged, moved or gone. Page ids come from the key's hash, so a page keeps its id
 * when it moves.
 */
package com.tencent.dslist;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<TabPageMeta> pages = new ArrayList<>();

    private SparseArray<Fragment> fragments = new SparseArray<>();

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position >= 0 && position < pages.size()) {
            TabPageMeta pageMeta = pages.get(position);
            try {
                // newInstance needs a public no-argument constructor; instantiation errors are
                // rethrown as IllegalStateException.
                fragment = (Fragment) pageMeta.fragmentClass.newInstance();
                // The page's own Bundle is written to and given to the fragment as it is, so
                // pageMeta.args must not be null.
                pageMeta.args.putString("_page_key", pageMeta.key);
                pageMeta.args.putInt("_page_position", position);
                fragment.setArguments(pageMeta.args);

                // A newly built fragment meets any pending request to rebuild.
                pageMeta.clearNeedRecreated();
                // Replaces any fragment stored for this position; getFragment reads from this map.
                fragments.put(position, fragment);
            } catch (InstantiationException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + pageMeta.fragmentClass, e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Unable to instantiate fragment " + pageMeta.fragmentClass, e);
            }
        }
        // Null for positions outside the page list.
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public long getItemId(int position) {
        //保证每个页面的id独一无二
        if (position >= 0 && position < pages.size()) {
            // The id follows the key and not the position.
            return (long) pages.get(position).key.hashCode();
        }
        return 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, which makes the pager destroy the fragment, and -1 is
        // POSITION_UNCHANGED.
        int position = -2;
        Bundle args = ((Fragment) object).getArguments();
        String oldKey = args.getString("_page_key");
        int oldPosition = args.getInt("_page_position");

        int newPosition = findPageIndex(oldKey);
        // A removed page, or one flagged for rebuilding below, gets POSITION_NONE.
        if (newPosition < 0) { //页面被删除了
            position = -2;
        } else if (pages.get(newPosition).isNeedRecreated()) {
            position = -2;
        } else {
            if (newPosition == oldPosition) { //页面没动过
                position = -1;
            } else { //页面被移动了
                // Example: a fragment made at position 2 whose page is now at 0 gets its stored
                // position set to 0 and 0 is returned; a later call sees them equal and returns
                // -1.
                args.putInt("_page_position", newPosition);
                position = newPosition;
            }
        }
        return position;
    }

    private int findPageIndex(String key) {
        int index = -1;
        for (int i = 0; i < pages.size(); i++) {
            // Returns -1 when no page has the key; a null oldKey never matches.
            if (pages.get(i).key.equals(key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position >= 0 && position < pages.size()) {
            return pages.get(position).title;
        }
        return null;
    }

    public Fragment getFragment(int position) {
        // Null when no fragment has been created for the position.
        return fragments.get(position, null);
    }
}
