/*
 * Describes one section of the contact list: its type, display name, the contacts inside and, when
 * the server sends sort keys, the sort options and the one chosen. parseCategory turns a category
 * JSON into a type code and a SortItem list. The sort methods then turn the chosen item into a
 * list position or an id, falling back to id 5 for friend and app-friend categories and to 0
 * otherwise. Counts and order are fixed at construction, while getTitle and getContactCount follow
 * the current contactList.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactCategory implements Serializable {

    private static final long serialVersionUID = -3165089670642861814L;
    /**
     * getContactType maps server ids to six of these codes; TYPE_STRANGER and TYPE_BLACKLIST have
     * no id there.
     */
    public static final int TYPE_FRIENDS = 0;
    public static final int TYPE_APPFRIENDS = 4;
    public static final int TYPE_SPECIAL_ATTENTION = 13;
    public static final int TYPE_STRANGER = 5;
    public static final int TYPE_BLACKLIST = 6;
    public static final int TYPE_SNS_FRIENDS = 8;
    public static final int TYPE_GROUP_SELFBUILD = 10;
    public static final int TYPE_OFFICIAL = 9;
    public String name;
    public int type;
    /**
     * Entries may be of any type; only the list's size is used here, for the title count.
     */
    public List<Object> contactList;
    /**
     * Built by parseCategory in sortKeys order, skipping entries that are not objects.
     */
    public List<SortItem> sortItems;
    /**
     * Null means the type's default sort.
     */
    public SortItem curSortItem;
    /** The group or team contact this category stands for (team and chat room categories). */
    public Contact con;
    /** The circle this category stands for (circle categories). */
    public Circle circle;
    /** Chat room layout: 1 lists rooms one per row, others show them as a grid. */
    public int chatRoomType;
    /** The chat rooms shown under this category. */
    public List<ContactCategory> mThumbList;
    /** Members online when the category was built. */
    public int currOnline;
    /** All members when the category was built. */
    public int total;
    /** Sort position among the categories, lowest first. */
    public int order;
    /** Nearby filter: 0 everyone, 1 men only, 2 women only. */
    public int mSexType;
    /** Official accounts: 0 hides the follow button. */
    public int mFollowType;

    /**
     * Leaves the counts and order at 0 and the lists, contact and circle null.
     */
    public ContactCategory(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /** Category of the given size, with nobody counted online. */
    public ContactCategory(String name, int total, int type) {
        this(name, 0, total, type, 0);
    }

    public ContactCategory(String name, int online, int total, int type) {
        this(name, online, total, type, 0);
    }

    /**
     * @param online members online, kept in currOnline
     * @param total all members
     * @param order position among the categories; BaseContactPresenter sorts on it
     */
    public ContactCategory(String name, int online, int total, int type, int order) {
        this(name, type);
        this.currOnline = online;
        this.total = total;
        this.order = order;
    }

    /**
     * The JSON must not be null. A missing or empty sortKeys array leaves sortItems null, which
     * hasSort reports as no sorting.
     */
    public static ContactCategory parseCategory(JSONObject obj) {
        int type = getContactType(obj);
        String name = obj.optString("name");

        ContactCategory category = new ContactCategory(name, type);

        JSONArray sortArray = obj.optJSONArray("sortKeys");
        int sortCount = 0;
        if (sortArray != null) {
            sortCount = sortArray.length();
        }
        if (sortCount > 0) {
            category.sortItems = new ArrayList<>();
            for (int i = 0; i < sortCount; i++) {
                JSONObject sortObj = sortArray.optJSONObject(i);
                if (sortObj != null) {
                    // A missing id becomes 0 and a missing name an empty string.
                    SortItem sortItem = new SortItem(sortObj.optInt("id"), sortObj.optString("name"));
                    category.sortItems.add(sortItem);
                }
            }
        }

        return category;
    }


    /**
     * 根据字符串转换成联系人分类类型
     */
    private static int getContactType(JSONObject jsonObject) {
        // Returns -1 for any id not listed, including a missing id, which optString reads as an
        // empty string.
        int contactType = -1;
        String id = jsonObject.optString("id");
        if (TextUtils.equals(id, "appFriends")) {
            contactType = ContactCategory.TYPE_APPFRIENDS;
        } else if (TextUtils.equals(id, "friends")) {
            contactType = ContactCategory.TYPE_FRIENDS;
        } else if (TextUtils.equals(id, "specialConcerns")) {
            contactType = ContactCategory.TYPE_SPECIAL_ATTENTION;
        } else if (TextUtils.equals(id, "groups")) {
            contactType = ContactCategory.TYPE_GROUP_SELFBUILD;
        } else if (TextUtils.equals(id, "snsFriends")) {
            contactType = ContactCategory.TYPE_SNS_FRIENDS;
        } else if (TextUtils.equals(id, "offAccIds")) {
            contactType = ContactCategory.TYPE_OFFICIAL;
        }
        return contactType;
    }

    /**
     * Example: name "Friends" with three contacts gives "Friends 3"; an empty or null list gives
     * the bare name.
     */
    public String getTitle() {
        int contactCount = getContactCount();
        if (contactCount > 0) {
            return name + " " + contactCount;
        }
        return name;
    }

    public int getContactCount() {
        if (contactList == null) {
            return 0;
        }
        return contactList.size();
    }

    /**
     * Returns a position in sortItems, not an id. It is -1 with no sort keys, otherwise the chosen
     * item's position. When nothing is chosen it is the position of id 5 for friends and app
     * friends, and 0 for the others.
     */
    public int getCurSortItemPos() {
        if (!hasSort()) {
            return -1;
        }
        if (curSortItem == null) {
            if (type == ContactCategory.TYPE_FRIENDS || type == ContactCategory.TYPE_APPFRIENDS) {
                // 默认排序项
                return getSortItemPos(5);
            } else {
                return 0;
            }
        } else {
            // An id that is no longer in the list maps to position 0 through getSortItemPos.
            return getSortItemPos(curSortItem.id);
        }
    }

    public boolean hasSort() {
        return sortItems != null && !sortItems.isEmpty();
    }

    public ArrayList<String> getSortNameList() {
        ArrayList<String> result = new ArrayList<>();
        if (sortItems == null) {
            return result;
        }
        for (int i = 0, size = sortItems.size(); i < size; i++) {
            result.add(sortItems.get(i).name);
        }
        return result;
    }

    /**
     * Linear search. An id that is not found gives 0, the first item, and sortItems must be
     * non-null.
     */
    private int getSortItemPos(int id) {
        for (int pos = 0; pos < sortItems.size(); pos++) {
            if (sortItems.get(pos).id == id) {
                return pos;
            }
        }
        return 0;
    }

    /**
     * Matches by display name. With no match, curSortItem becomes null, so the type's default sort
     * applies again.
     */
    public void setCurSortItem(String name) {
        if (sortItems == null) {
            return;
        }
        SortItem curItem = null;
        for (SortItem sortItem : sortItems) {
            if (sortItem.name.equals(name)) {
                curItem = sortItem;
                break;
            }
        }
        curSortItem = curItem;
    }

    /**
     * Unlike getCurSortItemPos this returns the id, and it does not check that id 5 is among
     * sortItems.
     */
    public int getSortId() {
        if (curSortItem != null) {
            return curSortItem.id;
        }
        if (type == ContactCategory.TYPE_FRIENDS || type == ContactCategory.TYPE_APPFRIENDS)
            return 5;
        else
            return 0;
    }

    public void setContactList(List<Object> contactList) {
        this.contactList = contactList;
    }

    public List<Object> getContactList() {
        return contactList;
    }

    public static class SortItem implements Serializable {
        public int id;
        public String name;

        public SortItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
