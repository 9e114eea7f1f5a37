/*
 * Lists the members of one group as a selectable contact list built on BaseSelectContactFragment:
 * a top section holds the owner followed by the admins, and below it come all members. newInstance
 * stores the group id and a source scene in the arguments, and onCreate reads them back and
 * resolves who owns the group. SCENE_REMIND changes three things: the user's own id is excluded
 * instead of the owner and admins, members without a user id are skipped, and owners or admins get
 * a "remind all" header. Each setHideSelect call rebuilds the data once the list view exists.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @Description  (群成员)
 */
public class GroupChatMemberFragment extends BaseSelectContactFragment {

    /**
     * Scene value for picking members to mention; the one-argument newInstance uses 0.
     */
    public static final int SCENE_REMIND = 1;

    private static final String GROUP_ID = "groupId";
    private static final String SOURCE_SCENE = "sourceScene";

    /**
     * The header captures this listener in initView, so it must be set before the view is built.
     */
    private View.OnClickListener reminderAllClickListener;

    private long groupId;
    private boolean isOwner;
    /**
     * Stays 0 when the group contact is not found, and then no member is marked as owner.
     */
    private long ownerUserId;
    private long myUserId;
    /**
     * Assigned in assemblyData and never cleared, so a rebuild that no longer finds the owner
     * keeps the previous wrap.
     */
    private ContactWrap ownerContact;
    private int sourceScene;

    public static GroupChatMemberFragment newInstance(long groupId) {
        return newInstance(groupId, 0);
    }

    /** 构造函数
     *
     * @param groupId 群聊id
     * @param sourceScene 根据sourceScene的不同，加载的页面有不同的变化。
     *                    scene=1 用于 新@功能，群主或管理员显示提醒全部按钮。
     * @return
     */
    public static GroupChatMemberFragment newInstance(long groupId, int sourceScene) {
        GroupChatMemberFragment fragment = new GroupChatMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(GROUP_ID, groupId);
        bundle.putInt(SOURCE_SCENE, sourceScene);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            groupId = bundle.getLong(GROUP_ID);
            sourceScene = bundle.getInt(SOURCE_SCENE);

            Contact contact = ContactManager.getInstance().getContact(groupId);
            if (contact != null) {
                isOwner = contact.f_owner == AccountMgr.getInstance().getMyselfUserId();
                ownerUserId = contact.f_owner;
            }
        }
        // Set outside the arguments check, so it is filled even when the fragment has no
        // arguments.
        myUserId = AccountMgr.getInstance().getMyselfUserId();
    }

    @Override
    public boolean isTabStyle() {
        return false;
    }

    @Override
    public boolean isShowAccountType() {
        return true;
    }

    @Override
    public Set<Long> getExcludeUserIds() {
        // Outside the remind scene the owner is always excluded, and the admins are excluded too
        // unless the current user is the owner; so an admin cannot pick other admins, while the
        // owner can.
        Set<Long> ids = new HashSet<>();
        if (sourceScene == SCENE_REMIND) {
            // 提醒场景下排除自己
            ids.add(myUserId);
        } else {
            Contact contact = ContactManager.getInstance().getContact(groupId);
            if (contact != null) {
                ids.add(contact.f_owner);
            }
            if (!isOwner) {
                List<Contact> admins = GroupAdminShipManager.getInstance().getGroupAdminByGroup(groupId);
                for (Contact admin: admins) {
                    ids.add(admin.f_userId);
                }
            }
        }

        return ids;
    }

    @Override
    public void initView() {
        super.initView();

        //新@ 全部提醒header
        if (sourceScene == SCENE_REMIND && (isOwner || isAdmin())) {
            View header = getLayoutInflater().inflate(R.layout.item_header_group_chat_reminder_all, null);
            header.setOnClickListener(reminderAllClickListener);
            contactSectionAdapter.addHeaderView(header);
        }

        //空提示
        View empty = getLayoutInflater().inflate(R.layout.layout_chat_member_empty, null);
        contactSectionAdapter.setEmptyView(empty);
    }

    @Override
    public void assemblyData() {
        List<Contact> contactsSection = GroupMemberShipManager.getInstance().getGroupMemberByGroup(groupId);
        List<ContactWrap> contactWrapsSection = new ArrayList<>();

        for (Contact contact: contactsSection) {
            ContactWrap contactWrap = new ContactWrap(1, Contact.createItem(contact));
            //@ 不显示没有userId的用户
            if (sourceScene == SCENE_REMIND && contact.f_userId == 0) {
                continue;
            }
            if (contact.f_userId == ownerUserId) {
                // This same object is later flagged and placed first in the top section, so it
                // also sits in the member list.
                ownerContact = contactWrap;
            }
            contactWrapsSection.add(contactWrap);
        }

        // contactList is replaced with the member section only; the admin wraps below are separate
        // objects.
        this.contactList.clear();
        this.contactList.addAll(contactWrapsSection);


        List<Contact> adminContactsSection = GroupAdminShipManager.getInstance().getGroupAdminByGroup(groupId);
        List<ContactWrap> adminContactWrapsSection = new ArrayList<>();
        for(Contact contact: adminContactsSection) {
            ContactWrap contactWrap = new ContactWrap(1, Contact.createItem(contact));
            contactWrap.isGroupAdmin = true;
            contactWrap.header = "群主和管理员";
            adminContactWrapsSection.add(contactWrap);
        }

        if (ownerContact != null) {
            ownerContact.isGroupOwner = true;
            ownerContact.header = "群主和管理员";
            // Inserting at index 0 puts the owner ahead of the admins, who keep the order the
            // manager returns.
            adminContactWrapsSection.add(0, ownerContact);
        }

        contactListView.updateData(adminContactWrapsSection, contactWrapsSection);
    }

    @Override
    public void setHideSelect(boolean hideSelect) {
        super.setHideSelect(hideSelect);

        // Before the list view exists nothing is rebuilt here.
        if (contactListView != null) {
            assemblyData();
        }
    }

    public void setReminderAllClickListener(View.OnClickListener reminderAllClickListener) {
        this.reminderAllClickListener = reminderAllClickListener;
    }

    private boolean isAdmin() {
        return GroupAdminShipManager.getInstance().isGroupAdmin(groupId, myUserId);
    }
}
