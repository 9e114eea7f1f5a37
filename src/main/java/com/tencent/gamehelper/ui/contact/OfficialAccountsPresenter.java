/*
 * Gives the official-account fragment a single category source: a CateOfficial stored under type
 * 9, carrying the presenter's user and game ids. initCategory asks it for its categories and marks
 * the first as follow type 0 and the rest as 1, so setUserId and setGameId must be called before
 * initBaseCateMap.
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

/**
 * 官方账号列表显示
 */
public class OfficialAccountsPresenter extends BaseContactPresenter {

    @Override
    public void initBaseCateMap() {
        Map<Integer, BaseCate> map = new HashMap<Integer, BaseCate>();
        BaseCate<DBItem> cate = new CateOfficial();
        cate.setUserId(mUserId);
        cate.setGameId(mGameId);
        map.put(9, cate);
        mBaseCateMap = map;
    }

    @Override
    public List<ContactCategory> initCategory() {
        List<ContactCategory> categories = new ArrayList<ContactCategory>();
        // A JSONException while building the request object is swallowed, so that entry simply
        // adds no categories.
        for (Integer key : mBaseCateMap.keySet()) {
            try {
                BaseCate cate = mBaseCateMap.get(key);
                JSONObject json = new JSONObject();
                json.put("type", 9);
                categories.addAll(cate.initCategory(json));
            } catch (JSONException e) {
            }
        }

        // 第一个分类的关注类型为 0，其余为 1
        for(int i = 0; i < categories.size(); i++) {
            // Example: three categories get follow types 0, 1, 1; a single category gets only 0;
            // an empty list stays empty.
            ContactCategory contactCategory = categories.get(i);
            if(i == 0) {
                contactCategory.mFollowType = 0;
            } else {
                contactCategory.mFollowType = 1;
            }
        }

        return categories;
    }
}
