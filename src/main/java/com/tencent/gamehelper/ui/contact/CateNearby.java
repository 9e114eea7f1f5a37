/*
 * Supplies the nearby-people contact category, backed by paged data held in a PagerStore. Pages
 * are requested through updatePageData, which sends a GetNearByScene carrying the page number and
 * the current sex filter. Loaded items are read back from mPagerStore.getSaveData():
 * getAppUserTargetRawData filters them by mCategory.mSexType, and initCategory counts them into
 * three categories whose sex types NearbyContactPresenter assigns by position. The same sex value
 * also picks the flag drawable.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetNearByScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CateNearby extends BaseCate<DBItem> {
    /**
     * Gives the instance a PagerStore from construction, so the methods that read mPagerStore have
     * one to use.
     */
    public CateNearby(){
        mPagerStore = new PagerStore();
    }

    @Override
    public void initParam() {

    }

    @Override
    public List<Object> getRoleTargetRawData() {
        return null;
    }

    @Override
    public List<Object> getAppUserTargetRawData() {
        // A raw List lets the saved items be copied in whatever their element type, and lets the
        // same list be returned as List<Object>.
        List list = new ArrayList();
        list.addAll(mPagerStore.getSaveData());

        List<DBItem> filterList = new ArrayList<>();

        // Sex filter: 0 keeps every saved item, AppContact or not; 1 and 2 keep only AppContact
        // entries whose f_sex matches. No category counts as 0, and any other value leaves
        // filterList empty, so the result is empty. Example: saved [A sex 1, B sex 2, C sex 0]
        // with sexType 2 gives [B].
        int sexType = mCategory == null ? 0 : mCategory.mSexType;
        switch (sexType) {
            case 0:
                filterList.addAll(list);
                break;
            case 1:
                for (Object object : list) {
                    if (object instanceof AppContact) {
                        AppContact appContact = (AppContact) object;
                        if (appContact.f_sex == 1) {
                            filterList.add(appContact);
                        }
                    }
                }
                break;
            case 2:
                for (Object object : list) {
                    if (object instanceof AppContact) {
                        AppContact appContact = (AppContact) object;
                        if (appContact.f_sex == 2) {
                            filterList.add(appContact);
                        }
                    }
                }
                break;
        }
        // The list is a fresh copy, so clearing and refilling it to serve as the return value
        // leaves the store's own data untouched.
        list.clear();
        list.addAll(filterList);

        return list;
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
    public void addContact(DBItem dbItem) {
        mContactList.add(dbItem);
    }

    @Override
    public String getSearchText(Object object) {
        // Only AppContact is accepted; any other object, including null, throws
        // ClassCastException.
        if (object instanceof AppContact) {
            return ((AppContact) object).f_nickname;
        }

        throw new ClassCastException("object must be AppContact Or Contact instance");
    }

    @Override
    public String getContactInfo(String countInfo) {
        return "";
    }

    @Override
    protected int configLoadDataType() {
        return 1;
    }

    @Override
    protected int configFlagResource() {
        // No category, or a sex type other than 1 or 2, falls back to the all-people flag.
        if (mCategory == null) {
            return R.drawable.nearby_all;
        }

        int sexType = mCategory.mSexType;
        if (sexType == 1) {
            return R.drawable.nearby_male;
        }
        else if (sexType == 2) {
            return R.drawable.nearby_female;
        }

        return R.drawable.nearby_all;
    }

    @Override
    protected String configTargetEmptyText() {
        // Search mode picks the search-specific empty message; the text is resolved through the
        // global app context.
        int resId = mSearch ? R.string.nearby_search_contact_empty_text :
                R.string.nearby_normal_contact_empty_text;
        return GameTools.getInstance().getContext().getString(resId);
    }

    @Override
    public boolean configPagerLoad() {
        return true;
    }

    public boolean configNearby() {
        return true;
    }

    @Override
    protected boolean configSearchable() {
        return false;
    }

    @Override
    public List<ContactCategory> initCategory(JSONObject jsonObject) {
        List<ContactCategory> list = new ArrayList<>();

        // The all count comes from the store's total, while the female and male counts cover only
        // items in getSaveData, so the two can differ. Non-AppContact items and sex values other
        // than 1 or 2 count toward neither.
        int allPersonNum = mPagerStore.getTotalCount();
        int manNum = 0;
        int femaleNum = 0;
        for (Object obj : mPagerStore.getSaveData()) {
            if (obj instanceof AppContact) {
                int sex = ((AppContact)obj).f_sex;
                if (sex == 1) {
                    manNum++;
                } else if (sex == 2) {
                    femaleNum++;
                }
            }
        }

        // The order all, female, male matters: NearbyContactPresenter assigns sex types 0, 2, 1 by
        // index. Each count is passed for both numeric arguments.
        list.add(new ContactCategory("查看所有", allPersonNum, allPersonNum, jsonObject.optInt("type"), 0));
        list.add(new ContactCategory("只看女生", femaleNum, femaleNum, jsonObject.optInt("type"), 0));
        list.add(new ContactCategory("只看男生", manNum, manNum, jsonObject.optInt("type"), 0));
        return list;
    }

    @Override
    public void updatePageData(int page, INetSceneCallback callback) {
        // The request carries the same filter as the local list, 0 when there is no category. The
        // callback is attached before doScene, so it is in place when the scene runs.
        int sex = mCategory == null ? 0 : mCategory.mSexType;
        BaseNetScene netScene = new GetNearByScene(page, sex);
        netScene.setCallback(callback);
        SceneCenter.getInstance().doScene(netScene);
    }
}
