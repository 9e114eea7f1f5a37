package com.tencent.g4p.sentivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the sensitivity square, in the order given: the finger page (0) and the device page (1).
 */
public class SentivityPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public SentivityPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "键位" : "灵敏度";
    }
}
