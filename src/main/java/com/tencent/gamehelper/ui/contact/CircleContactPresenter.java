/*
 * Builds the contact category list for the current user's circle relationships. initBaseCateMap
 * must run first: it asks CircleShipManager for the user's circle ships and turns them into a map
 * from type key to BaseCate. initCategory then visits the keys in a fixed order and asks each
 * BaseCate for its categories, passing the key as "type" in a JSON object.
 */
package com.tencent.gamehelper.ui.contact;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CircleShipManager;
import com.tencent.gamehelper.model.ContactCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CircleContactPresenter extends BaseContactPresenter {
  @Override
  public void initBaseCateMap() {
    long userId = AccountMgr.getInstance().getMyselfUserId();
    Map<Integer, BaseCate> map = getCircleShipCate(CircleShipManager.getInstance().getCircleShipByUserId(userId));
    // A null result becomes an empty map, so initCategory can iterate without a null check and
    // simply returns an empty list.
    mBaseCateMap = map == null ? new HashMap<Integer, BaseCate>() : map;
  }

  @Override
  public List<ContactCategory> initCategory() {
    List<ContactCategory> categoryList = new ArrayList<>();
    try {
      List<ContactCategory> data = new ArrayList<>();
      List<BaseCate> baseCateList = new ArrayList<>();
      // baseCateList and cateIndexArr are parallel: index i in both refers to the same category.
      // For example, keys {3, 12, 11} end up ordered 11, 12, 3.
      List<Integer> cateIndexArr = new ArrayList<>();
      // categories 11 and 12 are listed first, the rest follow in map order
      BaseCate needDisplayCate = mBaseCateMap.get(11);
      if (needDisplayCate != null) {
        baseCateList.add(needDisplayCate);
        cateIndexArr.add(11);
      }
      needDisplayCate = mBaseCateMap.get(12);
      if (needDisplayCate != null) {
        baseCateList.add(needDisplayCate);
        cateIndexArr.add(12);
      }
      // Keys 11 and 12 are skipped here because they were already added above, which keeps them
      // from appearing twice.
      for (Integer circleShip : mBaseCateMap.keySet()) {
        int key = circleShip;
        if (key == 11 || key == 12) {
          continue;
        }
        needDisplayCate = mBaseCateMap.get(key);
        baseCateList.add(needDisplayCate);
        cateIndexArr.add(key);
      }
      for (int i = 0; i < cateIndexArr.size(); i++) {
        BaseCate cate = baseCateList.get(i);
        JSONObject info = new JSONObject();
        info.put("type", cateIndexArr.get(i));
        data.addAll(cate.initCategory(info));
      }
      // Results are copied only after every category succeeds. Any exception, including a null
      // BaseCate in the map, leaves the returned list empty.
      categoryList.addAll(data);
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }

    return categoryList;
  }
}
