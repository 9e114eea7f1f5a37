/*
 * Builds a single friend category for the current role from ContactManager's friend list, counting
 * online friends for its header and attaching any sort keys from the JSON. The same friend list is
 * the role target data, and getContactInfo recounts online and total over the keyword-filtered
 * data. The load data type is fixed at 0, and no circle, official or app-user data is supplied.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.RoleFriendShip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateFriend extends BaseCate<RoleFriendShip> {
    @Override
    public void initParam() {
    }

    @Override
    public void addContact(RoleFriendShip object) {
        mContactList.add(object);
    }

    @Override
    public List<ContactCategory> initCategory(JSONObject catTilte) {
        ContactManager manager = ContactManager.getInstance();
        List<Contact> list = manager.getFriendsByRole(mRole);

        // Null entries are skipped in both counts; a contact counts as online when f_onlineStatus
        // is nonzero, so statuses 0, 1 and 2 give 2 online of 3.
        int onlineCount = 0;
        int personCount = 0;
        Iterator<Contact> iterator = list.iterator();
        while (iterator.hasNext()) {
            Contact item = iterator.next();
            if (item != null) {
                personCount += 1;
                if (item.f_onlineStatus != 0) {
                    onlineCount++;
                }
            }
        }
        List<ContactCategory> contactCategories = new ArrayList<ContactCategory>();

        String name = catTilte.optString("name", "");
        ContactCategory category1 = new ContactCategory(name, onlineCount, personCount,
                catTilte.optInt("type"));

        //添加排序字段
        JSONArray array = catTilte.optJSONArray("sortKeys");
        int size = array != null ? array.length() : 0;
        if (size > 0) {

            category1.sortItems = new ArrayList<ContactCategory.SortItem>();

            for (int i = 0; i < size; i++) {

                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject != null) {

                    int type = jsonObject.optInt("id", 0);
                    String itemTitle = jsonObject.optString("name", "");
                    ContactCategory.SortItem item = new ContactCategory.SortItem(type, itemTitle);

                    category1.sortItems.add(item);
                }
            }
        }
        contactCategories.add(category1);

        return contactCategories;
    }

    @Override
    public List<Object> getCircleRawData() {
        return null;
    }

    @Override
    public List<Object> getRoleTargetRawData() {
        List<Object> list = new ArrayList<Object>();
        List<Contact> friendsList = ContactManager.getInstance()
                .getFriendsByRole(mRole);
        list.addAll(friendsList);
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
    public String getContactInfo(String keyword) {
        int onlineCount = 0;
        int personCount = 0;
        // Every filtered item is cast to Contact, so target data must hold only Contact objects; 3
        // online out of 10 gives "3/10".
        List<Object> datas = getTargetData(keyword);
        Iterator<Object> it = datas.iterator();
        while (it.hasNext()) {
            Contact item = (Contact) it.next();
            if (item.f_onlineStatus != 0) {
                onlineCount++;
            }
            personCount += 1;
        }
        return onlineCount + "/" + personCount;
    }

    @Override
    public String getSearchText(Object object) {
        return ((Contact) object).f_roleName;
    }

    /**
     * Fixed at 0 whatever the category type.
     */
    @Override
    protected int configLoadDataType() {
        return 0;
    }

}
