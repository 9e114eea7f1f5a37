/*
 * Fetches a group's info from the groupinfo command and stores the result locally, in one of two
 * modes. With the one-argument constructor, onNetEnd only caches the group contact found in
 * data.info. The self-group constructor also records the owning role, that role's game id and
 * whether the group is saved. In that mode onNetEnd passes info to updateGroup and the members
 * array to updateGroupMembers. updateGroup must run first, because it sets mGroup and mShip, which
 * updateGroupMembers reads for each member's friendship record.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.GroupMemberShip;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameGroupInfoScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    /**
     * Chooses which branch of onNetEnd runs, and is true only for the three-argument constructor.
     */
    private boolean mSelfGroupMode;
    private long mGroupId;
    private Contact mGroup;
    private long mBelongToRoleId;
    /**
     * Stays 0 when RoleManager does not know the owning role, and then updateGroup skips the
     * GameRoleShip write.
     */
    private int mGameId = 0;
    private RoleFriendShip mShip;
    /**
     * Saved groups get f_type 0 in GameRoleShip and other groups get 1. The flag is also passed to
     * every RoleFriendShip.getGroupShip call.
     */
    private boolean isSavedGroup;

    /**
     * mGroupId and mBelongToRoleId stay 0 here, because this mode never reaches updateGroup or
     * updateGroupMembers, which read them.
     */
    public GameGroupInfoScene(long groupId) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // A missing account sends an empty user id instead of failing.
        params.put("userId", accountInfo == null ? "" : accountInfo.userId);
        params.put("groupId", groupId);
        mSelfGroupMode = false;
    }

    //查询自己的队伍信息
    public GameGroupInfoScene(long groupId, long sequenceId, boolean isSavedGroup) {
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        mBelongToRoleId = sequenceId;
        params.put("userId", accountInfo == null ? "" : accountInfo.userId);
        params.put("groupId", groupId);
        mGroupId = groupId;
        this.isSavedGroup = isSavedGroup;
        mSelfGroupMode = true;
        // The game id comes from the local role record and is left at 0 when no record is found.
        Role role = RoleManager.getInstance().getRoleByRoleId(mBelongToRoleId);
        if(role != null) {
            mGameId = role.f_gameId;
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/groupinfo";
    }

    private void updateGroup(final JSONObject object) {
        if(object == null) return;
        // Only a positive groupId counts as a group. Otherwise mGroup and mShip keep their
        // previous values, which start as null.
        if (DataUtil.accurateOptLong(object, "groupId") > 0) {
            try {
                mGroup = Contact.parseGroupContact(object);
                // mShip links the owning role to this group, but it is written only later in
                // updateGroupMembers, and only if that role appears among the members.
                mShip = RoleFriendShip.getGroupShip(mGroup, mBelongToRoleId, isSavedGroup);
                ContactModel.Companion.get().addOrUpdate(mGroup);
                if (mGameId > 0) {
                    GameRoleShip gameRoleShip = new GameRoleShip();
                    gameRoleShip.f_belongToGameId = mGameId;
                    gameRoleShip.f_roleId = mGroup.f_roleId;
                    // The group is always placed at order 0 in the game's list.
                    gameRoleShip.f_order = 0;
                    gameRoleShip.f_type = isSavedGroup ? 0 : 1;
                    GameRoleShipModel.Companion.get().addOrUpdate(gameRoleShip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateGroupMembers(final JSONArray members) {
        if(members == null) return;
        // An empty members array issues no member update at all, so the members stored before stay
        // as they are.
        if(members.length() == 0) return;
        List<Contact> contacts = new ArrayList<>();
        List<GroupMemberShip> groupMemberShips = new ArrayList<>();
        int l = members.length();
        for (int i=0; i<l; i++) {
            try {
                JSONObject object = members.getJSONObject(i);
                Contact contact = Contact.parseContact(object);
                if(contact != null) {
                    contacts.add(contact);
                    GroupMemberShip groupMemberShip = new GroupMemberShip();
                    groupMemberShip.f_roleId = contact.f_roleId;
                    groupMemberShip.f_belongToGroupId = mGroupId;
                    // The member's array position becomes its order, so the third entry gets
                    // f_order 2. Entries that fail to parse leave gaps in the numbering.
                    groupMemberShip.f_order = i;
                    groupMemberShip.f_type = 0;
                    groupMemberShips.add(groupMemberShip);
                    // Other roles known to RoleManager each get their own friendship record to the
                    // group. The owning role reuses mShip, and any other member gets no friendship
                    // record.
                    if (RoleManager.getInstance().containsRole(contact.f_roleId) && contact.f_roleId != mBelongToRoleId) {
                        RoleFriendShip friendShip = RoleFriendShip.getGroupShip(mGroup, contact.f_roleId, isSavedGroup);
                        RoleFriendShipModel.Companion.get().addOrUpdate(friendShip);
                    } else if(contact.f_roleId == mBelongToRoleId) {
                        RoleFriendShipModel.Companion.get().addOrUpdate(mShip);
                    }
                }
            } catch (Exception e) {
                // A bad entry is skipped, and the loop continues with the next index.
                e.printStackTrace();
            }
        }

        GroupMemberShipManager ship = GroupMemberShipManager.getInstance();
        // All parsed contacts and memberships are handed over in one call after the loop, keyed by
        // mGroupId.
        ship.updateGroupMemberAndGroupMemberShip(mGroupId, contacts, groupMemberShips);
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        // Data is stored only when both errType and errCode are 0, and the method returns 0 in
        // every case.
        if(errType == 0 && errCode == 0) {
            if(reponse != null) {
                JSONObject data = reponse.optJSONObject("data");
                if(data != null) {
                    if(!mSelfGroupMode) {
                        JSONObject info = data.optJSONObject("info");
                        if (info != null) {
                            // In the plain mode only the group contact is stored, and no
                            // membership or game list entry is written.
                            if (DataUtil.accurateOptLong(info, "groupId") > 0) {
                                Contact contact = Contact.parseGroupContact(info);
                                ContactModel.Companion.get().addOrUpdate(contact);
                            }
                        }
                    } else {
                        JSONObject info = data.optJSONObject("info");
                        JSONArray members = data.optJSONArray("members");
                        // Either value may be null, and each update method returns early on null.
                        updateGroup(info);
                        updateGroupMembers(members);
                    }
                }
            }
        }
        return 0;
    }
}
