/*
 * Builds the list for choosing group admins: every group member except the current user becomes a
 * selectable contact, and the existing admins form a preselected section under their own header.
 * onCreate reads the group id from the arguments set by newInstance and caches the current user's
 * id, so both must be set before assemblyData runs. At most five contacts can be selected, and
 * going over shows the toast from getLimitCountToast.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;

import java.util.ArrayList;
import java.util.List;

public class GroupChatAdminEditFragment extends BaseSelectContactFragment {

    private static final String GROUP_ID = "groupId";

    private long groupId;
    private long myUserId;

    /**
     * The group id travels in the arguments Bundle so it survives fragment re-creation; onCreate
     * reads it back under the same key.
     */
    public static GroupChatAdminEditFragment newInstance(long groupId){
        GroupChatAdminEditFragment fragment = new GroupChatAdminEditFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(GROUP_ID,groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void assemblyData() {
        List<Contact> groupMemberList = GroupMemberShipManager.getInstance().getGroupMemberByGroup(groupId);
        List<ContactWrap> categoryList = new ArrayList<>();
        for (Contact contact : groupMemberList) {
            // The current user is left out of the candidates so they cannot appear as someone to
            // appoint.
            if (contact.f_userId == myUserId) {
                continue;
            }
            ContactWrap contactWrap = new ContactWrap(1, Contact.createItem(contact));
            categoryList.add(contactWrap);
        }
        // contactList is cleared before refilling, so calling assemblyData again does not
        // duplicate members.
        contactList.clear();
        contactList.addAll(categoryList);
        List<Contact> groupAdminList = GroupAdminShipManager.getInstance().getGroupAdminByGroup(groupId);
        List<ContactWrap> adminList = new ArrayList<>();
        for (Contact contact : groupAdminList) {
            ContactWrap contactWrap = new ContactWrap(1, Contact.createItem(contact));
            contactWrap.isGroupAdmin = true;
            contactWrap.header = "群管理员";
            adminList.add(contactWrap);
        }
        // With no admins, a text-only placeholder under the same header keeps the section visible.
        // Only real admins reach setSelectData, so the placeholder is never preselected.
        if (adminList.isEmpty()) {
            ContactWrap contactWrap = new ContactWrap("暂未设置群管理员");
            contactWrap.header = "群管理员";
            adminList.add(contactWrap);
        } else {
            setSelectData(adminList);
        }

        contactListView.updateData(adminList, categoryList);
    }

    @Override
    public void initView() {
        super.initView();
        setHideSelect(false);
        View view = getLayoutInflater().inflate(R.layout.layout_chat_member_empty, null);
        contactSectionAdapter.setEmptyView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getLong(GROUP_ID);
        }
        myUserId = AccountMgr.getInstance().getMyselfUserId();
    }

    @Override
    protected String getLimitCountToast() {
        return "管理员人数已达上限";
    }

    @Override
    protected int getMaxSelectCount() {
        // This matches the "/5" denominator shown by the settings screen's admin description.
        return 5;
    }

    @Override
    public boolean isShowAccountType() {
        return true;
    }

    @Override
    public boolean isTabStyle() {
        return false;
    }
}
