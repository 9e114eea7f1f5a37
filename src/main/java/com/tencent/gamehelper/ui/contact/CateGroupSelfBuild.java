/*
 * Provides one fixed group category whose members are the groups the current role belongs to, read
 * from ContactManager.getSelfGroupByRole by role id. addContact ignores its input, so nothing here
 * depends on mContactList. The count text is the number of such groups.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CateGroupSelfBuild extends BaseCate<RoleFriendShip> {
    @Override
    public void initParam() {
    }

    @Override
    public void addContact(RoleFriendShip object) {
    }

    @Override
    public List<ContactCategory> initCategory(JSONObject catTilte){
        List<ContactCategory> categories = new ArrayList<ContactCategory>();
        // The category gets only the fixed title and the JSON type; no counts are set here.
        ContactCategory category = new ContactCategory("群组",catTilte.optInt("type"));
        categories.add(category);
        return categories;
    }

    @Override
    public List<Object> getCircleRawData() {
        return null;
    }

    @Override
    public List<Object> getRoleTargetRawData() {
        List<Object> list = new ArrayList<Object>();
        // A null role or a null group list yields an empty list.
        if(null != mRole){
            ContactManager manager = ContactManager.getInstance();
            List<Contact> contacts = manager.getSelfGroupByRole(mRole.f_roleId);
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
    protected String configTargetEmptyText(){
        return  "还没有加入任何群组";
    }
    @Override
    public String getContactInfo(String keyword) {
        String countInfo = "";
        // Returns an empty string when there is no role or no list; otherwise it returns the group
        // count, such as "3".
        if (null != mRole){
            ContactManager manager = ContactManager.getInstance();
            List<Contact> cons = manager.getSelfGroupByRole(mRole.f_roleId);
            if (cons != null){
                countInfo  = cons.size()+"";
            }
        }
        return countInfo;
    }

}
