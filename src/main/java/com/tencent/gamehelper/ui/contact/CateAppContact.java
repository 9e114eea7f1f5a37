/*
 * Supplies one contact category for the app-level lists. The category type from the JSON decides
 * the data: type 4 reads app friends, 5 strangers, 6 the blacklist and 13 special-attention users
 * through AppContactManager, and types 5 and 6 also read role lists through ContactManager. The
 * BaseCate config hooks are overridden on the same type to pick the empty and header texts,
 * whether a server refresh runs and which load data type applies. updateSTGData maps that load
 * data type to network scenes sent through SceneCenter. getContactInfo formats a count from the
 * keyword-filtered target data. Every method here that reads mCategory falls back to an empty
 * result or the base behavior when it is null.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.netscene.UserBlackListScene;
import com.tencent.gamehelper.netscene.UserStrangerScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CateAppContact extends BaseCate<DBItem> {
    /**
     * Appended to the count for types 5 and 6 in getContactInfo, so 3 entries read as "3人".
     */
    public static final String POSTFIX = "人";

    @Override
    public void initParam() {
    }

    @Override
    public void addContact(DBItem object) {
        mContactList.add(object);
    }

    @Override
    public List<ContactCategory> initCategory(JSONObject catTilte) {

        // The count shown with the category comes from getTargetData with an empty keyword, as it
        // stands when the category is built.
        int size = getTargetData("").size();

        List<ContactCategory> contactCategories = new ArrayList<ContactCategory>();

        String name = catTilte.optString("name", "");
        ContactCategory category = new ContactCategory(name, size, catTilte.optInt("type"));

        //添加排序字段
        JSONArray array = catTilte.optJSONArray("sortKeys");
        // When sortKeys is missing or not an array, sortItems is never assigned and the category
        // carries no sort options.
        int sortSize = array != null ? array.length() : 0;
        if (sortSize > 0) {

            category.sortItems = new ArrayList<ContactCategory.SortItem>();

            for (int i = 0; i < sortSize; i++) {

                JSONObject jsonObject = array.optJSONObject(i);
                // Non-object entries are skipped; an entry without id gets sort type 0, and one
                // without name gets an empty title.
                if (jsonObject != null) {

                    int type = jsonObject.optInt("id", 0);
                    String itemTitle = jsonObject.optString("name", "");
                    ContactCategory.SortItem item = new ContactCategory.SortItem(type, itemTitle);

                    category.sortItems.add(item);
                }
            }
        }
        contactCategories.add(category);

        return contactCategories;
    }

    @Override
    public List<Object> getCircleRawData() {
        return null;
    }

    @Override
    public List<Object> getRoleTargetRawData() {
        List<Object> list = new ArrayList<Object>();
        // With no category, no role list is read; only types 5 and 6 yield role contacts, and any
        // other type adds the empty list from getRoleListByType.
        if (mCategory != null) {
            List<Contact> roleList = getRoleListByType(mCategory.type);
            list.addAll(roleList);
        }
        return list;
    }


    @Override
    public List<Object> getGameOfficialRawData() {
        return null;
    }

    @Override
    public List<Object> getAppUserTargetRawData() {
        List<Object> list = new ArrayList<Object>();
        if (mCategory != null) {
            List<Object> appUserList = getAppUserListByType(mCategory.type);
            list.addAll(appUserList);
        }
        return list;
    }

    @Override
    public String getContactInfo(String keyword) {
        String countInfo = "";
        if (mCategory != null) {
            List<Object> list = getTargetData(keyword);
            int type = mCategory.type;
            // Type 4 caps the count at MAX_APPFRIEND_NUM: 120 entries against a limit of 100 clamp
            // to "100/100", and 40 give "40/100". Types 5 and 6 show the plain count with POSTFIX,
            // and any other type returns an empty string.
            if (type == 4) {
                int size = list.size();
                int maxFriendNum = ConfigManager.getInstance().getIntConfig(
                        "MAX_APPFRIEND_NUM");
                if (size >= maxFriendNum) {
                    size = maxFriendNum;
                }
                countInfo = size + "/" + maxFriendNum;
            } else if (type == 5) {
                int size = list.size();
                countInfo = size + POSTFIX;
            } else if (type == 6) {
                int size = list.size();
                countInfo = size + POSTFIX;
            }
        }
        return countInfo;
    }

    @Override
    protected void updateSTGData() {
        if (mCategory == null) {
            return;
        }
        // The refresh depends on configLoadDataType: 0 picks the role refresh, 1 the user refresh,
        // 2 both, user first. With this class's own mapping, type 5 gives 2 and runs both stranger
        // refreshes, and type 6 gives 1, so only the user blacklist scene is sent.
        int type = mCategory.type;
        if (type == 5) {
            int loadDataType = configLoadDataType();
            if (loadDataType == 0) {
                updateSTGRoleStranger();
            } else if (loadDataType == 1) {
                updateSTGUserStranger();
            } else if (loadDataType == 2) {
                updateSTGUserStranger();
                updateSTGRoleStranger();
            }
        } else if (type == 6) {
            int loadDataType = configLoadDataType();
            if (loadDataType == 0) {
                updateSTGRoleBlacklist();
            } else if (loadDataType == 1) {
                updateSTGUserBlacklist();
            } else if (loadDataType == 2) {
                updateSTGUserBlacklist();
                updateSTGRoleBlacklist();
            }
        }
    }

    @Override
    protected String configTargetEmptyText() {
        String text = null;
        int resId = -1;
        if (mCategory != null) {
            int type = mCategory.type;
            if (type == 5) {
                resId = mSearch ? R.string.stranger_search_contact_empty_text
                        : R.string.stranger_contact_empty_text;
            } else if (type == 6) {
                resId = mSearch ? R.string.blacklist_search_contact_empty_text
                        : R.string.blacklist_contact_empty_text;
            } else if (type == 4) {
                resId = mSearch ? R.string.app_search_contact_empty_text
                        : R.string.app_contact_empty_text;
            }
        }
        // Android resource ids are positive, so the initial -1 marks that no type matched and the
        // base text is used.
        if (resId > 0) {
            text = GameTools.getInstance().getContext().getString(resId);
        } else {
            text = super.configTargetEmptyText();
        }
        return text;
    }

    @Override
    protected String configHeaderText() {
        String text = null;
        // Only types 5 and 6 get a fixed header; any other type, or no category, uses the base
        // header.
        if (mCategory != null && mCategory.type == 5) {
            text = "陌生人";
        } else if (mCategory != null && mCategory.type == 6) {
            text = "黑名单";
        } else {
            text = super.configHeaderText();
        }
        return text;
    }

    @Override
    protected boolean configUpdateSTGData() {
        boolean result = false;
        if (mCategory != null) {
            int type = mCategory.type;
            // Types 5 and 6 always request a server refresh; for other types the base decision
            // applies.
            if (type == 5
                    || type == 6) {
                result = true;
            }
        }
        if (!result) {
            result = super.configUpdateSTGData();
        }
        return result;
    }

    @Override
    protected int configLoadDataType() {
        int dataType = -1;
        if (mCategory != null) {
            int type = mCategory.type;
            // Types 4, 6 and 13 map to 1 and type 5 to 2; any other type, or no category, uses the
            // base value.
            if (type == 4) {
                dataType = 1;
            } else if (type == 5) {
                dataType = 2;
            } else if (type == 6) {
                dataType = 1;
            } else if (type == 13) {
                dataType = 1;
            }
        }
        if (dataType == -1) {
            dataType = super.configLoadDataType();
        }
        return dataType;
    }

    @Override
    protected boolean configShouldPinned() {
        int loadDataType = configLoadDataType();
        // Only load data type 2, which type 5 produces here, forces pinning; other values defer to
        // the base class.
        if (loadDataType != 2) {
            return super.configShouldPinned();
        } else {
            return true;
        }
    }

    /**
     * Builds a fresh list keyed by mUserId; types other than 13, 5, 4 and 6 give an empty list.
     */
    private List<Object> getAppUserListByType(int type) {
        List<Object> list = new ArrayList<Object>();

        AppContactManager manager = AppContactManager.getInstance();

        if (type == 13) {
            list.addAll(manager.getAppSpecialAttentionlistByUserId(mUserId));
        } else if (type == 5) {
            list.addAll(manager.getAppStrangerByUserId(mUserId));
        } else if (type == 4) {
            list.addAll(manager.getAppFriendsByUserId(mUserId));
        } else if(type == 6) {
            list.addAll(manager.getAppBlacklistByUserId(mUserId));
        }

        return list;
    }
    /**
     * Role lists are keyed by mRole; for types other than 5 and 6 the empty list created here is
     * returned.
     */
    private List<Contact> getRoleListByType(int type) {
        List<Contact> list = new ArrayList<Contact>();
        ContactManager manager = ContactManager.getInstance();

        if (type == 5) {
            list = manager.getStrangersByRole(mRole);
        } else if (type == 6) {
            list = manager.getBlacklistByRole(mRole);
        }

        return list;
    }

    private void updateSTGRoleStranger() {
    }

    private void updateSTGRoleBlacklist() {
    }

    /**
     * The stranger request goes through SceneCenter with no callback attached, so no result is
     * handled in this class.
     */
    private void updateSTGUserStranger() {
        UserStrangerScene scene = new UserStrangerScene();
        SceneCenter.getInstance().doScene(scene);
    }

    private void updateSTGUserBlacklist() {
        UserBlackListScene scene = new UserBlackListScene();
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * List entry type that getSearchText maps to an empty search text.
     */
    static class GuideTxtItem {
        int type = 0;
        String itemTxt;
    }

    @Override
    public boolean isBackList() {
        if (null != mCategory && mCategory.type == 6) {
            return true;
        } else {
            return super.isBackList();
        }
    }

    @Override
    public String getSearchText(Object object) {
        String text = "";
        // The search text is the nickname for app users and the role name for role contacts; any
        // other object type throws ClassCastException, so target data may hold only these three
        // types.
        if (object instanceof AppContact) {
            text = ((AppContact) object).f_nickname;
        } else if (object instanceof Contact) {
            text = ((Contact) object).f_roleName;
        } else if (object instanceof GuideTxtItem) {
            text = "";
        } else {
            throw new ClassCastException(
                    "object must be AppContact Or Contact instance");
        }
        return text;

    }

}
