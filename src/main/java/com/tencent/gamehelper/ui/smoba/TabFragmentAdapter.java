/*
 * Pager adapter whose page count is set from outside and which builds each page by position: 0
 * battle, 1 performance, 2 an embedded web page, 3 a DumpFragment. Any other position gives null.
 * setWebViewFragmentInfo has to run before page 2 is created, because getItem reads the stored URL
 * and game id at that moment. setPrimaryItem keeps track of the page currently shown.
 */
package com.tencent.gamehelper.ui.smoba;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.tencent.base.ui.FragmentStatePagerAdapterEx;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;

class TabFragmentAdapter extends FragmentStatePagerAdapterEx {
    private int mGameId;
    private String mUrl;
    private int mCount = 0;
    private Fragment mCurrentFragment;

    TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setCount(int count) {
        // The pager is only notified when the count actually changes, so setting the same count
        // again triggers no refresh.
        if (mCount != count) {
            mCount = count;
            notifyDataSetChanged();
        }
    }

    void setWebViewFragmentInfo(String url, int gameId) {
        mGameId = gameId;
        mUrl = url;
    }

    @Override
    public Fragment getItem(int position) {
        BaseContentFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new SmobaBattleFragment();
                break;
            case 1:
                fragment = new SmobaPeformanceFragment();
                break;
            case 2:
                fragment = new WebViewFragment();
                // Uses the URL and game id stored by setWebViewFragmentInfo; if that has not run
                // yet, they are null and 0.
                WebViewUtil.addWebPageBundle(mGameId, null, 1, mUrl, (WebViewFragment)fragment, Boolean.valueOf(false));
                ((WebViewFragment)fragment).setEmbedded(true);
                break;
            case 3:
                fragment = new DumpFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Tracks the page the pager currently treats as primary before passing the call on to the
        // base adapter.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
