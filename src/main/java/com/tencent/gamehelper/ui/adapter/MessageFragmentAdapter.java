/*
 * Pager adapter whose tabs come from a JSON array. It keeps only entries whose "id" is one of six
 * accepted tags, and takes each tab's title from "name". getItem builds at most one fragment per
 * tag, caches it in a field and records it in mFragmentList. updateData removes those fragments
 * from the FragmentManager, rebuilds the tab list, drops every cached fragment and notifies.
 * Because getItemPosition returns POSITION_NONE, the pager then asks getItem again. Tip visibility
 * for the indicator is kept per position in a sparse array.
 */
package com.tencent.gamehelper.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.ui.FragmentTabAdapter;
import com.tencent.g4p.dazi.fragment.FindPartnerFragment;
import com.tencent.g4p.friend.FriendContactFragment;
import com.tencent.g4p.square.view.GroupSquareFragment;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.session.SessionFragment;
import com.tencent.gamehelper.view.pagerindicator.IRightIconTip;
import com.tencent.gamehelper.webview.WebViewFragment;
import com.tencent.gamehelper.webview.WebViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：会话界面fragment适配器
 */
public class MessageFragmentAdapter extends FragmentTabAdapter implements SessionFragment.OnSessionChangeListener, IRightIconTip {
    private FragmentManager mFragmentManager;
    /**
     * Holds the fragments in creation order, not tab order. updateData removes them from the
     * manager, and getFragmentList exposes this list directly.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private ViewPager mViewPager;
    private SessionFragment mSessionFragment;
    private FriendContactFragment mFriendContactFragment;
    private FindPartnerFragment mFindPartnerFragment;
    private GroupSquareFragment groupSquareFragment;
    private WebViewFragment mJoinTeamFragment;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private List<JSONObject> jsonList = new ArrayList<>();

    /**
     * An entry needs a "name" and an accepted "id". An entry without "id" fails checkTag.
     */
    public MessageFragmentAdapter(FragmentManager fm, JSONArray data) {
        super(fm);
        mFragmentManager = fm;

        jsonList.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject jsonObject = data.optJSONObject(i);
            if (jsonObject != null && jsonObject.has("name")) {
                String id = jsonObject.optString("id");
                if (checkTag(id)) {
                    jsonList.add(jsonObject);
                }
            }
        }
    }

    private boolean checkTag(String tag) {
        // The six accepted tags. A "chat" entry is accepted, but getFragmentByTag builds nothing
        // for it.
        boolean result = TextUtils.equals(tag, "message") || TextUtils.equals(tag, "friend") ||
                TextUtils.equals(tag, "chat") || TextUtils.equals(tag, "web")
                || TextUtils.equals(tag, "groupSquare")|| TextUtils.equals(tag, "partner");
        return result;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position out of range gives an empty title instead of throwing.
        if (position >= 0 && position < jsonList.size()) {
            return jsonList.get(position).optString("name");
        }
        return "";
    }

    public CharSequence getPageTag(int position) {
        if (position >= 0 && position < jsonList.size()) {
            return jsonList.get(position).optString("id");
        }
        return "";
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page counts as changed, so notifyDataSetChanged makes the pager drop its pages and
        // ask getItem again.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        if (position >= 0 && position < jsonList.size()) {
            JSONObject json = jsonList.get(position);
            return getFragmentByTag(json.optString("id"), json.optJSONObject("buttonInfo"));
        }
        return null;
    }

    /**
     * Each tag is built lazily and then returned from its cache field until updateData clears the
     * cache. Any other tag, including "chat", yields null.
     */
    private Fragment getFragmentByTag(String tag, JSONObject json) {
        if (TextUtils.equals(tag, "message")) {
            if (mSessionFragment == null) {
                mSessionFragment = new SessionFragment();
                mFragmentList.add(mSessionFragment);
                mSessionFragment.setCallback(this);
            }
            return mSessionFragment;
        } else if (TextUtils.equals(tag, "friend")) {
            if (mFriendContactFragment == null) {
                mFriendContactFragment = new FriendContactFragment();
                mFragmentList.add(mFriendContactFragment);
            }
            return mFriendContactFragment;
        } else if (TextUtils.equals(tag, "web")) {
            if (mJoinTeamFragment == null) {
                String openTag = "";
                // type starts at 6, and only three jump types change it. For example, 10009 gives
                // 3, while an unlisted type such as 0 keeps 6. openTag comes from buttonInfo's
                // "uri".
                int type = 6;

                if (json != null) {
                    openTag = json.optString("uri");
                    int jumpType = json.optInt("type");

                    switch (jumpType) {
                        case 10003:
                            type = 1;
                            break;
                        case 10009:
                            type = 3;
                            break;
                        case 10032:
                            type = 5;
                            break;
                    }
                }

                mJoinTeamFragment = new WebViewFragment();
                mJoinTeamFragment.isTabInViewPager(true);
                WebViewUtil.addWebPageBundle(AccountMgr.getInstance().getCurrentGameId(), "", type, openTag,
                        mJoinTeamFragment);
                mFragmentList.add(mJoinTeamFragment);
            }
            return mJoinTeamFragment;
        } else if (TextUtils.equals(tag, "partner")) {
            if (mFindPartnerFragment == null) {
                mFindPartnerFragment = new FindPartnerFragment();
                // The pager is passed only when the fragment is created, so setViewPager must be
                // called before this tab is first requested. The same holds for the group-square
                // tab.
                mFindPartnerFragment.setParentViewPager(mViewPager);
                mFragmentList.add(mFindPartnerFragment);
            }
            return mFindPartnerFragment;
        } else if (TextUtils.equals(tag, "groupSquare")) {
            if (groupSquareFragment == null) {
                groupSquareFragment = new GroupSquareFragment();
                groupSquareFragment.setParentViewPager(mViewPager);
                mFragmentList.add(groupSquareFragment);
            }
            return groupSquareFragment;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return jsonList.size();
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // Any exception thrown while finishing the pager update is caught and printed, not
        // rethrown.
        try {
            super.finishUpdate(container);
        } catch (Exception nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }

    public void updateData(JSONArray data) {
        // mFragmentList is set when the field is created, so the removal step always runs.
        if (mFragmentList != null) {

            try {
                FragmentTransaction ft = mFragmentManager.beginTransaction()
                        .setReorderingAllowed(true);
                for (Fragment fragment : mFragmentList) {
                    ft.remove(fragment);
                }
                // Committing allowing state loss and then running pending transactions removes the
                // old fragments at once, before the new tabs are built.
                ft.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions();
            } catch (Exception e) {
                // If removal fails, the tabs and cached fragments are dropped and the new data is
                // not applied. getCount then returns 0, and the change is notified.
                jsonList.clear();
                if (mFragmentList != null) {
                    mFragmentList.clear();
                }
                mSessionFragment = null;
                mFriendContactFragment = null;
                mFindPartnerFragment = null;
                groupSquareFragment = null;
                mJoinTeamFragment = null;
                e.printStackTrace();
                notifyDataSetChanged();
                return;
            }
        }


        // Reached only after a successful removal. Cached fragments are reset below, so getItem
        // builds new instances for the new data.
        jsonList.clear();
        // Unlike the constructor, entries here need both "id" and "name"; the id is also
        // checked with checkTag.
        for(int i=0;i<data.length();i++){
            JSONObject jsonObject = data.optJSONObject(i);
            if(jsonObject!=null&&jsonObject.has("id")&&jsonObject.has("name")
                    &&checkTag(jsonObject.optString("id"))){
                jsonList.add(jsonObject);
            }
        }

        if (mFragmentList != null) {
            mFragmentList.clear();
        }
        // All cached fragments are reset here, so new instances are built for the new data.
        mSessionFragment = null;
        mFriendContactFragment = null;
        mFindPartnerFragment = null;
        groupSquareFragment = null;
        mJoinTeamFragment = null;
        notifyDataSetChanged();
    }

    /**
     * Called back by the session fragment. It always moves to pager position 1, whatever tab sits
     * there.
     */
    @Override
    public void onSessionChange() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        }
    }

    public List<Fragment> getFragmentList() {
        return mFragmentList;
    }

    public int getPartnerPosition() {
        // Returns the first tab whose id is "partner", or -1 when there is none;
        // getSessionPosition does the same for "message".
        for (int i = 0; i < jsonList.size(); i++) {
            JSONObject jsonObject = jsonList.get(i);
            String id = jsonObject.optString("id");
            if (TextUtils.equals(id, "partner")) {
                return i;
            }
        }
        return -1;
    }

    public int getSessionPosition() {
        for (int i = 0; i < jsonList.size(); i++) {
            JSONObject jsonObject = jsonList.get(i);
            String id = jsonObject.optString("id");
            if (TextUtils.equals(id, "message")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keyed by position, not by tag. An unset position reads as false, and updateData does not
     * clear it.
     */
    private SparseBooleanArray mTipVisibleSparse = new SparseBooleanArray();

    public void setTipVisible(int position, boolean mIsShow) {
        mTipVisibleSparse.put(position, mIsShow);
    }

    @Override
    public boolean getRightTipVisible(int position) {
        return mTipVisibleSparse.get(position);
    }
}
