/*
 * Builds the friend-page contact categories for the current user and role. initBaseCateMap gathers
 * relation lists from the friendship managers, turns them into BaseCate instances keyed by
 * category type, and fills gaps with empty placeholder categories. initCategory then walks the
 * section layout from getContactOrderArray, asks each mapped BaseCate for its categories, and
 * sorts each section with cmp. initBaseCateMap must run first, since initCategory reads
 * mBaseCateMap.
 */
package com.tencent.gamehelper.ui.contact;

import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.SnsFriendShipManager;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.GameRoleShip;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.SnsFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.GameRoleShipModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendContactPresenter extends BaseContactPresenter {
    @Override
    public void initBaseCateMap() {
        // Every lookup is keyed by mUserId or mRole, so both must be set before this runs.
        List<AppFriendShip> appSpecialAttentionRelationList = AppFriendShipManager.getInstance().getAppSpecialAttentionByUserId(mUserId);
        List<RoleFriendShip> roleRelationList = RoleFriendShipManager.getInstance().getPersonShipByRole(mRole.f_roleId);
        List<AppFriendShip> appRelationList = AppFriendShipManager.getInstance().getAppShipByUserId(mUserId);
        List<SnsFriendShip> snsRoleList = SnsFriendShipManager.getInstance().getSnsFriendShipList(mRole);
        List<RoleFriendShip> roleGroupList = RoleFriendShipManager.getInstance().getSmallGroupByRole(mRole.f_roleId);

        //自己创建的群，从roles上获取
        List<GameRoleShip> selfgames = GameRoleShipModel.Companion.get().getSelfGroupShipByGameId(mRole.f_gameId);
        // Each self-created group is converted to a role relation. Only those the store already
        // holds are refreshed through addOrUpdate and appended to roleGroupList; the rest are left
        // out.
        if (selfgames != null && selfgames.size() > 0) {
            for (int i = 0; i < selfgames.size(); i++) {
                GameRoleShip one = selfgames.get(i);
                RoleFriendShip oneRole = one.toRoleFriendShip(mRole.f_roleId);
                boolean exists = RoleFriendShipModel.Companion.get().exist(oneRole);
                if (exists) {
                    RoleFriendShipModel.Companion.get().addOrUpdate(oneRole);
                    roleGroupList.add(oneRole);
                }
            }
        }

        // Helper results are merged in call order, so a later map with the same type key replaces
        // the earlier entry.
        Map<Integer, BaseCate> cateMap = new HashMap<>();

        Map<Integer, BaseCate> moreCateMap = getRoleFriendShipCate(roleRelationList);
        if (moreCateMap != null) {
            for (int key : moreCateMap.keySet()) {
                cateMap.put(key, moreCateMap.get(key));
            }
        }

        moreCateMap = getAppFriendShipCate(appRelationList);
        if (moreCateMap != null) {
            for (int key : moreCateMap.keySet()) {
                cateMap.put(key, moreCateMap.get(key));
            }
        }

        moreCateMap = getAppFriendShipCate(appSpecialAttentionRelationList);
        if (moreCateMap != null) {
            for (int key : moreCateMap.keySet()) {
                cateMap.put(key, moreCateMap.get(key));
            }
        }

        moreCateMap = getSnsFriendShipCate(snsRoleList);
        if (moreCateMap != null) {
            for (int key : moreCateMap.keySet()) {
                cateMap.put(key, moreCateMap.get(key));
            }
        }

        moreCateMap = getRoleFriendShipCate(roleGroupList);
        if (moreCateMap != null) {
            for (int key : moreCateMap.keySet()) {
                cateMap.put(key, moreCateMap.get(key));
            }
        }

        //补齐占位， 如果集合中没有的类型，添加一个空的对象说明下。
        if (!cateMap.containsKey(0)) {
            BaseCate cateOne = new CateFriend();
            setCateInfo(cateOne);
            cateMap.put(0, cateOne);
        }
        if (!cateMap.containsKey(4)) {
            BaseCate cateOne = new CateAppContact();
            setCateInfo(cateOne);
            cateMap.put(4, cateOne);
        }
        if (!cateMap.containsKey(13)) {
            BaseCate cateOne = new CateAppContact();
            setCateInfo(cateOne);
            cateMap.put(13, cateOne);
        }
        // Type 5 is removed even when a helper produced it, so initCategory finds no cate for it
        // and skips it.
        if (cateMap.containsKey(5)) {
            cateMap.remove(5);
        }
        if (!cateMap.containsKey(6)) {
            BaseCate cateOne = new CateAppContact();
            setCateInfo(cateOne);
            cateMap.put(6, cateOne);
        }
        if (!cateMap.containsKey(8)) {
            BaseCate cateOne = new CateSnsFriend();
            setCateInfo(cateOne);
            cateMap.put(8, cateOne);
        }
        if (!cateMap.containsKey(1)) {
            BaseCate cateOne = new CateGroup();
            setCateInfo(cateOne);
            cateMap.put(1, cateOne);
        }
        if (!cateMap.containsKey(2)) {
            BaseCate cateOne = new CateMeet();
            setCateInfo(cateOne);
            cateMap.put(2, cateOne);
        }
        if (!cateMap.containsKey(9)) {
            BaseCate cateOne = new CateOfficial();
            setCateInfo(cateOne);
            cateMap.put(9, cateOne);
        }
        if (!cateMap.containsKey(10)) {
            BaseCate cateOne = new CateGroupSelfBuild();
            setCateInfo(cateOne);
            cateMap.put(10, cateOne);
        }

        // The map is published in a single assignment once it is complete.
        mBaseCateMap = cateMap;
    }

    @Override
    public List<ContactCategory> initCategory() {
        List<ContactCategory> sectionList = new ArrayList<>();

        // Each array element is a section. A cate entry with no "type" reads as 0 and so maps to
        // the friend category, while types missing from the map are skipped.
        JSONArray basicInfo = getContactOrderArray(mRole);
        for (int i = 0; i < basicInfo.length(); i++) {
            try {
                JSONObject wrapObj = basicInfo.getJSONObject(i);
                JSONArray cateDefine = getContactType(wrapObj);

                List<ContactCategory> cateList = new ArrayList<>();
                for (int j = 0; j < cateDefine.length(); j++) {
                    JSONObject cateObj = cateDefine.getJSONObject(j);
                    BaseCate baseCate = mBaseCateMap.get(cateObj.optInt("type"));
                    if (baseCate != null) {
                        cateList.addAll(baseCate.initCategory(cateObj));
                    }
                }

                // Sorting is per section, so sections keep the array's order while the categories
                // inside each one follow cmp.
                Collections.sort(cateList, cmp);
                sectionList.addAll(cateList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return sectionList;
    }
}
