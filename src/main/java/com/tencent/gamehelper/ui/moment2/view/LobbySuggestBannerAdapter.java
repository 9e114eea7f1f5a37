/*
 * Pages the suggested-topic banner, building one LobbySuggestBannerFragment per page with the
 * topic's icon, name, id and description in its arguments. With two or more topics it reports a
 * very large page count and maps each page back onto the list by modulo, so swiping appears
 * endless. The same adapter also feeds the page indicator: it reports how many dots to draw and
 * which dot matches the ViewPager's current page.
 */
package com.tencent.gamehelper.ui.moment2.view;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.ViewGroup;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.ui.information.ItemTypeProvider;
import com.tencent.gamehelper.ui.moment2.model.FeedItem2;
import com.tencent.gamehelper.view.pagerindicator.PageIndicatorIconProvider;

import java.util.List;

public class LobbySuggestBannerAdapter extends FragmentStatePagerAdapter implements ItemTypeProvider, PageIndicatorIconProvider {
    private List<FeedItem2> items;
    private ViewPager viewPager;
    /**
     * When set and the list holds exactly four topics, the indicator shows two dots instead of
     * four.
     */
    private boolean loopEnabled = false;

    public LobbySuggestBannerAdapter(FragmentManager fm, List<FeedItem2> items, ViewPager viewPager) {
        super(fm);
        this.items = items;
        this.viewPager = viewPager;
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no page state across a save, so pages are rebuilt from the list
        // after a restore.
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new LobbySuggestBannerFragment();

        // getCount() is zero in this case, so the pager does not normally ask for a page.
        if (this.items == null)
            fragment = null;
        else {
            // With 3 topics, page 7 shows topic 7 % 3 = 1.
            FeedItem2 topic = this.items.get(toRealPosition(position));
            Bundle bundle = new Bundle();
            if (topic != null) {
                bundle.putString("icon", topic.icon);
                bundle.putString("name", topic.name);
                bundle.putLong("id", topic.id);
                bundle.putString("desc", topic.desc);
            } else {
                bundle.putString("icon", "");
                bundle.putString("name", "");
                bundle.putLong("id", 0);
                bundle.putString("desc", "");
            }
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // An empty list gives 0 pages and a single topic gives 1, so looping starts only at two
        // topics.
        return this.items == null ?
                0 : (this.items.size() <= 1 ?
                this.items.size() : 1000000);
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public int toRealPosition(int position) {
        if (this.items == null)
            return 0;

        int count = this.items.size();
        if (count == 0)
            return 0;

        // Empty or null lists map every page to 0 so callers never divide by zero.
        return (position % count);
    }

    @Override
    public int getItemViewType(int position) {
        // In the four-topic loop mode page 5 gives 5 % 2 = 1, so the dots alternate; otherwise the
        // dot index is the real topic index.
        return this.items == null ? 0 : this.loopEnabled && this.items.size() == 4 ? (position % 2) : toRealPosition(position);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.loopEnabled && this.items.size() == 4 ? 2 : this.items.size();
    }

    @Override
    public int getIconResId(int position) {
        // The indicator asks once per dot, and only the dot matching the current page gets the
        // selected drawable.
        if (this.getItemViewType(this.viewPager.getCurrentItem()) == position)
            return AppResources.drawable.skin_info_banner_indicator_select;
        return AppResources.drawable.skin_info_banner_indicator_normal;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException raised while the base class commits page changes is printed and
        // swallowed, so it does not end the app.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
