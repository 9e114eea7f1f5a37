/*
 * Pager adapter that turns a list of TopicParam entries into FocusMomentFragment pages. In the
 * oasis layout, a map page is placed in front of them. setData rebuilds mData, adding a synthetic
 * first entry in oasis mode, and then notifies the pager. getItem serves each position from a
 * weak, position-keyed cache when the cached fragment is not yet added; otherwise it builds a new
 * one with createFragment. showOasisLayout must run before setData for the extra entry to be
 * inserted, and it also switches how getItem treats position 0. setTopicName pushes the name to
 * every live cached fragment and stores it for fragments built later.
 */
package com.tencent.gamehelper.ui.column.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.gamehelper.GlobalFragmentFactory;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.FocusMomentFragment;
import com.tencent.gamehelper.ui.momentnew.TopicMomentFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnFragmentAdapter extends BaseFragmentPagerAdapter
{
    /**
     * In oasis mode, index 0 holds a synthetic entry that only has columnid and currentSection
     * set, and the real topics start at index 1.
     */
    private List<TopicMomentFragment.TopicParam> mData = new ArrayList<>();
    /**
     * Fragments are held weakly, so this map does not keep them alive; a collected entry yields
     * null from get(). Entries are only replaced, never removed.
     */
    private Map<Integer, WeakReference<BaseContentFragment>> pagerAdapters = new HashMap<>();
    /**
     * Starts empty and is read each time createFragment builds a page, so a name set later reaches
     * only new or still-live fragments.
     */
    private String mTopicName = "";

    private boolean mOasisLayout = false;

    public ColumnFragmentAdapter(FragmentManager fragmentManager)
    {
        super(fragmentManager);
    }

    public BaseContentFragment createFragment(int position)
    {
        // Throws IndexOutOfBoundsException for a position outside mData.
        TopicMomentFragment.TopicParam topic = mData.get(position);

        FocusMomentFragment fragment = new FocusMomentFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", topic.topicid);
        bundle.putInt("tagIdtag", topic.tagid);
        bundle.putInt("columnType", topic.columnType);
        bundle.putInt("columnid", topic.columnid);
        bundle.putInt("currentSection", topic.currentSection);
        bundle.putInt("tagIdtag", topic.tagid);
        // tagType and pageId are fixed constants, the same for every page this adapter builds.
        bundle.putInt("tagType", 5);
        bundle.putString("topic", mTopicName);
        bundle.putString("topicName", mTopicName);
        bundle.putInt("pageId", 103015);
        if (mOasisLayout)
        {
            // 绿洲布局下展示底部
            bundle.putBoolean("showBottom", true);
        }
        fragment.setArguments(bundle);
        fragment.setUserRefresh(true);
        // Registers the new fragment, replacing any earlier cache entry for this position.
        pagerAdapters.put(position, new WeakReference<BaseContentFragment>(fragment));
        return fragment;
    }

    public Fragment getItemCache(int position)
    {
        // Returns null when there is no entry or the fragment was collected. Unlike getItem, it
        // returns the cached fragment even if it is already added.
        if (pagerAdapters.containsKey(position))
        {
            WeakReference<BaseContentFragment> item = pagerAdapters.get(position);
            if (item != null)
            {
                return item.get();
            }
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }

    /**
     * A page's fragment is kept by this id: another section's page is a new fragment, not the one
     * the same position held for the section before.
     */
    @Override
    public long getItemId(int position)
    {
        // The cast to long must come before the shift, because an int shifted by 32 is left
        // unchanged in Java. For example, section 3 at position 2 gives (3 << 32) + 2 =
        // 12884901890.
        return ((long) mData.get(position).currentSection << 32) + position;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // In oasis mode, the synthetic first entry is given no name by setData.
        return mData.get(position).name;
    }

    @Override
    public Fragment getItem(int position)
    {
        Fragment fragment = null;

        if (mOasisLayout)
        {
            // Position 0 gets the map fragment from GlobalFragmentFactory, with the column and
            // section of the synthetic entry. It is never stored in pagerAdapters.
            if (0 == position)
            {
                if (!mData.isEmpty())
                {
                    TopicMomentFragment.TopicParam param = mData.get(0);
                    fragment = GlobalFragmentFactory.getFragment("OasisTopicMapFragment");
                    Bundle bundle = new Bundle();
                    bundle.putInt("columnId", param.columnid);
                    bundle.putInt("sectionId", param.currentSection);
                    fragment.setArguments(bundle);
                }
            }
            else
            {
                // A cached fragment is reused only while it is not attached; an attached one is
                // replaced by a new instance, which also overwrites the cache entry.
                if (pagerAdapters.containsKey(position))
                {
                    WeakReference<BaseContentFragment> item = pagerAdapters.get(position);
                    if (item != null)
                    {
                        fragment = item.get();

                        // 已添加的缓存不能复用，需要新建
                        if (fragment != null && fragment.isAdded())
                        {
                            fragment = createFragment(position);
                        }
                    }
                }
                // Reached when there is no cache entry or the weak reference was cleared.
                if (fragment == null)
                {
                    fragment = createFragment(position);
                }
            }
        }
        else
        {
            // Outside oasis mode, every position follows the same cache-or-create logic, including
            // position 0.
            if (pagerAdapters.containsKey(position))
            {
                WeakReference<BaseContentFragment> item = pagerAdapters.get(position);
                if (item != null)
                {
                    fragment = item.get();

                    // 已添加的缓存不能复用，需要新建
                    if (fragment != null && fragment.isAdded())
                    {
                        fragment = createFragment(position);
                    }
                }
            }
            if (fragment == null)
            {
                fragment = createFragment(position);
            }
        }

        return fragment;
    }

    public void setData(List<TopicMomentFragment.TopicParam> data)
    {
        // Old entries are cleared first. data must be non-null, because both branches dereference
        // it.
        mData.clear();
        if (mOasisLayout)
        {
            if (!data.isEmpty())
            {
                // The synthetic entry copies the first topic's column and section. With 3 topics,
                // mData then holds 4 entries: the map page at 0 and the topics at 1 to 3.
                TopicMomentFragment.TopicParam columnParam = new TopicMomentFragment.TopicParam();
                columnParam.columnid = data.get(0).columnid;
                columnParam.currentSection = data.get(0).currentSection;
                mData.add(0, columnParam);
            }
            mData.addAll(data);
        }
        else
        {
            mData.addAll(data);
        }
        // Notifying makes the pager re-read getCount and getItemId for the new list.
        notifyDataSetChanged();
    }

    public void setTopicName(String name)
    {
        mTopicName = name;
        // 刷新动态tab上面的话题名字
        for (Map.Entry<Integer, WeakReference<BaseContentFragment>> entry : pagerAdapters.entrySet())
        {
            // getValue() is never null because every put stores a new WeakReference, but get() may
            // return null once the fragment is collected.
            Fragment fragment = entry.getValue().get();
            if (fragment != null && fragment instanceof FocusMomentFragment)
            {
                ((FocusMomentFragment) fragment).setTopicName(name);
            }
        }
    }

    /**
     * @param show 绿洲UI展示
     */
    public void showOasisLayout(boolean show)
    {
        // Only stores the flag; it takes effect on the next setData and getItem calls.
        mOasisLayout = show;
    }
}
