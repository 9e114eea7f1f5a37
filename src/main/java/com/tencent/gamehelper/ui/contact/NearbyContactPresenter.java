/*
 * Builds the nearby page's categories from a single CateNearby registered under type 7, which
 * shares the presenter's role, user id and PagerStore. initCategory collects that cate's
 * categories and stamps each one with the sex type CateNearby uses to filter and to request pages.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.DBItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyContactPresenter extends BaseContactPresenter {
    @Override
    public void initBaseCateMap() {
        Map<Integer, BaseCate> cateMap = new HashMap<>();
        BaseCate<DBItem> cateNearby = new CateNearby();
        cateNearby.setRole(mRole);
        cateNearby.setUserId(mUserId);
        cateNearby.setPagerStore(mPagerStore);
        cateMap.put(7, cateNearby);
        mBaseCateMap = cateMap;
    }

    @Override
    public List<ContactCategory> initCategory() {
        List<ContactCategory> sectionList = new ArrayList<>();

        // The JSON built here carries only the type, so CateNearby's categories take type 7; a
        // JSONException is ignored.
        for (Integer typeKey : mBaseCateMap.keySet()) {
            try {
                BaseCate baseCate = mBaseCateMap.get(typeKey);
                JSONObject typeJson = new JSONObject();
                typeJson.put("type", 7);
                sectionList.addAll(baseCate.initCategory(typeJson));
            } catch (JSONException e) {

            }
        }

        // categories come in the order: all, female, male
        for (int i = 0; i < sectionList.size(); i++) {
            ContactCategory category = sectionList.get(i);
            // Positions map to sex types 0, 2 and 1, and any index past 2 also gets 1.
            if (i == 0) {
                category.mSexType = 0;
            } else if (i == 1){
                category.mSexType = 2;
            } else {
                category.mSexType = 1;
            }
        }

        return sectionList;
    }
}
