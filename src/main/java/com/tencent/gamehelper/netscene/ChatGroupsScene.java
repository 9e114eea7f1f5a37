/*
 * Synchronises one role's chat groups with the server reply. It prunes memberships that are gone,
 * saves group contacts and role-to-group links, and creates an opening session for new groups
 * once. onNetEnd works in one pass over the reply's data object. First, attributeList is compared
 * with the role's cached f_chatGroupList to delete links for groups no longer listed, and then the
 * cached list is replaced. Next, the top-level "list" entries and their nested "subs" lists (read
 * by getSubsRoleFriendShipList) become Contact and RoleFriendShip records, which are deduplicated
 * by group id and stored; stored links from getCustomGroupShipByRole that are missing from the top
 * level are deleted. Finally, a Session is added for each flagged group that has neither an
 * existing session nor a stored marker flag.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGroupsScene extends BaseNetScene {

    /**
     * Request parameters: the role id and a fixed game id of 20004.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * The role being synced; every link built in this class gets it as f_belongToRoleId.
     */
    private long mRoleId;

    public ChatGroupsScene(long roleId) {
        params.put("roleId", roleId);
        params.put("gameId", 20004);
        mRoleId = roleId;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int retCode, int subCode, String msg, JSONObject ext) {
        if(retCode == 0 && subCode == 0) {
            JSONObject data = ext.optJSONObject("data");
            if(data != null) {
                // Group ids still present in attributeList. Any cached group missing from this set
                // counts as left and its link is deleted.
                Set<Long> attributeGroupList = new HashSet<>();
                List<RoleFriendShip> delList = new ArrayList<>();
                JSONArray attributeList = data.optJSONArray("attributeList");
                // The null check sits in the loop condition, so a missing attributeList gives an
                // empty set instead of failing.
                for(int i = 0; attributeList != null && i < attributeList.length(); i++) {
                    JSONObject item = attributeList.optJSONObject(i);
                    long groupId = DataUtil.accurateOptLong(item, "groupId");
                    attributeGroupList.add(groupId);
                }
                Role role = RoleManager.getInstance().getRoleByRoleId(mRoleId);
                // Pruning runs only when attributeList is present. Without that check, the empty
                // set would mark every cached group as removed.
                if(attributeList != null && role != null && !TextUtils.isEmpty(role.f_chatGroupList)) {
                    try {
                        JSONArray array = new JSONArray(role.f_chatGroupList);
                        for(int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            long groupId = DataUtil.accurateOptLong(item, "groupId");
                            int groupType = item.optInt("groupType");
                            // Example: cached groups 5 and 7 with attributeList holding only 5
                            // give one delete entry, for group 7, with its type derived from the
                            // cached groupType.
                            if(!attributeGroupList.contains(groupId)) {
                                RoleFriendShip groupShip = new RoleFriendShip();
                                groupShip.f_roleId = groupId;
                                groupShip.f_belongToRoleId = mRoleId;
                                groupShip.f_type = RoleFriendShip.getGroupShipType(groupType, true);
                                delList.add(groupShip);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(delList.size() > 0) {
                    RoleFriendShipModel.Companion.get().delList(delList);
                }
                // The new attributeList string replaces the cached one only after the deletions,
                // so the next reply is compared against this snapshot.
                if(role != null && attributeList != null) {
                    role.f_chatGroupList = attributeList.toString();
                    RoleStorage.getInstance().update(role);
                }

                // contactList and groupRoleFriendShips hold top-level groups only. allChatContact
                // and allChatGroupRoleFriendShips also collect nested subs. chatGroupCreateMap
                // maps a group id to its opening text for groups whose isCreate is 1.
                List<Contact> contactList = new ArrayList<>();
                List<RoleFriendShip> groupRoleFriendShips = new ArrayList<>();
                List<RoleFriendShip> allChatGroupRoleFriendShips = new ArrayList<>();
                List<Contact> allChatContact = new ArrayList<>();
                Map<Long, String> chatGroupCreateMap = new HashMap<>();

                JSONArray array = data.optJSONArray("list");
                if(array != null && array.length() > 0) {
                    for(int i = 0 ; i < array.length();i++) {
                        JSONObject item = array.optJSONObject(i);
                        Contact contact = Contact.parseGroupContact(item);
                        if(contact != null) {
                            RoleFriendShip groupShip = new RoleFriendShip();
                            groupShip.f_roleId = contact.f_roleId;
                            groupShip.f_belongToRoleId = mRoleId;
                            groupShip.f_type = RoleFriendShip.getGroupShipType(contact.f_groupType, true);
                            // f_order follows the position in the reply list, so an entry that
                            // fails to parse leaves a gap in the order.
                            groupShip.f_order = i;
                            groupRoleFriendShips.add(groupShip);
                            contactList.add(contact);

                            // isCreate defaults to 1 when absent, so a missing flag counts as
                            // created. An empty or absent createText falls back to the default
                            // text.
                            int isCreate = item.optInt("isCreate", 1);
                            String createText = item.optString("createText", "快来参与群聊吧");
                            if(TextUtils.isEmpty(createText)) createText = "快来参与群聊吧";
                            if(isCreate == 1) {
                                chatGroupCreateMap.put(contact.f_roleId, createText);
                            }

                            // The same groupShip instance goes into both link lists, so the
                            // top-level and full lists share objects.
                            allChatGroupRoleFriendShips.add(groupShip);
                            allChatContact.add(contact);

                            // Nested subs add their contacts to allChatContact and their texts to
                            // chatGroupCreateMap directly; only their links come back in the
                            // returned list.
                            List<RoleFriendShip> chatGroupRoleFriendShips = getSubsRoleFriendShipList(item, chatGroupCreateMap, allChatContact);
                            if(chatGroupRoleFriendShips != null && chatGroupRoleFriendShips.size() > 0) {
                                allChatGroupRoleFriendShips.addAll(chatGroupRoleFriendShips);
                            }
                        }
                    }
                }

                // Keeps the first contact seen for each group id, so a group repeated in the reply
                // is saved once.
                List<Contact> tempContactList = new ArrayList<>();
                Set<Long> tempContactSet = new HashSet<>();
                for(Contact contact : contactList) {
                    if(!tempContactSet.contains(contact.f_roleId)) {
                        tempContactSet.add(contact.f_roleId);
                        tempContactList.add(contact);
                    }
                }
                ContactModel.Companion.get().addOrUpdateList(tempContactList);

                List<RoleFriendShip> tempRoleList = new ArrayList<>();
                // Only links owned by mRoleId are stored. An empty result skips the write.
                for(RoleFriendShip roleFriendShip : groupRoleFriendShips) {
                    if(roleFriendShip.f_belongToRoleId == mRoleId) {
                        tempRoleList.add(roleFriendShip);
                    }
                }
                if(tempRoleList.size() > 0) {
                    RoleFriendShipModel.Companion.get().addOrUpdateList(tempRoleList);
                }

                // Keys join group id and owner id; for example, group 12 of role 34 gives "12_34".
                // A stored link survives only if the same pair appears among the top-level groups.
                Set<String> finalFriendSets = new HashSet<>();
                List<RoleFriendShip> oldFriendShipList = new ArrayList<>();
                for(RoleFriendShip roleFriendShip : tempRoleList) {
                    finalFriendSets.add(roleFriendShip.f_roleId + "_" + roleFriendShip.f_belongToRoleId);
                }
                // finalFriendSets holds top-level pairs only; links for groups in the nested subs
                // are not counted in it.
                List<RoleFriendShip> finalOldFriendList = RoleFriendShipManager.getInstance().getCustomGroupShipByRole(mRoleId);
                for(RoleFriendShip roleFriendShip : finalOldFriendList) {
                    if(!finalFriendSets.contains(roleFriendShip.f_roleId + "_" + roleFriendShip.f_belongToRoleId)) {
                        oldFriendShipList.add(roleFriendShip);
                    }
                }
                if(oldFriendShipList.size() > 0) {
                    RoleFriendShipModel.Companion.get().delList(oldFriendShipList);
                }

                // A second dedup pass runs over all contacts, top-level and nested, keeping the
                // first of each id. Top-level contacts saved above are written again here.
                List<Contact> tempChatGroupContactList = new ArrayList<>();
                Set<Long> tempChatGroupContactSet = new HashSet<>();
                for(Contact contact : allChatContact) {
                    if(!tempChatGroupContactSet.contains(contact.f_roleId)) {
                        tempChatGroupContactSet.add(contact.f_roleId);
                        tempChatGroupContactList.add(contact);
                    }
                }

                ContactModel.Companion.get().addOrUpdateList(tempChatGroupContactList);

                // This full list, including nested groups, is stored after the deletion above, so
                // nested links are written last.
                List<RoleFriendShip> tempChatGroupRoleFriendShipsList = new ArrayList<>();
                for(RoleFriendShip roleFriendShip : allChatGroupRoleFriendShips) {
                    if(roleFriendShip.f_belongToRoleId == mRoleId) {
                        tempChatGroupRoleFriendShipsList.add(roleFriendShip);
                    }
                }
                if(tempChatGroupRoleFriendShipsList.size() > 0) {
                    RoleFriendShipModel.Companion.get().addOrUpdateList(tempChatGroupRoleFriendShipsList);
                }

                // Sessions are considered only for links whose group is in chatGroupCreateMap,
                // whether top-level or nested.
                List<Session> sessionList = new ArrayList<>();
                for(RoleFriendShip roleFriendShip : tempChatGroupRoleFriendShipsList) {
                    if(chatGroupCreateMap.containsKey(roleFriendShip.f_roleId)) {
                        // Chat-group links use session type 10, keyed by the fixed value 20004.
                        // Other links use type 0, keyed by the owning role.
                        if(RoleFriendShip.isChatGroup(roleFriendShip)) {
                            Session session = SessionMgr.getInstance().getSession(10, roleFriendShip.f_roleId, 20004);
                            // Once this flag is set, later replies do not create a session for the
                            // group again, even when no session exists.
                            String key = "KEY_SESSION_ALREADY_ADD_" + 20004 + "_" + roleFriendShip.f_roleId;
                            if(session == null && !ConfigManager.getInstance().getBooleanConfig(key, false)) {
                                // Links of type 14 or 16 never get a session and never set the
                                // flag.
                                if (roleFriendShip.f_type != 14 && roleFriendShip.f_type != 16) {
                                    session = new Session();
                                    session.f_belongRoleId = 20004;
                                    session.f_groupId = session.f_roleId = roleFriendShip.f_roleId;
                                    // containsKey above ensures an entry exists; the concatenation
                                    // yields a String for both content fields.
                                    session.f_msgContent = "" + chatGroupCreateMap.get(roleFriendShip.f_roleId);
                                    session.f_showContent = "" + chatGroupCreateMap.get(roleFriendShip.f_roleId);
                                    session.f_msgStatus = 0;
                                    session.f_sessionType = 10;
                                    // role1 is the owning role, read to check whether this group
                                    // is its f_battleGroupId.
                                    Role role1 = RoleManager.getInstance().getRoleByRoleId(roleFriendShip.f_belongToRoleId);
                                    Contact groupContact = ContactManager.getInstance().getContact(roleFriendShip.f_roleId);
                                    if(groupContact != null) {
                                        session.f_roleName = groupContact.f_roleName;
                                        // For type-13 links, the contact name gets a fixed prefix
                                        // when the group id equals the owner's f_battleGroupId.
                                        if(roleFriendShip.f_type == 13) {
                                            if(role1 != null && role1.f_battleGroupId == groupContact.f_roleId) {
                                                session.f_roleName = "我的" + groupContact.f_roleName;
                                            }
                                        }
                                    }
                                    sessionList.add(session);
                                    ConfigManager.getInstance().putBooleanConfig(key, true);
                                }
                            }
                        } else {
                            // Here both the flag key and the session lookup use the owning role id
                            // instead of 20004, so the flag is kept per role.
                            String key = "KEY_SESSION_ALREADY_ADD_" + roleFriendShip.f_belongToRoleId + "_" + roleFriendShip.f_roleId;
                            Session session = SessionMgr.getInstance().getSession(0, roleFriendShip.f_roleId, roleFriendShip.f_belongToRoleId);
                            if(session == null && !ConfigManager.getInstance().getBooleanConfig(key, false)) {
                                if (roleFriendShip.f_type != 14 && roleFriendShip.f_type != 16) {
                                    session = new Session();
                                    session.f_belongRoleId = roleFriendShip.f_belongToRoleId;
                                    session.f_groupId = session.f_roleId = roleFriendShip.f_roleId;
                                    session.f_msgContent = "" + chatGroupCreateMap.get(roleFriendShip.f_roleId);
                                    session.f_showContent = "" + chatGroupCreateMap.get(roleFriendShip.f_roleId);
                                    session.f_msgStatus = 0;
                                    session.f_sessionType = 0;
                                    sessionList.add(session);
                                    ConfigManager.getInstance().putBooleanConfig(key, true);
                                }
                            }
                        }
                    }
                }
                // All new sessions are written in one batch after the loop.
                if(sessionList.size() > 0) {
                    SessionStorage.getInstance().addOrUpdateList(sessionList);
                }
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/chatgroups";
    }

    /**
     * Turns parent's subs.list into links owned by mRoleId and returns them. As side effects, it
     * appends each parsed contact to allChatContactList and records opening texts in
     * chatGroupCreateMap, so the caller's collections must be passed in. It returns an empty list
     * when subs or list is missing. Unlike top-level links, these links get no f_order.
     */
    private List<RoleFriendShip> getSubsRoleFriendShipList(JSONObject parent, Map<Long, String> chatGroupCreateMap, List<Contact> allChatContactList) {
        List<RoleFriendShip> tempRoleList = new ArrayList<>();
        JSONObject subs = parent.optJSONObject("subs");
        if(subs != null) {
            JSONArray list = subs.optJSONArray("list");
            if(list != null) {
                for(int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    Contact tempContact = Contact.parseGroupContact(item);
                    if(tempContact != null) {
                        RoleFriendShip groupShip = new RoleFriendShip();
                        groupShip.f_roleId = tempContact.f_roleId;
                        groupShip.f_belongToRoleId = mRoleId;
                        groupShip.f_type = RoleFriendShip.getGroupShipType(tempContact.f_groupType, true);
                        tempRoleList.add(groupShip);

                        allChatContactList.add(tempContact);

                        int isCreate = item.optInt("isCreate", 1);
                        String createText = item.optString("createText", "快来参与群聊吧");
                        if(TextUtils.isEmpty(createText)) createText = "快来参与群聊吧";
                        if(isCreate == 1) {
                            chatGroupCreateMap.put(tempContact.f_roleId, createText);
                        }
                    }
                }
            }
        }
        return tempRoleList;
    }
}
