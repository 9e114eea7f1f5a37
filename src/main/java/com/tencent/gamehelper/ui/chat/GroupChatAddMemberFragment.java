/*
 * Supplies the data behind the invite picker, on top of BaseSelectContactFragment. assemblyData
 * requests candidates with AddGroupMemberListScene and parses two arrays from the response's
 * "data" object: platform friends and game friends. It drops duplicates within each array and
 * hands both to the base class's category and pager adapters as two tabs. Current group members
 * are reported as excluded user ids, and the selection cap comes from the group's stored size
 * limit. The group id arrives through the fragment arguments set by newInstance.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.netscene.AddGroupMemberListScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.chat.model.ContactCate;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupChatAddMemberFragment extends BaseSelectContactFragment{
    private static final String GROUP_ID = "groupId";
    private long groupId;

    private List<ContactWrap> getAppFriends(List<AppContact> contactList){
        // Duplicates are found by the userId_mainRoleId key; the first occurrence wins and the
        // input order is kept.
        Set<String> ids = new HashSet<>();
        List<ContactWrap> datas = new ArrayList<>();
        for (AppContact contact : contactList) {
            String id = getIdStr(contact.f_userId, contact.f_mainRoleId);
            if (ids.contains(id)) {
                continue;
            }
            ids.add(id);

            // Wrapped with type 2, the same id used for the app-friends category in updateView.
            datas.add(new ContactWrap(2, AppContact.createItem(contact)));
        }
        return datas;
    }

    private List<ContactWrap> getGameFriends(List<Contact> contactList){
        // Same duplicate removal for game friends, keyed on userId_roleId and wrapped with type 1
        // to match the game-friends category.
        Set<String> ids = new HashSet<>();
        List<ContactWrap> datas = new ArrayList<>();
        for (Contact contact : contactList) {
            String id = getIdStr(contact.f_userId, contact.f_roleId);
            if (ids.contains(id)) {
                continue;
            }
            ids.add(id);

            datas.add(new ContactWrap(1, Contact.createItem(contact)));
        }
        return datas;
    }

    private String getIdStr(long userId, long roleId){
        // Example: user 12 with role 34 gives "12_34"; the underscore keeps pairs such as (1,23)
        // and (12,3) apart.
        return userId + "_" + roleId;
    }

    @Override
    public boolean isTabStyle() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments can be null if the fragment was built without newInstance; groupId then stays
        // 0.
        if(bundle != null){
            groupId = bundle.getLong(GROUP_ID);
        }
    }

    public static GroupChatAddMemberFragment newInstance(long groupId){
        GroupChatAddMemberFragment fragment = new GroupChatAddMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void assemblyData() {
        BaseNetScene addGroupUserListScene = new AddGroupMemberListScene();
        addGroupUserListScene.setCallback((errCode1, errCode, msg, data, extra) -> {
            // All handling is posted to the UI thread because it touches views and adapters; a
            // result that arrives after the fragment is destroyed is dropped.
            ThreadPool.runUITask(() -> {
                if (isDestroyed_()) {
                    return;
                }

                // Both error codes must be zero; otherwise both tabs are shown empty and the
                // server message is toasted.
                if (errCode1 == 0 && errCode == 0) {
                    List<AppContact> appFriendList = parseAppFriendList(data);
                    List<Contact> gameFriendList = parseGameFriendList(data);
                    updateView(appFriendList, gameFriendList);
                } else {
                    updateView(new ArrayList<>(), new ArrayList<>());
                    TGTToast.showToast(msg);
                }
            });
        });
        SceneCenter.getInstance().doScene(addGroupUserListScene);
    }

    @Override
    public Set<Long> getExcludeUserIds() {
        // Uses the members known locally for this group; each member's user id is hidden from the
        // picker, and repeated ids collapse in the set.
        List<Contact> groupMemberList = GroupMemberShipManager.getInstance().getGroupMemberByGroup(groupId);
        Set<Long> ids = new HashSet<>();
        for(Contact contact : groupMemberList){
            ids.add(contact.f_userId);
        }
        return ids;
    }

    @Override
    protected int getMaxSelectCount() {
        // The group is looked up as a contact by groupId; a missing record or a limit of 0 or less
        // means no cap (Integer.MAX_VALUE).
        Contact contact = ContactManager.getInstance().getContact(groupId);
        if (contact != null && contact.f_groupSizeLimit > 0) {
            return contact.f_groupSizeLimit;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    protected String getLimitCountToast() {
        return "群成员数量已达上限";
    }

    @Override
    public boolean isShowAccountType() {
        return true;
    }

    public List<AppContact> parseAppFriendList(JSONObject data) {
        // Each missing level (null data, no "data" object, no "platformFriends" array) yields an
        // empty list instead of an error. Entries that initAppContactFromJson returns null for are
        // skipped.
        List<AppContact> appContacts = new ArrayList<>();
        if (data == null) {
            return appContacts;
        }

        JSONObject data2 = data.optJSONObject("data");
        if (data2 == null) {
            return appContacts;
        }

        JSONArray contacts = data2.optJSONArray("platformFriends");
        if (contacts == null) {
            return appContacts;
        }

        int len = contacts.length();
        for (int i = 0; i < len; i++) {
            AppContact appContact = AppContact.initAppContactFromJson(contacts.optJSONObject(i));
            if (appContact != null) {
                appContacts.add(appContact);
            }
        }
        return appContacts;
    }

    public List<Contact> parseGameFriendList(JSONObject data) {
        // Mirrors parseAppFriendList for the "gameFriends" array, using Contact.parseContact and
        // skipping null results.
        List<Contact> gameContacts = new ArrayList<>();
        if (data == null) {
            return gameContacts;
        }

        JSONObject data2 = data.optJSONObject("data");
        if (data2 == null) {
            return gameContacts;
        }

        JSONArray gameFriends = data2.optJSONArray("gameFriends");
        if (gameFriends == null) {
            return gameContacts;
        }

        int len = gameFriends.length();
        for (int i = 0; i < len; i++) {
            Contact contact = Contact.parseContact(gameFriends.optJSONObject(i));
            if (contact != null) {
                gameContacts.add(contact);
            }
        }
        return gameContacts;
    }

    private void updateView(List<AppContact> appFriendList, List<Contact> gameFriendList) {
        List<ContactCate> contactCates = new ArrayList<>();

        List<ContactWrap> appContacts2 = getAppFriends(appFriendList);
        // The wrapped contacts are added to the inherited contactList as well as to their tab, so
        // that list holds every candidate across both categories.
        contactList.addAll(appContacts2);
        ContactCate appContactCate = new ContactCate(2, getString(R.string.app_follow_friends), appContacts2);
        contactCates.add(appContactCate);

        List<ContactWrap> gameContacts = getGameFriends(gameFriendList);
        contactList.addAll(gameContacts);
        ContactCate contactCate = new ContactCate(1, getString(R.string.game_friends), gameContacts);
        contactCates.add(contactCate);

        // App friends come first and game friends second. The category view and the pager get the
        // same list, so tab positions line up.
        categoryAdapter.setData(contactCates);
        categoryView.refreshView();
        categoryView.setUpFriendSegment();
        contactPagerAdapter.setData(contactCates);
        contactPagerAdapter.notifyDataSetChanged();
    }
}
