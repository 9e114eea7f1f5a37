package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.CircleShip;
import com.tencent.gamehelper.storage.CircleShipStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's relations to circles (CircleShip rows; type 1 is a recommended circle).
 */
public class CircleShipManager {

    private static volatile CircleShipManager sInstance;

    public static CircleShipManager getInstance() {
        if (sInstance == null) {
            synchronized (CircleShipManager.class) {
                if (sInstance == null) {
                    sInstance = new CircleShipManager();
                }
            }
        }
        return sInstance;
    }

    private CircleShipManager() {
    }

    /** Every relation of the user; never null. */
    public List<CircleShip> getCircleShipByUserId(long userId) {
        List<CircleShip> list = CircleShipStorage.getInstance().getSelectItemList("f_belongToUserId = ?",
                new String[]{userId + ""});
        return list == null ? new ArrayList<CircleShip>() : list;
    }

    /** The user's relations of one type; never null. */
    public List<CircleShip> getCircleShips(long userId, int type) {
        List<CircleShip> list = CircleShipStorage.getInstance().getSelectItemList("f_belongToUserId = ? AND f_type = ?",
                new String[]{userId + "", type + ""});
        return list == null ? new ArrayList<CircleShip>() : list;
    }
}
