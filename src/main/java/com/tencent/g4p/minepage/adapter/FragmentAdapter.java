/*
 * Supplies the pages of a tabbed friend-profile pager, building each page from the JSON tab list
 * held in mTabArray. That list is set either from a built-in single-tab JSON or from a contact's
 * cached f_userTabs, and each change calls notifyDataSetChanged so getCount and getItem reread it.
 * getItem returns a ShellFragment whose ready listener later creates a UserInfoFragment or an
 * InformationFragment and keeps a reference to it, which setRoleId, refreshCurrentPage,
 * onCurrentSelected and the tag picker then act on. loadFriendTabs fetches the friend's tag list
 * over the network into mTagArray and mTagNames, which the picker dialog shows and applies to the
 * news channel.
 */
package com.tencent.g4p.minepage.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.tencent.base.ui.FragmentStatePagerAdapterEx;
import com.tencent.g4p.minepage.UserInfoFragment;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.netscene.FriendTabsRequest;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.SeasonOverviewView;
import com.tencent.gamehelper.ui.information.InformationFragment;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.view.WheelDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAdapter extends FragmentStatePagerAdapterEx {

    /**
     * Handed to each UserInfoFragment when it is created, so it must be set before the profile
     * page is built to reach that page.
     */
    private SeasonOverviewView mSeasonOverview;
    /**
     * Starts empty, so getCount returns 0 until a tab list is loaded.
     */
    private JSONArray mTabArray = new JSONArray();
    /**
     * Holds the most recently created profile content, null until its page's ready listener has
     * run; mInformationFragment below works the same way for the news page.
     */
    private UserInfoFragment mUserInfoFragment;
    private InformationFragment mInformationFragment;
    /**
     * Starts at 0, so loadFriendTabs(0) sends no request.
     */
    private long mFriendUserId;
    private long mRoleId;
    /**
     * Element i of this array and entry i of mTagNames describe the same tag; a tag without
     * tagName gives an empty name.
     */
    private JSONArray mTagArray;
    private List<String> mTagNames = new ArrayList<>();
    private Context mContext;

    public FragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    /**
     * 加载好友的tab信息
     */
    public void loadFriendTabs(long friendUserId) {
        // Only a changed id fetches again; a repeat call with the same id keeps the current tags.
        if(mFriendUserId != friendUserId) {
            mFriendUserId = friendUserId;
            FriendTabsRequest request = new FriendTabsRequest(mFriendUserId);
            request.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseData, Object extra) {
                    // Tags are replaced only on a successful response, so a failure keeps the
                    // previous ones; a response without a "data" array passes null, which clears
                    // the tags.
                    if (flag == 0 && errCode == 0 && responseData != null) {
                        JSONArray data = responseData.optJSONArray("data");
                        setTagData(data);
                    }
                }
            });
            NetSceneQueue.getInstance().add(request);
        }
    }

    /**
     * 选择默认的Tab, 如果没有的话
     */
    public void applyDefaultTabs(boolean shouldSelect) {
        if(shouldSelect) {
            try {
                // Builds one tab with key "userFile", so the pager shows only the profile page; a
                // parse failure keeps the old list and skips the notify.
                mTabArray = new JSONArray("[{\"key\":\"userFile\",\"name\":\"资料\",\"param\":{\"empty\":{\"p\":\"https://imgcdn.example/usertag/20004/2.png\",\"t\":\"暂无动态\\\\r\\\\n前往社区可以获得更多见闻\"}}}]");
                notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 信息Tab需要用的roleId
     */
    public void setRoleId(long roleId) {
        mRoleId = roleId;
        // An existing profile fragment reloads at once; one created later gets the value through
        // the arguments built in getItem.
        if(mUserInfoFragment != null) {
            mUserInfoFragment.loadRoleCard(mRoleId);
        }

    }

    /**
     * 刷新当前页的内容
     */
    public void refreshCurrentPage() {
        // The current page is cast to ShellFragment because getItem only creates those; its
        // content is compared by reference with the kept fragments to pick the refresh to run.
        Fragment fragment = getCurrentFragment();
        if(fragment != null) {
            ShellFragment shellFragment = (ShellFragment)fragment;
            if(shellFragment != null) {
                BaseFragment bf = shellFragment.getContentFragment();
                if(mUserInfoFragment!= null && bf == mUserInfoFragment) {
                    mUserInfoFragment.refreshMoments();
                    mUserInfoFragment.loadSensitivity();
                } else if(mInformationFragment != null && bf == mInformationFragment) {
                    mInformationFragment.onRefresh();
                }
            }
        }
    }

    /**
     * 选中当前Tab
     */
    public void onCurrentSelected() {
        // Same lookup as refreshCurrentPage, but re-selecting the tab scrolls its content to the
        // top.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            ShellFragment shellFragment = (ShellFragment) fragment;
            if (shellFragment != null) {
                BaseFragment bf = shellFragment.getContentFragment();
                if (mUserInfoFragment != null && bf == mUserInfoFragment) {
                    mUserInfoFragment.scrollToTop();
                } else if (mInformationFragment != null && bf == mInformationFragment) {
                    mInformationFragment.scrollToTop();
                }
            }
        }
    }

    /**
     * 从缓存中加载TabList
     */
    public void loadTabsFromContact(long contactId) {
        AppContact contact = AppContactManager.getInstance().getAppContact(contactId);
        // A missing contact or an empty cached string leaves the tab list unchanged.
        if(contact != null && !TextUtils.isEmpty(contact.f_userTabs)) {
            try {
                mTabArray = new JSONArray(contact.f_userTabs);
                notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置资讯Tab下拉选中内容
     */
    public void setTagData(JSONArray tagArray) {
        try {
            mTagArray = tagArray;
            // Names are rebuilt in index order; if an element is not an object the loop stops and
            // only the earlier names remain.
            mTagNames.clear();
            if (mTagArray != null) {
                for(int i = 0; i < mTagArray.length(); i++) {
                    JSONObject object =  mTagArray.getJSONObject(i);
                    mTagNames.add(object.optString("tagName"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The news key is used only when the tab cannot be read; a tab without "key" gives an
        // empty string, which matches no case and returns an empty ShellFragment.
        String key = "userNews";
        try {
            JSONObject tab = mTabArray.getJSONObject(position);
            key = tab.optString("key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Content is created in the ready listener rather than here, so the kept fragment fields
        // point at the latest page built and are replaced whenever the pager rebuilds that page.
        final ShellFragment fragment = new ShellFragment();
        switch (key) {
            case "userFile":
                fragment.setFragmentReadyListener(new ShellFragment.OnFragmentReady() {
                    @Override
                    public void onFragmentReady() {
                        mUserInfoFragment = new UserInfoFragment();
                        mUserInfoFragment.setOverviewCallback(mSeasonOverview);
                        Bundle args = new Bundle();
                        // Friend id and role id are copied at creation time; later role changes
                        // reach the fragment through setRoleId.
                        args.putLong("friendUserId", mFriendUserId);
                        args.putLong("roleId", mRoleId);
                        mUserInfoFragment.setArguments(args);
                        fragment.setContentFragment(mUserInfoFragment, null);
                    }
                });
                break;
            case "userNews":
                fragment.setFragmentReadyListener(new ShellFragment.OnFragmentReady() {
                    @Override
                    public void onFragmentReady() {
                        Channel channel = new Channel();
                        channel.gameId = 20004;
                        channel.channelName = "全部资讯";
                        // The news channel starts keyed by the friend's user id with buttonType 7
                        // and param "0"; the tag picker later rewrites these fields.
                        channel.channelId = mFriendUserId;
                        channel.type = "text";
                        channel.param = "0";
                        channel.cache = true;
                        channel.enableRefresh = false;
                        channel.buttonType = 7;

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("channel", channel);

                        mInformationFragment = new InformationFragment();
                        // The tag button opens the picker defined in wheelClickListener.
                        mInformationFragment.setTagClickListener(wheelClickListener);
                        mInformationFragment.setSourceType(0);
                        mInformationFragment.setArguments(bundle);
                        fragment.setContentFragment(mInformationFragment, null);
                    }
                });

                break;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // Page count follows the tab list length, for example 1 after applyDefaultTabs(true).
        return mTabArray.length();
    }

    public View.OnClickListener wheelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No picker is shown until setTagData has stored a non-null array.
            if(mTagArray != null){
                WheelDialog dialog = new WheelDialog(mContext);
                dialog.setData(mTagNames);
                dialog.setOnWheelCallback(new WheelDialog.OnWheelCallback() {
                    @Override
                    public void onWheelChanged(int position) {

                    }

                    @Override
                    public void onWheelSelected(int position) {
                        try {
                            // The chosen position indexes both lists, relying on setTagData
                            // keeping them aligned.
                            String tag = mTagNames.get(position);
                            JSONObject jsonObject = mTagArray.getJSONObject(position);
                            if(mInformationFragment != null) {
                                mInformationFragment.setTagName(tag);
                                Channel channel = mInformationFragment.getChannel();
                                int tagType = jsonObject.optInt("tagType");
                                int tagId = jsonObject.optInt("tagId");

                                // Type 1 keeps the friend's id as channel id and filters by tag
                                // id, for example tagId 5 gives buttonType 7 and param "5"; type 2
                                // uses the tag id as channel id with buttonType 8 and leaves param
                                // unchanged; other types change nothing but still reload.
                                if(tagType == 1){
                                    channel.buttonType = 7;
                                    channel.channelId = mFriendUserId;
                                    channel.param = String.valueOf(tagId);
                                } else if(tagType == 2){
                                    channel.buttonType = 8;
                                    channel.channelId = tagId;
                                }
                                // The shown list is cleared before refreshing so entries from the
                                // previous filter do not remain.
                                mInformationFragment.resetList();
                                mInformationFragment.onRefresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.setLeftText("取消");
                dialog.setRightText("确定");
                dialog.setTitle("");
                dialog.show();
            }
        }
    };

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // An unreadable position or a tab without "name" gives an empty title.
        String title = "";
        try {
            JSONObject tab = mTabArray.getJSONObject(position);
            title = tab.optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Only affects UserInfoFragment instances created after this call.
     */
    public void setSeasonOverview(SeasonOverviewView seasonOverview) {
        mSeasonOverview = seasonOverview;
    }
}
