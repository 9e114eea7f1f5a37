/*
 * Lets the user pick contacts, either to create a new group chat or to add members to an existing
 * group, and then sends that request and records its result locally. initView reads the intent to
 * choose the mode, and assemblyData loads app friends, game friends, optional social-platform
 * friends and group members into titled categories. Each category becomes a tab and a ViewPager
 * page, and the same categories are flattened into one list used while a search key is entered.
 * actionConfirm runs invokeGroupChat, and the shared groupActionCallback then stores the group,
 * ship and message records before opening the chat or returning RESULT_OK.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.g4p.chatv2.widget.FriendSegmentedControllerView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.SnsFriendScene;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.adapter.InvokeGroupAdapter;
import com.tencent.gamehelper.ui.chat.repository.PGAddGroupMemberAccess;
import com.tencent.gamehelper.ui.chat.repository.PGCreateGroupAccess;
import com.tencent.gamehelper.ui.chat.repository.PGGetChatterInfoAccess;
import com.tencent.gamehelper.ui.chat.repository.PGGroupActionCallback;
import com.tencent.gamehelper.ui.contact.BaseContactPresenter;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InvokeGroupChatActivity extends BaseContactSelectorActivity implements View.OnClickListener {

    private static final String TAG = InvokeGroupChatActivity.class.getSimpleName();
    /**
     * Session id of the group: read from the intent in add-member mode, replaced by the server's
     * session id once the group call succeeds.
     */
    private String mSessionId;
    /**
     * Group id returned by the create or add call; it must be above zero for the result to count
     * as a full success, and it keys the local ship, message and chat intent.
     */
    private long mCreateGroupId;
    private List<AppContact> mAppFriends = new ArrayList<>();
    private List<Contact> mGameFriends = new ArrayList<>();
    private List<Contact> mGroups = new ArrayList<>();
    /**
     * Group members per group, keyed by the group's f_roleId; filled by loadGroupMembers only for
     * groups that yield at least one new member.
     */
    private Map<Long, List<Contact>> mGroupMembersMap = new LinkedHashMap<>();
    /**
     * Category title to contact list. Its insertion order (app friends, game friends, optional
     * social friends, then groups) sets the order of the flattened search list built by
     * getAllFriendList.
     */
    private LinkedHashMap<String, List> mContactCategories = new LinkedHashMap<>();
    private List<Contact> mSnsFriends = new ArrayList<>();
    /**
     * Tab titles in page order. CategoryAdapter holds this same list object, so clearing and
     * refilling it in resetData changes the tabs without a new adapter.
     */
    private List<String> mCategroyList = new ArrayList<>();
    private CategoryAdapter mCategoryAdapter;
    /**
     * Prebuilt page views, one per tab that inflated a ListView; the PagerAdapter only attaches
     * and detaches these, never creates new ones.
     */
    private List<View> mFriendViewList = new ArrayList<>();
    /**
     * Guards InitViewPager so pages and their adapters are built once, on the first assemblyData
     * call.
     */
    private boolean hasInitViewPager = false;
    /**
     * Page adapters keyed by category title, so the async social-friend reload can find its page
     * with getSnsType() and updateContactsList can redraw every page.
     */
    private Map<String, InvokeGroupAdapter> mFriendAdapterMap = new HashMap<>();
    private long mInvitedUserId;
    private long mInvitedRoleId;
    private boolean mIsInvokeGroupWithAppFriend;
    /**
     * Value returned by getGroupId: 0 when creating a group, the intent's
     * KEY_CHATTING_FRINED_ROLE_ID (default -1) when adding members.
     */
    private long mGroupTypeId;
    /**
     * True when creating a new group, false when adding members; it picks the request class,
     * progress text, toasts and whether the chat page opens afterwards.
     */
    private boolean isInvokeGroup;

    /**
     * Segmented tab bar kept in step with mFriendViewPager in both directions: tab switches move
     * the pager, page selection moves the tab.
     */
    protected FriendSegmentedControllerView mTopCategoryContainer;

    private void setTitle(String title) {
    }

    @Override
    protected void initView() {
        // Mode fields must be set before super.initView(), since the base setup may already call
        // getGroupId or the other overridden getters.
        Intent intent = getIntent();
        if (intent.getBooleanExtra("REQUEST_ADD_MEMBER", false)) {//群成员
            mGroupTypeId = intent.getLongExtra("KEY_CHATTING_FRINED_ROLE_ID", -1);
            mSessionId = intent.getStringExtra("KEY_SESSION_ID");
            isInvokeGroup = false;
        } else {
            mGroupTypeId = 0;
            isInvokeGroup = true;
        }

        // The presence of the extra, not its value, enables the preselected friend;
        // configSelectedUser reads the same extra again.
        if (intent.hasExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND")) {//选中的群成员
            mIsInvokeGroupWithAppFriend = true;
            mInvitedUserId = intent.getLongExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND", 0);
            mInvitedRoleId = intent.getLongExtra("REQUEST_INVOKE_GROUP_WITH_GAME_FRIEND", 0);
        }

        super.initView();

        mTopCategoryContainer = findViewById(R.id.invoke_category_container);

        mTopCategoryContainer.setDivideEqually(true);
        mTopCategoryContainer.setBackgroundShape(Color.parseColor("#F7FAFC"), 2);
        mTopCategoryContainer.setHighlightShape(Color.parseColor("#0A00050A"), 2);
        mTopCategoryContainer.setNormalTextStyleId(R.style.T14R);
        mTopCategoryContainer.setHighlightTextStyleId(R.style.T14B);
        mTopCategoryContainer.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        mTopCategoryContainer.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        // Tab positions equal page positions because InitViewPager builds pages in mCategroyList
        // order, which is also the tab adapter's data.
        mTopCategoryContainer.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int oldPosition, int position) {
                mFriendViewPager.setCurrentItem(position);
            }
        });

        titleTextView.setText("创建群聊");
    }

    @Override
    protected void resetData() {
        // Clears every category source so the next assemblyData rebuilds from empty; the page
        // adapters and page views are kept and keep their copied data.
        super.resetData();
        mAppFriends.clear();
        mGameFriends.clear();
        mGroups.clear();
        mGroupMembersMap.clear();
        mContactList.clear();
        mContactCategories.clear();
        mCategroyList.clear();
        mShowRoleIds.clear();
        mSnsFriends.clear();
    }

    /**
     * Returns true only when the current role's contact order array has an entry whose "id" is
     * "snsFriends"; with no role it returns false.
     */
    private boolean checkNeedShowSnsFriend() {
        if (mCurRole != null) {
            JSONArray contacts = BaseContactPresenter.getContactOrderArray(mCurRole);
            for (int i = 0; i < contacts.length(); i++) {
                JSONObject jsonObject = contacts.optJSONObject(i);
                String id = jsonObject.optString("id");
                if (id != null && id.equals("snsFriends")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps f_accountType 1, 2 and 3 to their string resources and any other value to the default
     * string; with no role it returns "", which matches neither QQ nor WeChat, so no social tab is
     * added.
     */
    private String getSnsType() {
        if (mCurRole != null) {
            int type = mCurRole.f_accountType;
            if (type == 1) return getString(R.string.friend_qq);
            else if (type == 2) return getString(R.string.friend_wx);
            else if (type == 3) return getString(R.string.friend_steam);
            else return getString(R.string.friend_default);
        } else return "";

    }

    @Override
    protected void assemblyData() {
        // With no current role both lookups fall back to 0, so the session query below filters on
        // f_belongRoleId = 0.
        long roleId = mCurRole != null ? mCurRole.f_roleId : 0;
        String userId = mUserId + "";
        SQLiteDatabase db = StorageManager.getInstance().getCurDb();
        // Single-chat sessions owned by the current role give the role ids used to move game and
        // social friends to the front of their lists.
        String sql = "SELECT f_roleId FROM Session WHERE f_groupId = 0 AND f_sessionType = 0 AND f_belongRoleId = ?  ORDER BY f_lastMsgUpdateTime ASC, f_pushTopTime ASC ";
        String[] value = new String[1];
        value[0] = roleId + "";
        List<Long> contactSenIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, value);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    contactSenIds.add(cursor.getLong(0));
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        List<Long> friendIds = new ArrayList<>();
        // Same query for session type 1, but f_belongRoleId is matched against the user id; the
        // ids found move app friends to the front.
        String sql1 = "SELECT f_roleId FROM Session WHERE f_groupId = 0 AND f_sessionType = 1 AND f_belongRoleId = ?  ORDER BY f_lastMsgUpdateTime ASC, f_pushTopTime ASC ";
        String[] value1 = new String[1];
        value1[0] = userId;
        Cursor cursor1 = null;
        try {
            cursor1 = db.rawQuery(sql1, value1);
            if (cursor1 != null && cursor1.moveToFirst()) {
                while (!cursor1.isAfterLast()) {
                    friendIds.add(cursor1.getLong(0));
                    cursor1.moveToNext();
                }
            }
        } finally {
            if (cursor1 != null) {
                cursor1.close();
            }
        }

        // The search key is passed to each friend query below, so an empty key loads everything
        // and a non-empty key filters each list.
        final String key = getSearchText();
        List<AppContact> appFriends = AppContactManager.getInstance().getAppFriendsWithMainRoleByUserIdAndInteractType(mUserId, key, 1);
        List<Contact> gameFriends = ContactManager.getInstance().getFriendsWithPlatformAccountByRole(mCurRole, key);
        List<Contact> groups = ContactManager.getInstance().getGroupByRoleAndType(mCurRole, 1);

        //处理appFriends
        for (AppContact appContact : appFriends) {
            // Friends with a session are each inserted at index 0, so they end up first in reverse
            // of their order in appFriends; for example, if B and D of A, B, C, D have sessions,
            // the list becomes D, B, A, C.
            if (friendIds.contains(appContact.f_userId)) {
                mAppFriends.add(0, appContact);
            } else {
                mAppFriends.add(appContact);
            }
            mShowRoleIds.add(appContact.f_mainRoleId);
        }
        mContactCategories.put(getString(R.string.app_follow_friends), mAppFriends);
        mCategroyList.add(getString(R.string.app_follow_friends));

        //处理normalFriends
        mShowRoleIds.clear();
        List<Long> uids = new ArrayList<Long>();
        for (Contact contact : gameFriends) {
            // Skips a game friend whose role id or user id was already added, so each role and
            // each user shows at most once in this tab; two roles of one user keep only the first.
            if (mShowRoleIds.contains(contact.f_roleId) || uids.contains(contact.f_userId)) {
                continue;
            }
            if (contactSenIds.contains(contact.f_roleId)) {
                mGameFriends.add(0, contact);
            } else {
                mGameFriends.add(contact);
            }
            mShowRoleIds.add(contact.f_roleId);
            uids.add(contact.f_userId);
        }
        mContactCategories.put(getString(R.string.game_friends), mGameFriends);
        mCategroyList.add(getString(R.string.game_friends));

        //处理snsFriends
        mShowRoleIds.clear();
        uids.clear();
        // The social-friend tab is built only when the role's contact order lists it, and then
        // only for QQ or WeChat accounts.
        if (checkNeedShowSnsFriend()) {
            List<Contact> snsFriends = SnsFriendShipManager.getInstance().getSnsFriendWithPlatformAccount(mCurRole, key);
            if (snsFriends != null && snsFriends.size() > 0) {
                for (Contact contact : snsFriends) {
                    if (mShowRoleIds.contains(contact.f_roleId) || uids.contains(contact.f_userId)) {
                        continue;
                    }
                    if (contactSenIds.contains(contact.f_roleId)) {
                        mSnsFriends.add(0, contact);
                    } else {
                        mSnsFriends.add(contact);
                    }
                    mShowRoleIds.add(contact.f_roleId);
                    uids.add(contact.f_userId);
                }
            }
            String snsType = getSnsType();
            if (snsType.equals(getString(R.string.friend_qq)) || snsType.equals(getString(R.string.friend_wx))) {
                mContactCategories.put(snsType, mSnsFriends);
                mCategroyList.add(snsType);
                if (mCurRole != null) {
                    long roleId1 = mCurRole.f_roleId;
                    // A per-role config flag decides whether to fetch social friends from the
                    // server; when it is false a SnsFriendScene is sent, and its callback rebuilds
                    // mSnsFriends from storage.
                    boolean hasSend = ConfigManager.getInstance().getBooleanConfig("HAVE_GOT_SNS_FRINED_DATA_" + roleId1);
                    if (!hasSend) {
                        SnsFriendScene snsFriendScene = new SnsFriendScene(mCurRole.f_roleId, mCurRole.f_openId);
                        snsFriendScene.setCallback(new INetSceneCallback() {
                            @Override
                            public void onNetEnd(int errCode, int errorType, String errMsg, JSONObject responseJson, Object extraData) {
                                // On success the list is rebuilt with fresh dedupe lists rather
                                // than mShowRoleIds, so group-member filtering in loadGroupMembers
                                // is not affected by this late reload.
                                if (errCode == 0 && errorType == 0) {
                                    mSnsFriends.clear();
                                    List<Long> uids = new ArrayList<Long>();
                                    List<Long> showRoleIds = new ArrayList<>();
                                    List<Contact> snsFriends = SnsFriendShipManager.getInstance().getSnsFriendWithPlatformAccount(mCurRole, key);
                                    if (snsFriends != null && snsFriends.size() > 0) {
                                        for (Contact contact : snsFriends) {
                                            if (showRoleIds.contains(contact.f_roleId) || uids.contains(contact.f_userId)) {
                                                continue;
                                            }
                                            if (contactSenIds.contains(contact.f_roleId)) {
                                                mSnsFriends.add(0, contact);
                                            } else {
                                                mSnsFriends.add(contact);
                                            }
                                            showRoleIds.add(contact.f_roleId);
                                            uids.add(contact.f_userId);
                                        }
                                    }
                                    mContactCategories.put(getSnsType(), mSnsFriends);
                                    // Page data is replaced on the UI thread, and the page adapter
                                    // gets a copy of the new list; the flattened list is rebuilt
                                    // only when no search is active.
                                    MainLooper.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            InvokeGroupAdapter adapter = mFriendAdapterMap.get(getSnsType());
                                            if (adapter != null) {
                                                List list = mContactCategories.get(getSnsType());
                                                if (list != null) {
                                                    adapter.setData(new ArrayList<>(list));
                                                }
                                            }
                                            if (key.length() <= 0) {
                                                getAllFriendList();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                        SceneCenter.getInstance().doScene(snsFriendScene);
                    }
                }
            }
        }

        mGroups.addAll(groups);

        // Must run after the friend loops: mShowRoleIds at this point holds only the social
        // friends' role ids, so group members with those roles are left out.
        loadGroupMembers();

        // Flattens all categories for the search list; group members reach the user only through
        // it, since groups add no tab.
        getAllFriendList();

        //Top Tabs
        InitTopCategoryContainer();

        if (!hasInitViewPager) {
            InitViewPager();
        }

        updateContactsList();

        // With a search key, tabs and pages are hidden and the flat list is shown only when it has
        // results; without one, the pager is shown at its first page.
        if (key.length() > 0) {
            mTopCategoryContainer.setVisibility(View.GONE);
            mFriendViewPager.setVisibility(View.GONE);
            if (mContactList != null && mContactList.size() > 0) {
                mLvContacts.setVisibility(View.VISIBLE);
            }
        } else {
            mFriendViewPager.setCurrentItem(0);
            mFriendViewPager.setVisibility(View.VISIBLE);
            mLvContacts.setVisibility(View.GONE);
        }
    }

    /**
     * For each group, collects its members except the current role, filtered by the search key; a
     * member is skipped if its role is in mShowRoleIds or its user already appeared in this group.
     */
    private void loadGroupMembers() {
        final String key = getSearchText();
        List<Long> uids = new ArrayList<Long>();
        for (Contact group : mGroups) {
            long roleId = group.f_roleId;
            List<Contact> groupMembers = mGroupMembersMap.get(roleId);
            if (groupMembers == null) {
                groupMembers = new ArrayList<Contact>();
            }
            List<Contact> contacts = ContactManager.getInstance().getGroupMembersWithAppAccountByIdExceptRoleId(roleId, mCurRole != null ? mCurRole.f_roleId : 0, key);
            if (contacts != null && contacts.size() > 0) {
                for (Contact contact : contacts) {
                    if (!mShowRoleIds.contains(contact.f_roleId) && !uids.contains(contact.f_userId)) {
                        groupMembers.add(contact);
                        uids.add(contact.f_userId);
                    }
                }
                // The per-group user set is cleared only after a group added members, so users
                // seen in a group that added none are still filtered out of the next group.
                if (groupMembers.size() > 0) {
                    mGroupMembersMap.put(roleId, groupMembers);
                    // Entries are keyed by group name, so two groups with the same f_roleName
                    // share one category slot and the later one replaces the earlier.
                    mContactCategories.put(group.f_roleName, groupMembers);
                    uids.clear();
                }
            }
        }
    }

    /**
     * Concatenates every non-empty category into mContactList in category order; a contact found
     * in several categories appears once for each.
     */
    protected void getAllFriendList() {
        mContactList.clear();
        for (List list : mContactCategories.values()) {
            if (list.size() > 0) {
                mContactList.addAll(list);
            }
        }
        if (mLvAdapter != null) {
            mLvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void actionConfirm() {
        // Stops with a toast when nothing is selected or the network is down, before any progress
        // dialog is shown.
        if (mSelectedList.size() == 0) {
            showToast(getString(R.string.select_contact_tips));
            return;
        }
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            showToast("网络不可用，请检查网络");
            return;
        }
        //进行群聊调用
        if (isInvokeGroup) {
            showProgress("正在发起群聊...");
        } else {
            showProgress("正在邀请好友...");
        }
        invokeGroupChat();
    }

    /**
     * The adapter is created once and bound to mCategroyList, so tab titles follow that list's
     * contents at the time styleTabs runs.
     */
    public void InitTopCategoryContainer() {
        if (mCategoryAdapter == null) {
            mCategoryAdapter = new CategoryAdapter();
            mCategoryAdapter.setData(mCategroyList);
            mTopCategoryContainer.setAdapter(mCategoryAdapter);
            mTopCategoryContainer.styleTabs();
        } else {
            mTopCategoryContainer.setVisibility(View.VISIBLE);
        }
    }

    public void InitViewPager() {
        // Builds one page per tab title; a page is added only when its layout contains lv_friends,
        // and its adapter only when the category has a list.
        for (int i = 0; i < mCategroyList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.invoke_group_friend_listview, null);
            ListView listView = view.findViewById(R.id.lv_friends);
            if (listView != null) {
                List list = mContactCategories.get(mCategroyList.get(i));
                if (list != null) {
                    // Each page adapter gets its own copy of the category list but shares
                    // mSelections, the member limit and the selection listener, so picks on any
                    // page show up on all pages.
                    InvokeGroupAdapter adapter = new InvokeGroupAdapter(this, new ArrayList(list), getGroupId(), getMemberLimited(), mSelections);
                    adapter.setInvitedFriend(configSelectedUser());
                    adapter.setOnContactSelectedChangeListener(mOnContactSelectChangeListener);
                    listView.setAdapter(adapter);
                    CommonEmptyView emptyView = new CommonEmptyView(InvokeGroupChatActivity.this);
                    emptyView.setEmptyText("暂无数据");
                    emptyView.setEmptySubText("");
                    emptyView.showResult();
                    listView.setEmptyView(emptyView);
                    // The empty view is added to the ListView's parent because
                    // ListView.setEmptyView only toggles visibility and does not place the view
                    // itself.
                    ViewGroup parentView = (ViewGroup) listView.getParent();
                    parentView.addView(emptyView);

                    mFriendAdapterMap.put(mCategroyList.get(i), adapter);
                }
                mFriendViewList.add(view);
            }
        }

        // Pages are the prebuilt views: instantiateItem attaches the view at that position and
        // returns it as the key, and destroyItem detaches it.
        mFriendViewPager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                mFriendViewPager.removeView(mFriendViewList.get(position));
            }

            @Override
            public int getCount() {
                return mFriendViewList.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                mFriendViewPager.addView(mFriendViewList.get(position));
                return mFriendViewList.get(position);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        mFriendViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight on the page reached by swiping.
                mTopCategoryContainer.setDefaultPos(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        hasInitViewPager = true;
    }

    @Override
    protected List<Long> configSelectedUser() {
        if (getIntent().hasExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND")) {
            mInvitedUserId = getIntent().getLongExtra("REQUEST_INVOKE_GROUP_WITH_APP_FRIEND", 0);
            return Collections.singletonList(mInvitedUserId);
        } else {
            return null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press outside the focused EditText, hides the search keyboard, clears a pending
        // delete mark on the last selected chip, and consumes the press so no child view gets it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, event)) {
                KeyboardUtil.hideKeybord(mEtSearch);
                if (lastNeedDel) {
                    lastNeedDel = false;
                    // Redraws only the last item of the selected-contacts strip, which is where
                    // the delete mark was shown.
                    mHlvAdapter.setLastNeedDel(lastNeedDel);
                    mHlvAdapter.updateSingleItemData(mSelectedList.size() - 1, mHlvFriends);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. For a box at left 20, top 100, width 300, height 40, a touch counts as inside only
     * for 20 < x < 320 and 100 < y < 140, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Tab adapter over the category titles; setData must be called before getCount or getTitle,
     * and getItem returns null for positions out of range.
     */
    public class CategoryAdapter extends SegmentedControlView.SimpleSegmentAdapter {

        private List<String> categoryList;

        public void setData(List<String> categoryList) {
            this.categoryList = categoryList;
        }

        @Override
        public int getCount() {
            return categoryList.size();
        }

        @Override
        public String getTitle(int position) {
            return categoryList.get(position);
        }

        public String getItem(int position) {
            return position >= 0 && position < getCount() ? categoryList.get(position) : null;
        }
    }

    private PGGroupActionCallback groupActionCallback = new PGGroupActionCallback() {
        @Override
        public void onResult(int resultCode, String errorMsg, String sessionId, long groupId, List<Object> chatterIds) {
            if (resultCode == 0) {
                mSessionId = sessionId;
                mCreateGroupId = groupId;
                boolean success = false;
                if (!TextUtils.isEmpty(mSessionId) && mCreateGroupId > 0) {
                    success = true;
                    // Local group, ship and member records are written before the notice message,
                    // so the chat page opened next finds the group stored.
                    updateGroupAndMembers(mSessionId, chatterIds);
                } else {
                    success = false;
                }
                if (success) {
                    buildCreateGroupSuccessMsg();
                } else {
                    hideProgress();
                    if (isInvokeGroup) {
                        TGTToast.showToast("创建成功，但更新群信息出现异常，请在联系人页面刷新群组后进入群聊");
                        InvokeGroupChatActivity.this.finish();
                    } else {
                        TGTToast.showToast("添加成功");
                        InvokeGroupChatActivity.this.finish();
                    }
                }
            } else {
                hideProgress();
                TGTToast.showToast("" + errorMsg);
            }
        }
    };

    /**
     * Writes a local notice naming up to five selected contacts. For A, B and C it reads
     * 你邀请了A、B、C加入了群聊; with seven picks, five names are followed by 等人. AppContact items use
     * f_nickname, Contact items use f_userName.
     */
    private void buildCreateGroupSuccessMsg() {
        StringBuilder builder = new StringBuilder("你邀请了");
        for (int i = 0; i < 5 && i < mSelectedList.size(); i++) {
            Object object = mSelectedList.get(i);
            if (object instanceof AppContact) {
                builder.append(((AppContact) mSelectedList.get(i)).f_nickname);
            } else if (object instanceof Contact) {
                builder.append(((Contact) mSelectedList.get(i)).f_userName);
            }
            // The separator goes after a name only when another name will follow it, that is, not
            // after the last selection and not after the fifth name.
            if (i < mSelectedList.size() - 1 && i < 4) {
                builder.append("、");
            }
        }
        if (mSelectedList.size() > 5) {
            builder.append("等人");
        }
        builder.append("加入了群聊");
        MsgInfo info = new MsgInfo();
        info.f_fromRoleId = mCurRole.f_roleId;
        info.f_toRoleId = 0;
        info.f_groupId = mCreateGroupId;
        info.f_type = 7;
        info.f_from = 2;
        info.f_msgType = 0;
        info.f_sessionId = mSessionId;
        long timeStamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");
        // The config offset is added to local time in milliseconds before dividing by 1000, so
        // f_createTime is in seconds.
        info.f_createTime = (System.currentTimeMillis() + timeStamp) / 1000;
        info.f_content = builder.toString();
        MsgStorage.getInstance().add(info);

        // UI work is posted with runOnUiThread, so this method can be reached from the request
        // callback's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isInvokeGroup) {
                    openChatPage();
                    showToast("创建成功");
                } else {
                    showToast("添加成功");
                    InvokeGroupChatActivity.this.setResult(RESULT_OK);
                    InvokeGroupChatActivity.this.finish();
                }
            }
        });
    }

    private void invokeGroupChat() {
        // A bound role is required; every later step reads mCurRole's role id, open id or game id.
        if (mCurRole == null) {
            hideProgress();
            showToast("必须绑定角色才能操作，请绑定后重试");
            return;
        }
        // 第一遍筛去无效的
        List<Object> faultTolerance = new ArrayList<Object>();
        for (Object item : mSelectedList) {
            if (item instanceof AppContact) {
                faultTolerance.add(item);
            } else if (item instanceof Contact) {
                Contact contact = (Contact) item;
                if (ContactManager.getInstance().isContactBelongToRole(contact.f_roleId, mCurRole.f_roleId)) {
                    faultTolerance.add(item);
                } else if (SnsFriendShipManager.getInstance().getSnsFriendShip(mCurRole.f_openId, contact.f_roleId) != null) {
                    faultTolerance.add(item);
                }
            }
        }

        if (isInvokeGroup) {//创建群组
            PGCreateGroupAccess access = new PGCreateGroupAccess(mUserId, faultTolerance);
            access.doSend(groupActionCallback);
        } else {//群成员 添加群成员
            PGAddGroupMemberAccess access = new PGAddGroupMemberAccess(mSessionId, mUserId, faultTolerance);
            access.doSend(groupActionCallback);
        }
    }

    /**
     * Marks the group in local storage: a new group contact is built from the chatter ids when
     * creating, while an existing contact is loaded when adding. The role-to-group ship and
     * game-role ship are then written, and chatter info is requested with no callback.
     */
    private void updateGroupAndMembers(String sessionId, List<Object> chatterIds) {

        RoleFriendShip shipTmp = RoleFriendShipManager.getInstance().getShipByRoleContact(mCurRole.f_roleId, mCreateGroupId);
        // The flag is true whenever a group is being created; when adding members it is true only
        // if a ship to this group already exists with f_type 7.
        boolean isKik = isInvokeGroup || shipTmp != null && shipTmp.f_type == 7;

        Contact groupContact;
        if (isInvokeGroup) {
            groupContact = SessionHelper.getGroupContact(mCreateGroupId, mUserId, chatterIds);
            ContactModel.Companion.get().addOrUpdate(groupContact);
        } else {
            groupContact = ContactManager.getInstance().getContact(mCreateGroupId);
        }
        RoleFriendShip ship = shipTmp == null ? RoleFriendShip.getGroupShip(groupContact, mCurRole.f_roleId, isKik) : shipTmp;
        if (!isInvokeGroup) {
            // In add-member mode the ship is deleted before being stored again, so the write below
            // replaces the stored ship instead of merging with it.
            RoleFriendShipModel.Companion.get().del(ship);
        }

        RoleFriendShipModel.Companion.get().addOrUpdate(ship, true);

        GameRoleShip gameRoleShip = GameRoleShip.getSelfGroupShip(mCurRole.f_gameId, mCreateGroupId, isKik);
        GameRoleShipModel.Companion.get().addOrUpdate(gameRoleShip);

        PGGetChatterInfoAccess access = new PGGetChatterInfoAccess(sessionId);
        access.doSend(null);
    }

    /**
     * Opens the new group's chat keyed by the group id, session id and current role, then finishes
     * this screen so Back does not return to the picker.
     */
    private void openChatPage() {
        Intent intent = new Intent(InvokeGroupChatActivity.this, ChatActivity.class);
        intent.putExtra("KEY_CHAT_SCENES", "GAME_CHAT_SCENES");
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", mCreateGroupId);
        intent.putExtra("KEY_SESSION_ID", mSessionId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", mCurRole.f_roleId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void updateContactsList() {
        super.updateContactsList();
        if (mFriendAdapterMap != null) {
            for (String key : mFriendAdapterMap.keySet()) {
                mFriendAdapterMap.get(key).notifyDataSetChanged();
            }
        }
    }

    @Override
    protected long getGroupId() {
        return mGroupTypeId;
    }

    @Override
    protected int getMemberLimited() {
        // The member cap comes from config key INVOKE_GROUP_MAX_MEMBERS and is also passed to each
        // page adapter at creation.
        return ConfigManager.getInstance().getIntConfig("INVOKE_GROUP_MAX_MEMBERS");
    }

    @Override
    protected String getEmptyTips() {
        return getString(R.string.no_friend_tips);
    }

    @Override
    protected String getCustomTitle() {
        return getString(R.string.chat_invoke_group_chat);
    }

}
