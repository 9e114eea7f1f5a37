/*
 * Holds the shared, mutable state of a personal home page: whose page is shown, the viewer's id,
 * the current game and role, display flags, and cached network results keyed by request scene.
 * parsePageTabs replaces the cached tab list from a JSON array, and isOwner compares the viewer
 * with the page's user.
 */
package com.tencent.gamehelper.ui.personhomepage.entity;

import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.model.HomePageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HomePageInfo {
    public PageTab.TabType mToTab;
    public long mUserId;
    public int mCurGameId;
    public boolean mCanRefresh = true;
    public long mMyUserId;
    public boolean isCommonGameCommonGuest;
    public HomePageBaseFragment.HomePageType mHomePageType;
    public boolean mCanChat;
    public boolean mIsMomentVisible;
    public boolean mHaveMenu;
    public String mTitle;
    public String mTips;
    public String mMenuArray;
    public boolean mCanAdd;
    public int mMomentScene;
    public boolean mIsFromBottom;
    public long mCurRoleId;
    public boolean mGameListScrollViewGone;
    public boolean mIsLoadGameError;
    public boolean mIsMomentDataReturn;
    public int curSelectRoleAccountType = 0;
    public int lastRoleAccountType = 0;
    public int mChooseGameId;
    public long mEnterRoleId;
    public long mRealUserId;
    /**
     * The lists are raw, so each caller must know the element type stored for its scene.
     */
    public Map<HomePageModel.HomePageScene, List> mNetData = new HashMap();
    public List<PageTab> mTabCacheList = new ArrayList();
    public boolean mIsFromBattleRecord = false;

    /**
     * A null or empty array leaves the previous tabs in place. Otherwise the list is cleared and
     * refilled in array order, one PageTab per element, with each element passed as optJSONObject
     * returns it (null for an entry that is not an object).
     */
    public void parsePageTabs(JSONArray jSONArray) {
        if (jSONArray != null && jSONArray.length() != 0) {
            this.mTabCacheList.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                PageTab parse = PageTab.parse(jSONArray.optJSONObject(i));
                this.mTabCacheList.add(parse);
            }
        }
    }

    /**
     * True when the viewer id equals the page's user id, for example both 1001; two unset ids
     * (both 0) also count as owner.
     */
    public boolean isOwner() {
        return this.mMyUserId == this.mUserId;
    }
}
