/*
 * Reads and writes friendship rows in AppFriendShipModel, each keyed by an owner
 * (f_belongToUserId) and a related user (f_userId). f_type holds one relation at a time (0 app
 * friend, 1 stranger, 2 blacklist, -1 none), and the special-attention flag is separate from it.
 * Every query reads the whole item list and filters it in memory; some sort by f_order, or by
 * f_specialOrder for special attention. Writes take one of two paths: setUserAppFriendShip applies
 * a single change and setUserAppFriendShipList applies a whole server list. Both start from the
 * existing row found by getShip, so the part of the row that the change does not touch is kept.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.AppFriendShipModel;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppFriendShipManager {
    private static volatile AppFriendShipManager sInstance;
    /**
     * Built once in the constructor and reused by every sorting query.
     */
    private AppFriendShipComparator mComparator;
    private AppSpecialFriendShipComparator mSpecialComparator;

    /**
     * setUserAppFriendShip handles the Add and Delete values, and setUserAppFriendShipList handles
     * the GetAll values; a value given to the other method is logged and changes no relation.
     */
    public enum PossessAppFriendShipType {
        AddAppFriend,
        AddBlackList,
        AddStranger,
        AddSpecialAttention,
        DeleteAppFriend,
        DeleteBlackList,
        DeleteStranger,
        DeleteSpecialAttention,
        GetAllAppFriend,
        GetAllBlackList,
        GetAllStranger,
        GetAllSpecialAttention,
    }

    private static class AppFriendShipComparator implements Comparator<AppFriendShip> {
        @Override
        public int compare(AppFriendShip first, AppFriendShip second) {
            // Sorts ascending by f_order. Comparing instead of subtracting cannot overflow. Ties
            // return 0, and because Collections.sort is stable, tied rows keep their store order.
            return (first.f_order == second.f_order ? 0 : (first.f_order > second.f_order ? 1 : -1));
        }
    }

    private static class AppSpecialFriendShipComparator implements Comparator<AppFriendShip> {
        @Override
        public int compare(AppFriendShip first, AppFriendShip second) {
            // The same ordering on f_specialOrder, which only special-attention lists use.
            return (first.f_specialOrder == second.f_specialOrder ? 0 : (first.f_specialOrder > second.f_specialOrder ? 1 : -1));
        }
    }

    public AppFriendShipManager() {
        mComparator = new AppFriendShipComparator();
        mSpecialComparator = new AppSpecialFriendShipComparator();
    }

    public static AppFriendShipManager getInstance() {
        if (sInstance == null) {
            synchronized (AppFriendShipManager.class) {
                if (sInstance == null) {
                    sInstance = new AppFriendShipManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns every row of the owner whatever its f_type, including rows at -1 that are kept only
     * for the special-attention flag.
     */
    public List<AppFriendShip> getAllAppShipByUserId(long userId) {
        List<AppFriendShip> arrayList = new ArrayList<>();
        List<AppFriendShip> list = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip appFriendShip : list) {
            if (appFriendShip.f_belongToUserId == userId) {
                arrayList.add(appFriendShip);
            }
        }
        Collections.sort(arrayList, this.mComparator);
        return arrayList;
    }

    /**
     * Same filter as getAppShipByUserIdAndType(userId, 2), but the rows stay in store order.
     */
    public List<AppFriendShip> getAppBlacklistByUserId(long userId) {
        List<AppFriendShip> arrayList = new ArrayList<>();
        List<AppFriendShip> list = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip appFriendShip : list) {
            if (appFriendShip.f_belongToUserId == userId && appFriendShip.f_type == 2) {
                arrayList.add(appFriendShip);
            }
        }
        return arrayList;
    }

    /**
     * Same filter as getAppShipByUserId, but without the sort.
     */
    public List<AppFriendShip> getAppFriendShipByUserId(long userId) {
        List<AppFriendShip> arrayList = new ArrayList<>();
        List<AppFriendShip> list = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip appFriendShip : list) {
            if (appFriendShip.f_belongToUserId == userId && appFriendShip.f_type == 0) {
                arrayList.add(appFriendShip);
            }
        }
        return arrayList;
    }

    public List<AppFriendShip> getAppShipByUserId(long userId) {
        List<AppFriendShip> arrayList = new ArrayList<>();
        List<AppFriendShip> list = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip appFriendShip : list) {
            if (appFriendShip.f_belongToUserId == userId && appFriendShip.f_type == 0) {
                arrayList.add(appFriendShip);
            }
        }
        Collections.sort(arrayList, this.mComparator);
        return arrayList;
    }

    public List<AppFriendShip> getAppShipByUserIdAndType(long userId, int type) {
        List<AppFriendShip> arrayList = new ArrayList<>();
        List<AppFriendShip> list = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip appFriendShip : list) {
            if (appFriendShip.f_belongToUserId == userId && appFriendShip.f_type == type) {
                arrayList.add(appFriendShip);
            }
        }
        Collections.sort(arrayList, this.mComparator);
        return arrayList;
    }

    public List<AppFriendShip> getAppSpecialAttentionByUserId(long userId) {
        return getAppSpecialAttentionByUserId(userId, true);
    }

    public List<AppFriendShip> getAppStrangerByUserId(long userId) {
        List<AppFriendShip> arrayList = new ArrayList<>();
        List<AppFriendShip> list = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip appFriendShip : list) {
            if (appFriendShip.f_belongToUserId == userId && appFriendShip.f_type == 1) {
                arrayList.add(appFriendShip);
            }
        }
        return arrayList;
    }

    /**
     * Returns the first matching row in store order, or null when there is none; both setters use
     * it so that they update the existing row instead of adding a second one.
     */
    public AppFriendShip getShip(long f_userId, long f_belongToUserId) {
        List<AppFriendShip> appFriendShipList = new ArrayList<>();

        List<AppFriendShip> all = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip friendShip : all) {
            if (friendShip.f_belongToUserId == f_belongToUserId && friendShip.f_userId == f_userId) {
                appFriendShipList.add(friendShip);
            }
        }

        if (appFriendShipList.size() > 0) {
            return appFriendShipList.get(0);
        } else {
            return null;
        }
    }

    /**
     * True when any row for the pair has f_type 2; the three checks below differ only in the field
     * and value they test.
     */
    public boolean isAppBlacklist(long f_userId, long f_belongToUserId) {
        List<AppFriendShip> appFriendShipList = new ArrayList<>();

        List<AppFriendShip> all = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip friendShip : all) {
            if (friendShip.f_belongToUserId == f_belongToUserId && friendShip.f_userId == f_userId && friendShip.f_type == 2) {
                appFriendShipList.add(friendShip);
            }
        }

        if (appFriendShipList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAppFriend(long f_userId, long f_belongToUserId) {
        List<AppFriendShip> appFriendShipList = new ArrayList<>();

        List<AppFriendShip> all = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip friendShip : all) {
            if (friendShip.f_belongToUserId == f_belongToUserId && friendShip.f_userId == f_userId && friendShip.f_type == 0) {
                appFriendShipList.add(friendShip);
            }
        }

        if (appFriendShipList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAppSpecialAttention(long f_userId, long f_belongToUserId) {
        List<AppFriendShip> appFriendShipList = new ArrayList<>();

        List<AppFriendShip> all = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip friendShip : all) {
            // Tests the special-attention flag rather than f_type, so a user can be both an app
            // friend and under special attention.
            if (friendShip.f_belongToUserId == f_belongToUserId && friendShip.f_userId == f_userId && friendShip.f_isSpecialAttention) {
                appFriendShipList.add(friendShip);
            }
        }

        if (appFriendShipList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isAppStranger(long f_userId, long f_belongToUserId) {
        List<AppFriendShip> appFriendShipList = new ArrayList<>();

        List<AppFriendShip> all = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip friendShip : all) {
            if (friendShip.f_belongToUserId == f_belongToUserId && friendShip.f_userId == f_userId && friendShip.f_type == 1) {
                appFriendShipList.add(friendShip);
            }
        }

        if (appFriendShipList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public void setUserAppFriendShip(Long userId, long myUserID, PossessAppFriendShipType type) {
        setUserAppFriendShip(userId, myUserID, type, true);
    }

    /**
     * Applies one full server list to the owner's rows. Existing rows are reused, so fields the
     * type does not touch are kept. Position i becomes f_order for the other types, and only
     * f_specialOrder for special attention. For example, [A, B, C] gives orders 0, 1, 2, which the
     * comparators turn back into server order. Entries whose userId is missing or 0 are skipped,
     * but their index is still used up, so orders can have gaps. A null array changes nothing.
     */
    public void setUserAppFriendShipList(JSONArray jsonArray, long belongToUserId, PossessAppFriendShipType type) {
        if (jsonArray == null) {
            b.j("AppFriendShipManager", "array is null");
            return;
        }

        b.j("AppFriendShipManager", "array length is :" + jsonArray.length() + "belongToUserID:" + belongToUserId + "type" + type.name());

        List<AppFriendShip> appFriendShipList = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            // A missing "userId" reads as 0 and sends the entry to the else branch, which logs the
            // whole array.
            long userId = jsonObject.optLong("userId");
            if (userId != 0) {
                AppFriendShip appFriend = getInstance().getShip(userId, belongToUserId);
                if (appFriend == null) {
                    appFriend = new AppFriendShip();
                    appFriend.f_belongToUserId = belongToUserId;
                    appFriend.f_userId = userId;
                    // A new row starts with no relation and no special flag; the type branch below
                    // sets whichever part this list is about.
                    appFriend.f_type = -1;
                    appFriend.f_isSpecialAttention = false;
                }
                // A special-attention list leaves f_order alone, so loading it does not reorder
                // the friend, stranger or blacklist lists.
                if (type != PossessAppFriendShipType.GetAllSpecialAttention) {
                    appFriend.f_order = i;
                }

                if (type == PossessAppFriendShipType.GetAllAppFriend) {
                    appFriend.f_type = 0;
                } else if (type == PossessAppFriendShipType.GetAllBlackList) {
                    appFriend.f_type = 2;
                } else if (type == PossessAppFriendShipType.GetAllStranger) {
                    appFriend.f_type = 1;
                } else if (type == PossessAppFriendShipType.GetAllSpecialAttention) {
                    appFriend.f_isSpecialAttention = true;
                    appFriend.f_specialOrder = i;
                } else {
                    b.j("AppFriendShipManager", "setUserAppFriendShipList type is not right,type is" + type.name());
                }
                appFriendShipList.add(appFriend);

            } else {
                b.j("AppFriendShipManager", "userid = 0 jsonArray is:" + jsonArray.toString());
            }
        }

        // Only the special-attention list is reconciled. For the friend, stranger and blacklist
        // lists, a row missing from the server list keeps its old f_type.
        if (type == PossessAppFriendShipType.GetAllSpecialAttention) {
            //特殊关注列表获取的是全量，本地有但是服务器没有的去掉特殊关注关系，别的关系不处理
            List<AppFriendShip> specialAppFriendShipList = getAppSpecialAttentionByUserId(belongToUserId, false);
            if (specialAppFriendShipList != null && specialAppFriendShipList.size() > 0) {
                for (AppFriendShip appFriend : specialAppFriendShipList) {
                    // contains uses AppFriendShip's equals to tell whether a local row is already
                    // in the batch.
                    if (!appFriendShipList.contains(appFriend)) {
                        appFriend.f_isSpecialAttention = false;
                        appFriendShipList.add(appFriend);
                    }
                }
            }

        }

        // An empty server list still writes the cleared special rows, because they were added to
        // the batch above; the store is skipped only when nothing at all was collected.
        if (appFriendShipList.size() > 0) {
            AppFriendShipModel.Companion.get().addOrUpdateList(appFriendShipList);
        }
    }

    public boolean shipExist(long f_userId, long f_belongToUserId) {
        List<AppFriendShip> appFriendShipList = new ArrayList<>();

        List<AppFriendShip> all = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip friendShip : all) {
            if (friendShip.f_belongToUserId == f_belongToUserId && friendShip.f_userId == f_userId) {
                appFriendShipList.add(friendShip);
            }
        }

        if (appFriendShipList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With needSort false the rows stay in store order; the one-argument overload passes true.
     */
    public List<AppFriendShip> getAppSpecialAttentionByUserId(long userId, boolean needSort) {
        List<AppFriendShip> appFriendShips = new ArrayList<>();
        List<AppFriendShip> allAppFriendShows = AppFriendShipModel.Companion.get().getAllItemList();
        for (AppFriendShip appFriendShip : allAppFriendShows) {
            if ((appFriendShip.f_belongToUserId == userId) && appFriendShip.f_isSpecialAttention) {
                appFriendShips.add(appFriendShip);
            }
        }
        if (needSort)
            Collections.sort(appFriendShips, this.mSpecialComparator);
        return appFriendShips;
    }

    /**
     * Applies one relation change and writes the row at once; the three-argument overload passes
     * needSync as true.
     */
    public void setUserAppFriendShip(Long userId, long myUserId, PossessAppFriendShipType type, boolean needSync) {
        b.j("AppFriendShipManager", "friendUserId is :" + userId + "belongToUserId:" + myUserId + "type" + type.name());
        // A pair with no row gets a new one, so a Delete on an unknown pair still writes a row
        // with f_type -1.
        AppFriendShip appFriend = getInstance().getShip(userId, myUserId);
        if (appFriend == null) {
            appFriend = new AppFriendShip();
            appFriend.f_belongToUserId = myUserId;
            appFriend.f_userId = userId;
            appFriend.f_type = -1;
            appFriend.f_isSpecialAttention = false;
        }

        switch (type) {
            case AddAppFriend:
                appFriend.f_type = 0;
                break;
            case AddBlackList:
                appFriend.f_type = 2;
                break;
            case AddStranger:
                appFriend.f_type = 1;
                break;
            case AddSpecialAttention:
                appFriend.f_isSpecialAttention = true;
                break;
            // Each Delete that works on f_type sets it to -1 whatever relation it held. For
            // example, DeleteStranger on a row with f_type 0 removes the app friendship too.
            case DeleteStranger:
            case DeleteAppFriend:
            case DeleteBlackList:
                appFriend.f_type = -1;
                break;
            // Only the flag is cleared; f_type and both order fields stay as they were.
            case DeleteSpecialAttention:
                appFriend.f_isSpecialAttention = false;
                break;
            // GetAll values reach this branch, and the row is still written below with its
            // relation unchanged.
            default:
                b.j("AppFriendShipManager", "type is not right,type is" + type.name());
                break;
        }

        // needSync is passed through to the store, which does the insert or update.
        AppFriendShipModel.Companion.get().addOrUpdate(appFriend, needSync);
    }
}
