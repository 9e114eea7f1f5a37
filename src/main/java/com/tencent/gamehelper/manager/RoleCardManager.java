/*
 * Looks up a stored role card by role id and game id, scanning every item the RoleCardModel store
 * returns, through a lazily created singleton.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.storage.viewmodelstore.RoleCardModel;

import java.util.ArrayList;
import java.util.List;

public class RoleCardManager {

    private volatile static RoleCardManager sInstance;

    public static RoleCardManager getInstance() {
        if (sInstance == null) {
            synchronized (RoleCardManager.class) {
                if (sInstance == null) {
                    sInstance = new RoleCardManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Role id -1 short-circuits to null; otherwise every card matching both ids is collected and
     * the first one in store order is returned, or null when none match.
     */
    public RoleCard getRoleCardByRoleId(long roleId, int gameType) {
        if (roleId == -1) {
            return null;
        }
        List<RoleCard> rgList = new ArrayList<>();
        List<RoleCard> list = RoleCardModel.Companion.get().getAllItemList();
        for (RoleCard rg : list) {
            if (rg.f_roleId == roleId && rg.f_gameId == gameType) {
                rgList.add(rg);
            }
        }
        if (rgList.size() > 0) {
            return rgList.get(0);
        }
        return null;
    }
}
