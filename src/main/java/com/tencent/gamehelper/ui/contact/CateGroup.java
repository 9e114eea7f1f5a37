/*
 * Turns the role friendships collected by addContact into group categories. The JSON title's id
 * names one group role, and each friendship with that role id and a cached contact becomes a
 * category with member and online counts from GroupMemberShipManager. The selected category's
 * contact then drives the member list and the "online/count" text. Methods that read mCategory
 * expect it to be set beforehand.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CateGroup extends BaseCate<RoleFriendShip> {
    @Override
    public void initParam() {
    }

    @Override
    public void addContact(RoleFriendShip object) {
        mContactList.add(object);
    }

    @Override
    public List<ContactCategory> initCategory(JSONObject catTilte){
        List<ContactCategory> categories = new ArrayList<ContactCategory>();
        List<RoleFriendShip> roleFriendShips = mContactList;
        Iterator<RoleFriendShip> iterator = roleFriendShips.iterator();
        while (iterator.hasNext()) {
            RoleFriendShip friendShip = iterator.next();
            // The group role id is the text after the first underscore of the title id, so
            // "g_1234" gives 1234; with no underscore, indexOf returns -1 and the whole string is
            // parsed. A missing id yields an empty string, and any non-numeric text makes
            // Integer.valueOf throw NumberFormatException.
            String id = catTilte.optString("id");

            if (id != null) {
                String str1 = id.substring(id.indexOf("_") + 1);
                int tmp1 = Integer.valueOf(str1);
                if (friendShip.f_roleId == tmp1) {
                    ContactManager manager = ContactManager.getInstance();
                    GroupMemberShipManager shipManager = GroupMemberShipManager.getInstance();
                    Contact contact = manager.getContact(friendShip.f_roleId);
                    // A friendship whose contact is not cached produces no category.
                    if (contact == null) {
                        continue;
                    }
                    int personCount = shipManager.getGroupMemberCount(contact.f_roleId);
                    int onLineCount = shipManager.getGroupMemberOnlineCount(contact.f_roleId);
                    ContactCategory category = new ContactCategory(
                            catTilte.optString("name"), onLineCount, personCount,catTilte.optInt("type"), friendShip.f_order);
                    category.con = contact;
                    categories.add(category);
                }
            }
        }
        return categories;
    }

    @Override
    public List<Object> getCircleRawData() {
        return null;
    }

    @Override
    public List<Object> getRoleTargetRawData() {
        List<Object> list = new ArrayList<Object>();
        // Members are looked up by the group contact's role id; a null contact or a null member
        // list yields an empty list.
        Contact con = mCategory.con;
        if(null != con){
            GroupMemberShipManager groupMemberShipManager = GroupMemberShipManager.getInstance();
            List<Contact> contacts = groupMemberShipManager.getGroupMemberByGroup(con.f_roleId);
            if(null != contacts)
                list.addAll(contacts);
        }
        return list;
    }

    @Override
    public List<Object> getGameOfficialRawData() {
        return null;
    }

    @Override
    public List<Object> getAppUserTargetRawData() {
        return null;
    }

    @Override
    public String getSearchText(Object object) {
        return ((Contact) object).f_roleName;
    }

    @Override
    public String getContactInfo(String keyword) {
        int onlineCount = 0;
        // With no keyword, the online count stored on the category is used; with a keyword, it is
        // recounted over the filtered contacts. A count of zero or less shows as "?", so 0 online
        // in a group of 50 gives "?/50".
        if (TextUtils.isEmpty(keyword)) {
            onlineCount = mCategory.currOnline;
        } else {
            List<Object> list = getTargetData(keyword);
            Iterator<Object> it = list.iterator();
            while (it.hasNext()) {
                Contact item = (Contact) it.next();
                if (item.f_onlineStatus != 0) {
                    onlineCount++;
                }
            }
        }
        return (onlineCount <= 0 ? "?" : String.valueOf(onlineCount))
                + "/" + mCategory.con.f_friendGroupCount;
    }

}
