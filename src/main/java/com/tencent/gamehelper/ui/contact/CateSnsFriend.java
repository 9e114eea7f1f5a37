/*
 * Supplies the social-network friend category for the current role. The friend list comes from
 * SnsFriendShipManager.getSnsFriend(mRole) and feeds both the target data and the category counts.
 * getContactInfo formats an online/total string over the target data. initCategory names the
 * category from JSON or from the role's account type, and parses optional sort keys into
 * ContactCategory.SortItem entries of the kind ContactSelectSortPopupWindow lists.
 * configTargetEmptyText and initCategory dereference mRole, so it must be set first.
 */
package com.tencent.gamehelper.ui.contact;

import android.text.TextUtils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.SnsFriendShip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateSnsFriend extends BaseCate<SnsFriendShip> {
    @Override
    public void initParam() {

    }

    @Override
    public List<Object> getRoleTargetRawData() {
        // Copies the manager's list so callers get their own List<Object>.
        List<Object> list = new ArrayList<>();
        List<Contact> contactList = SnsFriendShipManager.getInstance().getSnsFriend(mRole);
        list.addAll(contactList);
        return list;
    }

    @Override
    public List<Object> getAppUserTargetRawData() {
        return null;
    }

    @Override
    public List<Object> getCircleRawData() {
        return null;
    }

    @Override
    public List<Object> getGameOfficialRawData() {
        return null;
    }

    @Override
    public void addContact(SnsFriendShip snsFriendShip) {
        mContactList.add(snsFriendShip);
    }

    @Override
    public String getSearchText(Object object) {
        // Any object that is not a Contact throws ClassCastException here.
        Contact contact = (Contact) object;
        return contact.f_roleName;
    }

    @Override
    public String getContactInfo(String countInfo) {
        int countOnline = 0;
        int countAll = 0;
        // Elements are treated as Contact, and any nonzero f_onlineStatus counts as online.
        // Example: three contacts with statuses 0, 1, 2 give "2/3".
        List<Contact> snsRoleList = (List<Contact>) (List) getTargetData(countInfo);
        for (Contact contact : snsRoleList) {
            if (contact.f_onlineStatus != 0) {
                ++countOnline;
            }
            ++countAll;
        }
        return countOnline + "/" + countAll;
    }

    @Override
    protected int configLoadDataType() {
        return 0;
    }

    @Override
    protected String configTargetEmptyText() {
        String text;
        // A per-account tip keyed by the role's openId overrides the built-in fallback. In search
        // mode both are ignored in favour of the search empty message.
        text = ConfigManager.getInstance().getStringConfig("SNS_EMPTY_TIP_" + mRole.f_openId);
        if (TextUtils.isEmpty(text)) {
            text = "英雄！启动游戏后再来试试~";
        }

        if (mSearch) {
            return GameTools.getInstance().getContext().getString(R.string.normal_search_contact_empty_text);
        }

        return text;
    }

    @Override
    public List<ContactCategory> initCategory(JSONObject jsonObject) {
        int totalFriend = 0;
        int onlineFriend = 0;
        List<Contact> roleList = SnsFriendShipManager.getInstance().getSnsFriend(mRole);
        // Null entries are skipped, so both totals count only real contacts.
        for (Contact contact : roleList) {
            if (contact != null) {
                totalFriend++;

                if (contact.f_onlineStatus != 0) {
                    onlineFriend++;
                }
            }
        }

        List<ContactCategory> list = new ArrayList<>();
        String name = jsonObject.optString("name");
        // A name from the JSON wins. Otherwise the account type picks the label: 1, 2 and 3 each
        // have their own, and anything else gets the generic one.
        if (TextUtils.isEmpty(name)) {
            switch (mRole.f_accountType) {
                case 1:
                    name = "QQ好友";
                    break;
                case 2:
                    name = "微信好友";
                    break;
                case 3:
                    name = "Steam好友";
                    break;
                default:
                    name = "好友";
                    break;
            }
        }

        ContactCategory contactCategory;
        contactCategory = new ContactCategory(name,
                onlineFriend, totalFriend, jsonObject.optInt("type"));

        // sortKeys is optional; when it is absent or empty, sortItems is not assigned here.
        // Entries that are not objects are skipped, and a missing id or name defaults to 0 or an
        // empty string.
        JSONArray sortKeys = jsonObject.optJSONArray("sortKeys");
        int sortKeysLength = sortKeys != null ? sortKeys.length() : 0;
        if (sortKeysLength > 0) {
            contactCategory.sortItems = new ArrayList<>();
            for (int index = 0; index < sortKeysLength; index++) {
                JSONObject sortKeyJson = sortKeys.optJSONObject(index);
                if (sortKeyJson != null) {
                    ContactCategory.SortItem sortItem = new ContactCategory.SortItem(sortKeyJson.optInt("id", 0),
                            sortKeyJson.optString("name", ""));
                    contactCategory.sortItems.add(sortItem);
                }
            }
        }
        list.add(contactCategory);

        return list;
    }
}
