/*
 * Builds a sectioned, searchable list of contacts to pick from. The comma-separated type codes in
 * the intent decide which sources are queried: app friends, game friends and groups. Every edit of
 * the search box rebuilds the whole list. initViews must run before initDatas because it parses
 * the type codes and the online flag that initDatas reads. initDatas fills the per-source lists
 * and a title-to-list map, loadGroupMembers adds one section per group with matching members, and
 * updateContactsList flattens the map into the adapter's list with each title placed before its
 * entries.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.adapter.SelectFriendAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人选择页面
 */
public class SelectFriendActivity extends BaseActivity implements View.OnClickListener
{
    EditText mEtSearch;
    ListView mLvContacts;
    TextView mTvCancel;
    TextView mTvSure;

    private SelectFriendAdapter mLvAdapter;

    private List<AppContact> mAppFriends = new ArrayList<>();//应用内好友
    private List<Contact> mGameFriends = new ArrayList<>();	//游戏好友
    private List<Contact> mGroups = new ArrayList<>();	//群组 针对于群聊显示
    private Map<Long, List<Contact>> mGroupMembersMap = new LinkedHashMap<>(); //群聊成员
    /**
     * Insertion order is display order: app friends, then game friends, then groups in mGroups
     * order. Putting an existing title again replaces that section's list but keeps its position.
     */
    private LinkedHashMap<String, List> mContactCatrgorys = new LinkedHashMap<>();	 //显示的listview数据
    /**
     * The same list object handed to the adapter in initViews; initDatas clears it,
     * updateContactsList refills it and then notifies the adapter.
     */
    private List<Object> mContactList = new ArrayList<>();	 //显示的listview数据
    private List<Object> mSelectedList = new ArrayList<>();	 //显示的listview选中的数据
    /**
     * Codes parsed from KEY_SELECT_CONTACT_TYPE: -1 app friends, 0 game friends, 1 groups of type
     * 1, 7 groups of types 7 and 8.
     */
    private List<Integer> mContactType = new ArrayList<>();  //显示类型

    private long mUserId;
    private Role mCurRole;

    /**
     * From KEY_SELECT_CONTACT_APP_ONLINE, default false. When true, app friends are kept only with
     * status 1, and game friends and group members only with status 1 or 2.
     */
    private boolean mIsAppOnlineRequired;

    private TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // Reloads on every edit; initDatas and loadGroupMembers each read the search text
            // again themselves.
            initDatas();
        }
    };

    private String getSearchText()
    {
        return mEtSearch.getText().toString();
    }

    /**
     * 初始化数据或者重新加载数据
     */
    private void initDatas()
    {
        // Clearing everything first keeps repeated reloads from duplicating rows; mSelectedList is
        // not cleared here, so a selection outlives a new search.
        mAppFriends.clear();
        mGameFriends.clear();
        mGroups.clear();
        mGroupMembersMap.clear();
        mContactList.clear();
        mContactCatrgorys.clear();
        mCurRole = AccountMgr.getInstance().getCurrentRole();
        // Prefixing "" turns a null config value into "null", which fails isDigitsOnly and gives
        // 0; for example "12345" becomes 12345.
        String userId = "" + ConfigManager.getInstance().getStringConfig("user_id");
        mUserId = (TextUtils.isEmpty(userId) || !TextUtils.isDigitsOnly(userId) ? 0 : Long.valueOf(userId));
        String searchText = getSearchText();
        
        // -1: 应用内好友
        if (mContactType.contains(-1)) {
            List<AppContact> appFriends = AppContactManager.getInstance().getAppFriendsWithMainRoleByUserId(mUserId, searchText);
            if (mIsAppOnlineRequired) {
                for (AppContact contact : appFriends) {
                    if (contact.f_onlineStatus == 1) {
                        mAppFriends.add(contact);
                    }
                }
            } else {
                mAppFriends.addAll(appFriends);
            }
            
            // Empty results add no section, so no title ever shows without rows under it.
            if (mAppFriends.size() > 0) {
                mContactCatrgorys.put(getString(R.string.app_follow_friends), mAppFriends);
            }
        }
        
        // 0: 游戏好友
        if (mContactType.contains(0)) {
            List<Contact> gameFriends = ContactManager.getInstance().getFriendsWithPlatformAccountByRole(mCurRole, searchText);
            if (mIsAppOnlineRequired) {
                for (Contact contact : gameFriends) {
                    if (contact.f_onlineStatus == 1
                            || contact.f_onlineStatus == 2) {
                        mGameFriends.add(contact);
                    }
                }
            } else {
                mGameFriends.addAll(gameFriends);
            }
            
            if (mGameFriends.size() > 0) {
                mContactCatrgorys.put(getString(R.string.game_friends), mGameFriends);
            }
        }
            
        // Groups are only collected here; their sections come from loadGroupMembers, where the
        // search text filters members rather than the groups themselves.
        if (mContactType.contains(1)) {
            List<Contact> groups = ContactManager.getInstance().getGroupByRoleAndType(mCurRole, 1);
            mGroups.addAll(groups);
        }
        
        if (mContactType.contains(7)) {
            List<Contact> groups = ContactManager.getInstance().getGroupByRoleAndType(mCurRole, 7);
            mGroups.addAll(groups);
            List<Contact> groups1 = ContactManager.getInstance().getGroupByRoleAndType(mCurRole, 8);
            mGroups.addAll(groups1);
        }
        
        // loadGroupMembers always ends in updateContactsList, so the list is rebuilt even when no
        // group type was requested.
        loadGroupMembers();
    }

    private void initViews()
    {
        mEtSearch = findViewById(R.id.edit_text);
        mLvContacts = findViewById(R.id.lv_friends);
        mTvCancel = findViewById(R.id.function_left);
        mTvSure = findViewById(R.id.funcation);
        // getDimension returns pixels, which is why the sizes below use COMPLEX_UNIT_PX.
        int textSize = (int) getResources().getDimension(R.dimen.textsize_22px);

        findViewById(R.id.back).setVisibility(View.GONE);
        mTvSure.setVisibility(View.VISIBLE);
        mTvSure.setBackgroundColor(Color.TRANSPARENT);
        mTvSure.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvSure.setOnClickListener(this);
        mTvSure.setText(getString(R.string.confirm));
        mTvSure.setEnabled(false);

        mTvCancel.setVisibility(View.VISIBLE);
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mTvCancel.setText(getString(R.string.cancel));
        mTvCancel.setOnClickListener(this);

        mEtSearch.addTextChangedListener(mTextWatcher);
        mLvAdapter = new SelectFriendAdapter(this, mContactList);
        mLvContacts.setAdapter(mLvAdapter);

        // setEmptyView only toggles the view's visibility, so the inflated view has to be added to
        // the ListView's parent by hand to appear at all.
        View emptyView = this.getLayoutInflater().inflate(R.layout.layout_search_member_empty, null);
        mLvContacts.setEmptyView(emptyView);
        ViewGroup vg = (ViewGroup) mLvContacts.getParent();
        vg.addView(emptyView);
        
        Intent intent = getIntent();
        // For example "-1,0,7" yields [-1, 0, 7]; empty pieces from ",," are skipped and
        // non-numeric pieces such as "x" are dropped by the catch.
        String contactType = intent.getStringExtra("KEY_SELECT_CONTACT_TYPE");
        if (!TextUtils.isEmpty(contactType)) {
            String[] array = contactType.split(",");
            for (String s : array) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                
                try {
                    mContactType.add(Integer.valueOf(s));
                } catch (Exception ignore) {
                    
                }
            }
        }
        
        mIsAppOnlineRequired = intent.getBooleanExtra("KEY_SELECT_CONTACT_APP_ONLINE", false);
    }

    /**
     * 加载群成员
     */
    private void loadGroupMembers()
    {
        String searchText = getSearchText();
        for (Contact groupContact : mGroups)
        {
            // The group's f_roleId serves as the key for its member list.
            long roleId = groupContact.f_roleId;
            // The map is cleared by initDatas, so this is normally null; a group listed twice in
            // mGroups gets its members appended to the existing list.
            List<Contact> contacts = mGroupMembersMap.get(roleId);
            if (contacts == null)
                contacts = new ArrayList<>();

            // The current role is left out of every member list; with no current role, 0 is
            // passed.
            long excludeRoleId = (mCurRole == null ? 0 : mCurRole.f_roleId);
            List<Contact> members = ContactManager.getInstance().getGroupMembersWithAppAccountByIdExceptRoleId(roleId, excludeRoleId, searchText);
            // A group with no matching members gets no section.
            if (members == null || members.size() <= 0)
                continue;

            if (mIsAppOnlineRequired) {
                for (Contact contact : members) {
                    if (contact.f_onlineStatus == 1 ||
                            contact.f_onlineStatus == 2) {
                        contacts.add(contact);
                    }
                }
            } else {
                contacts.addAll(members);
            }

            if (contacts.size() > 0) {
                mGroupMembersMap.put(roleId, contacts);
                // Keyed by group name, so two groups with the same name share one title slot, and
                // the later list replaces the earlier one.
                mContactCatrgorys.put(groupContact.f_roleName, contacts);
            }
        }

        updateContactsList();
    }

    /**
     * 更新联系人列表
     */
    private void updateContactsList()
    {
        // keySet and values of a LinkedHashMap iterate in the same insertion order, so titles[i]
        // belongs to the i-th list; for example {"A":[a1,a2],"B":[b1]} becomes ["A",a1,a2,"B",b1].
        Object[] titles = mContactCatrgorys.keySet().toArray();
        int i = 0;
        Collection<List> contactLists = mContactCatrgorys.values();
        for (List contacts : contactLists)
        {
            for (int j = 0; j < contacts.size(); j++)
            {
                // The title is emitted only before the first row, so an empty list contributes
                // nothing.
                if (j == 0)
                    mContactList.add(titles[i]);
                mContactList.add(contacts.get(j));
            }
            i++;
        }
        mLvAdapter.notifyDataSetChanged();
    }
    
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.function_left) {
            finish();
        } else if (id == R.id.funcation) {
            // An empty selection is refused before connectivity is checked.
            if (mSelectedList.size() == 0) {
                showToast(getString(R.string.select_contact_tips));
                return;
            }
            
            if (!NetworkUtil.isConnected(getApplicationContext())) {
                showToast("网络不可用，请检查网络");
                return;
            }
        }

    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState)
    {
        super.onPgCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // initDatas, which reads mContactType and mIsAppOnlineRequired.
        setContentView(R.layout.activity_select_friend);
        initViews();
        initDatas();
    }

}
