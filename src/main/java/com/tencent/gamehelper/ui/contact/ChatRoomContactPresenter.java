/*
 * Builds the chat-room category data for one role from local friendship, contact and preference
 * stores. createCategoryList turns the role's custom group ships into categories sorted by cmp,
 * skipping ships whose contact is missing. createThumbList and haveMoreChatRooms both parse the
 * JSON cached in preferences under a key built from the contact id and role id, reading "list" and
 * "hasMore" respectively. Every method reads mRole, so setRole must be called first.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.global.AppPreferences;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomContactPresenter extends BaseContactPresenter {

    @Override
    public void initBaseCateMap() {
        // The role's chat-room ships: every ship of the role whose type is a chat group.
        List<RoleFriendShip> ships = new ArrayList<>();
        // Keeps only ships that RoleFriendShip.isChatGroup accepts before they are grouped into
        // base categories.
        for (RoleFriendShip ship : RoleFriendShipManager.getInstance().getShipByRole(mRole.f_roleId)) {
            if (RoleFriendShip.isChatGroup(ship)) {
                ships.add(ship);
            }
        }
        Map<Integer, BaseCate> cateMap = new HashMap<>();
        Map<Integer, BaseCate> subCates = getRoleFriendShipCate(ships);
        // A null grouping result leaves mBaseCateMap as an empty map instead of null.
        if (subCates != null) {
            for (int type : subCates.keySet()) {
                cateMap.put(type, subCates.get(type));
            }
        }
        mBaseCateMap = cateMap;
    }

    @Override
    public List<ContactCategory> createCategoryList() {
        List<ContactCategory> list = new ArrayList<>();
        List<ContactCategory> customCategory = new ArrayList<>();
        List<RoleFriendShip> customShips = RoleFriendShipManager.getInstance().getCustomGroupShipByRole(mRole.f_roleId);

        // skip ships whose contact no longer exists
        for (RoleFriendShip ship : customShips) {
            Contact customCon = ContactManager.getInstance().getContact(ship.f_roleId);
            if (customCon == null) {
                continue;
            }
            // Every category gets the contact's name and type 3; order comes from the ship so cmp
            // can sort them.
            ContactCategory customCategories = new ContactCategory(customCon.f_roleName, 3);
            customCategories.order = ship.f_order;
            customCategories.con = customCon;
            customCategory.add(customCategories);
        }
        Collections.sort(customCategory, cmp);
        list.addAll(customCategory);
        return list;
    }

    @Override
    public List<ContactCategory> initCategory() {
        List<ContactCategory> retList = new ArrayList<>();
        // Any exception, including a missing mBaseCateMap, is logged and yields an empty list,
        // because retList is filled only after all categories were built and sorted.
        try {
            List<ContactCategory> cList = new ArrayList<>();
            for (int cateType : mBaseCateMap.keySet()) {
                BaseCate cate = mBaseCateMap.get(cateType);
                JSONObject param = new JSONObject();
                param.put("type", 3);
                cList.addAll(cate.initCategory(param));
            }
            Collections.sort(cList, cmp);
            retList.addAll(cList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retList;
    }

    @Override
    public List<ContactCategory> createThumbList(Contact contact) {
        List<ContactCategory> thumbList = new ArrayList<>();
        if (contact == null) {
            return thumbList;
        }
        // An absent or empty cached string returns an empty list, which the fragment treats as a
        // category without thumb rows.
        String chatRoom = AppPreferences.getInstance().getString("CHAT_ROOM_SUB_CONTACT_" + contact.f_roleId + "_" + mRole.f_roleId);
        if (TextUtils.isEmpty(chatRoom)) {
            return thumbList;
        }
        try {
            JSONObject object = new JSONObject(chatRoom);
            JSONArray array = object.optJSONArray("list");
            // Entries that parseGroupContact rejects are skipped, so thumb positions may differ
            // from array indexes.
            for (int i = 0; array != null && i < array.length(); i++) {
                Contact c = Contact.parseGroupContact(array.optJSONObject(i));
                if (c == null) {
                    continue;
                }
                RoleFriendShip ship = new RoleFriendShip();
                ship.f_roleId = c.f_roleId;
                ship.f_belongToRoleId = 0;
                ship.f_type = RoleFriendShip.getGroupShipType(c.f_groupType, true);
                ship.f_order = i;
                ContactCategory category = new ContactCategory(c.f_roleName, 3);
                // The type comes from the parent contact, not the entry, so every thumb in one
                // list shares it.
                category.chatRoomType = getChatRoomType(contact.f_groupType);
                category.con = c;
                thumbList.add(category);
            }
        } catch (JSONException e) {
            // On malformed JSON the thumbs parsed before the error are returned.
            e.printStackTrace();
        }
        return thumbList;
    }

    @Override
    public boolean haveMoreChatRooms(Contact contact) {
        if (contact == null) {
            return false;
        }
        String chatRoom = AppPreferences.getInstance().getString("CHAT_ROOM_SUB_CONTACT_" + contact.f_roleId + "_" + mRole.f_roleId);
        if (TextUtils.isEmpty(chatRoom)) {
            return false;
        }
        boolean ret = false;
        try {
            JSONObject object = new JSONObject(chatRoom);
            // optBoolean returns false when "hasMore" is absent or not a boolean.
            ret = object.optBoolean("hasMore");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Group type 20102 maps to chat-room type 2 and every other value to 1; the fragment shows
     * type 1 thumbs as separate rows.
     */
    private int getChatRoomType(int groupType) {
        if (groupType == 20102) {
            return 2;
        } else {
            return 1;
        }
    }
}
