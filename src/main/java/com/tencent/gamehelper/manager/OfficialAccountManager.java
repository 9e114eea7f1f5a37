package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.storage.viewmodelstore.OfficialAccountsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Read access to the official accounts the app has stored (OfficialAccountsModel), which
 * OfficialAccountsScene keeps in step with the server.
 */
public class OfficialAccountManager {

    private static volatile OfficialAccountManager sInstance;

    public static OfficialAccountManager getInstance() {
        if (sInstance == null) {
            synchronized (OfficialAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new OfficialAccountManager();
                }
            }
        }
        return sInstance;
    }

    private OfficialAccountManager() {
    }

    /** The account with this account id, or null. */
    public OfficialAccountsItem getOfficialAccountById(long accountId) {
        for (OfficialAccountsItem item : OfficialAccountsModel.Companion.get().getAllItemList()) {
            if (item != null && item.f_accountId == accountId) {
                return item;
            }
        }
        return null;
    }

    /** The first account of this type (OfficialAccountsItem.ACCOUNT_TYPE_*), or null. */
    public OfficialAccountsItem getOfficialAccountByType(int type) {
        List<OfficialAccountsItem> list = OfficialAccountsModel.Companion.get().getSelectItemListByType(type);
        for (OfficialAccountsItem item : list) {
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /** Every account of the game, in store order; never null. */
    public List<OfficialAccountsItem> getOfficialAccountListByGameId(int gameId) {
        return new ArrayList<>(OfficialAccountsModel.Companion.get().getSelectItemListByGameId(gameId));
    }

    /** Every account the user follows (f_follow 1); never null. */
    public List<OfficialAccountsItem> getFollowOfficialAccountList() {
        List<OfficialAccountsItem> list = new ArrayList<>();
        for (OfficialAccountsItem item : OfficialAccountsModel.Companion.get().getAllItemList()) {
            if (item != null && item.f_follow == 1) {
                list.add(item);
            }
        }
        return list;
    }
}
