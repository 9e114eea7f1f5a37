/*
 * Supplies the official-accounts contact category. Its list comes from OfficialAccountsModel's
 * selected items for mGameId, filtered by the category's follow type. initCategory emits a single
 * category whose type comes from the given JSON. The role, app-user and circle getters return
 * null, and addContact ignores its input.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.viewmodelstore.OfficialAccountsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CateOfficial extends BaseCate<DBItem> {
    @Override
    public void initParam() {

    }

    @Override
    public List<Object> getRoleTargetRawData() {
        return null;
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
        List<Object> objectList = new ArrayList<>();
        List<OfficialAccountsItem> officialAccountsItems = OfficialAccountsModel.Companion.get().getSelectItemListByGameId(mGameId);

        List<OfficialAccountsItem> tempList = new ArrayList<>();
        // Without a category the type defaults to 1, which returns every selected item; only type
        // 0 filters, keeping items whose f_follow is 1 or 2. Example: f_follow values [0, 1, 2]
        // give two items under type 0 and three otherwise.
        int type = 1;
        if (mCategory != null) {
            type = mCategory.mFollowType;
        }

        if (type == 0) {
            for (OfficialAccountsItem officialAccountsItem : officialAccountsItems) {
                if (officialAccountsItem.f_follow == 1 || officialAccountsItem.f_follow == 2) {
                    tempList.add(officialAccountsItem);
                }
            }
            objectList.addAll(tempList);
        } else {
            objectList.addAll(officialAccountsItems);
        }

        return objectList;
    }

    @Override
    public void addContact(DBItem dbItem) {

    }

    @Override
    public String getSearchText(Object object) {
        // Objects that are not official accounts yield an empty string rather than an exception.
        if (object instanceof OfficialAccountsItem) {
            return ((OfficialAccountsItem) object).f_name;
        }

        return "";
    }

    @Override
    public String getContactInfo(String countInfo) {
        return "";
    }

    @Override
    protected int configLoadDataType() {
        return 3;
    }

    @Override
    public List<ContactCategory> initCategory(JSONObject jsonObject) {
        List<ContactCategory> list = new ArrayList<>();
        // A single category with a fixed label, typed by the JSON's "type" field, or 0 when that
        // field is absent.
        list.add(new ContactCategory("订阅号",
                jsonObject.optInt("type")));
        return list;
    }
}
